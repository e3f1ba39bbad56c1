package com.welmemex.horseman;

public class HorseDietHistoryList extends GenericList {
    
    private int ID;
    
  /** Creates a new instance of HorseDietHistoryList for specified horse */
    public HorseDietHistoryList(int id) {
      ID=id;
      // Newest dates first, limited to this horse's records.
      OrderBy="RecordDate DESC";
      WhereClause="HorseNumber="+ID;
      setQuery();
      fetch();
    }

      /** Creates a new instance of HorseDietHistoryList for specified horseID,orderby,whereclause */
    public HorseDietHistoryList(int id,String order,String where) {
      super(order,where);
      ID=id;
      addToWhereClause("HorseNumber="+ID);
      setQuery();
      fetch();
    }
    
    public int getHorseNumber() {
        return ID;
    }
    private void setQuery() {
      allItemsText="Any Date";
      // RecordDate is aliased as name, so entries are listed by their date string.
      query="SELECT RecordNumber as number,RecordDate as name FROM HorseDietHistory ";
      countquery="SELECT COUNT(*) as rowCount FROM HorseDietHistory ";
    }
}
