/*
 * Loads health incident numbers and types into the inherited arrays for filling combo boxes; each
 * constructor sets the ordering and query text before fetch, which appends the WHERE and ORDER BY
 * clauses.
 */
package com.welmemex.horseman;

public class HealthIncidentList extends GenericList
{
  public HealthIncidentList()
  {
      super();
      
      allItemsText = "Any Type";
      OrderBy = "IncidentType";
      setQuery();
      fetch();
  }

  public HealthIncidentList(String order, String where)
  {
      super(order,where);
      
      setQuery();
      fetch();
  }

  public HealthIncidentList(Boolean includeAll)
  {
      super();
      
      OrderBy = "IncidentType";
      setQuery();

      // This must come after setQuery, which always resets allItemsText to "Any Type".
      if(!includeAll)
      {
          allItemsText = "";
      }
      fetch();
  }


  private void setQuery()
  {
      allItemsText = "Any Type";
      query = "SELECT IncidentNumber as number,IncidentType as name FROM HealthIncident ";
      countquery = "SELECT COUNT(*) as rowCount FROM HealthIncident ";
  }
}
