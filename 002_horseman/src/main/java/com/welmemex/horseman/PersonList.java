/*
 * Loads a list of people through the shared GenericList fetch. Each person comes back as a number
 * and a display name that the SQL builds by joining first and last name with a space. Every
 * constructor sets the query text and ordering before fetch runs, and the filter constructor
 * narrows by person type in between. The all-items text reads "Any Person" unless the Boolean
 * constructor is given false.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

public class PersonList  extends GenericList
{
      /*
    *
    *Constructors
    *
    *
    */  
    
    public PersonList()
    {
        OrderBy = "PersonFirstName ASC,PersonLastName ASC";
        setQuery();
        fetch();
    }
    
    public PersonList(Filters filters)
    {
        Log.logDebug(className + ".constructor2");   
        OrderBy = "PersonFirstName ASC,PersonLastName ASC";
        setQuery();
        addFilterToWhereClause("PersonType",filters.getFilter("Person Type"));
        fetch();
    }
    
    /**
     * The caller's ordering and where clause go to GenericList; setQuery sets only the query texts
     * and allItemsText, not OrderBy.
     */
    public PersonList(String order,String where)
    {
        super(order,where);     
        setQuery();
        fetch();
    }
    
    public PersonList(Boolean includeAll)
    {
        OrderBy = "PersonFirstName ASC,PersonLastName ASC";
        setQuery();
        // setQuery must run before this, since it resets allItemsText; clearing it afterwards is
        // what makes the empty text stick.
        if (includeAll != true)
        {
            allItemsText = "";
        }
        fetch();
    }
    
    
    //---------------------------
    //---Private Methods
    //----------------------------
    
    private void setQuery()
    {
        allItemsText = "Any Person";
        query = "SELECT PersonNumber as number,"
            + "PersonFirstName||' '||PersonLastName" 
            + " as name FROM Person ";
         
        countquery = "SELECT COUNT(*) as rowCount FROM Person ";
    }
    
    private void addFilterToWhereClause(String column,String condition)
    {
        Log.logDebug(className + ".addFilterToWhereClause " + condition);
        if (!condition.isEmpty())
        {
          // An empty condition, or "Any Type" in any letter case, adds no clause, so the list
          // stays unfiltered. A type such as Owner adds PersonType='Owner'.
          if (!condition.equalsIgnoreCase("Any Type"))
            {
               // Quotes are doubled so the value stays inside the SQL literal
               addToWhereClause(column + "=" + "'" + condition.replace("'", "''") + "'");
            }
        }
    }         
    
}
