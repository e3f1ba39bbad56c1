package com.welmemex.horseman;

/**
 * A list of farrier-history record numbers and dates, limited to one horse.
 */
public class HorseFarrierHistoryList extends GenericList {

    private int ID;
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    //  parameter - horse number
    //  return - none 
    //
    //  create a new list of farrier history records filtered by horse
    //
    public HorseFarrierHistoryList(int id) {
        
        ID = id;

        OrderBy = "RecordDate DESC";
        // The horse filter is always part of the where clause, so the list never mixes horses.
        WhereClause = "HorseNumber=" + ID;
        setQuery();
        fetch();
        
    }// end Constructor
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    //  parameter - horse number, order by and where clause
    //  return - none 
    //
    //  create a new list of farrier history records for the horse,
    //  using the given order and where clause
    //
    public HorseFarrierHistoryList(int id, String order,String where) {
        
        super(order, where);
        ID = id;
        // The horse filter is added to the caller's where clause rather than replacing it.
        addToWhereClause("HorseNumber=" + ID);
        setQuery();
        fetch();
        
    }// end Constructor
    
    public int getHorseNumber(){
    	return ID;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    //  parameter - none
    //  return - none 
    //
    //  set the base query and count query
    //
    private void setQuery() {
        
        allItemsText = "Any Date";        
        
        // The queries are set before fetch(), which runs last in both constructors. RecordDate is
        // text, so DESC orders by date text.
        query = "SELECT RecordNumber as number,RecordDate as name FROM HorseFarrierHistory ";

        countquery = "SELECT COUNT(*) as rowCount FROM HorseFarrierHistory ";

        
    }// end setQuery
        
 
}
