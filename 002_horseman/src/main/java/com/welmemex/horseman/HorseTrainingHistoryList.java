/*
 * Lists one horse's training-history records, newest first by default, by setting the inherited
 * filter and order, then the select and count queries, before fetch() runs in each constructor.
 */
package com.welmemex.horseman;

public class HorseTrainingHistoryList extends GenericList
{
	private int ID;
	public HorseTrainingHistoryList(int id)
	{
		ID = id;
		this.OrderBy     = "RecordDate DESC";
		this.WhereClause = "HorseNumber="+id;
		setQuery();
		fetch();
	}
	public HorseTrainingHistoryList(int id,String order,String where)
	{
		super(order,where); 
		ID = id;
		addToWhereClause("HorseNumber="+ID);
		setQuery();
		fetch();
	}
	
	public int getHorseNumber()
	{
		return ID;
	}
	
	private void setQuery()
	{
		allItemsText = "Any Date";
		// Each row maps the record number to number and the record date to name.
		query      = "SELECT RecordNumber as number,RecordDate as name FROM HorseTrainingHistory ";
		countquery = "SELECT COUNT(*) as rowCount FROM HorseTrainingHistory "; 
	}
}
