/*
 * Supplies GenericList with the Status query, count query and name ordering before fetch runs;
 * passing false to the Boolean constructor clears the "Any Status" entry text.
 */
package com.welmemex.horseman;

public class StatusList extends GenericList {

   public StatusList(){
      OrderBy = "StatusName";
      setQuery();
      fetch();
   }
   public StatusList(String order, String where){
      super(order, where);
      setQuery(); 
      fetch();
   }

   public StatusList(Boolean includeAll ){
      OrderBy = "StatusName";
      setQuery();
      if ( !includeAll ){
         allItemsText="";
      }
      fetch();
   }

   private void setQuery() {
      allItemsText="Any Status";
      query = "SELECT StatusNumber as number,StatusName as name FROM Status ";
      countquery = "SELECT COUNT(*) as rowCount FROM Status ";
   }
}
