/*
 * Sets up the queries for the inherited GenericList logic to list one horse's event records from
 * HorseEventHistory, each entry numbered by RecordNumber and named by RecordDate, with the where
 * clause limited to the given horse number.
 */
package com.welmemex.horseman;

public class HorseEventHistoryList extends GenericList {
	private int ID;
	public HorseEventHistoryList(int id) {
		super();
		ID = id;
		// RecordDate is text, so DESC orders by string comparison of the stored dates.
		OrderBy="RecordDate DESC";
		WhereClause= "HorseNumber="+id;		
		setQuery();
		fetch();		
	}
	public HorseEventHistoryList(int id,String order, String where) {
		super(order,where);
		ID=id;
		addToWhereClause("HorseNumber="+ID);
		setQuery();
		fetch();
	}
	public int getHorseNumber(){
		return ID;
	}
	private void setQuery() {
		allItemsText="Any Date";
		query  = "SELECT RecordNumber as number,RecordDate as name " +
				 "FROM HorseEventHistory ";
		countquery = "SELECT COUNT(*) as rowCount " + 
					 "FROM HorseEventHistory ";
	}
}
