/*
 * Lists one horse's health records, newest RecordDate first, by setting GenericList's query, count
 * query and HorseNumber filter before each constructor calls fetch.
 */
package com.welmemex.horseman;

public class HorseHealthHistoryList extends GenericList{

	private int ID;
	
	public HorseHealthHistoryList(final int id){
    	ID = id;
    	OrderBy = "RecordDate DESC";
    	WhereClause = "HorseNumber="+ id;
    	setQuery();
    	fetch();
	}
	
	public HorseHealthHistoryList(final int id,final String order,final String where){
		super(order,where);
		ID = id;
		addToWhereClause("HorseNumber="+ ID);
    	setQuery();
    	fetch();
	}
  
	public int getHorseNumber(){
		return(ID);
	}
	private void setQuery(){
		allItemsText = "Any Date";
	    // Each entry pairs RecordNumber as number with RecordDate as name.
	    query = "SELECT RecordNumber as number,RecordDate as name FROM HorseHealthHistory ";   
	    countquery = "SELECT COUNT(*) as rowCount FROM HorseHealthHistory ";
	}

}
