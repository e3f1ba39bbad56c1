package com.welmemex.horseman;

public class SexList extends GenericList{
	public SexList() {
		OrderBy = "SexName";
		setQuery();
		fetch();
	}
	/**
	 * This uses the superclass order and where values; OrderBy is not set here.
	 */
	public SexList(String order, String where) {
		super(order, where);
		setQuery();
		fetch();
	}
	public SexList(Boolean includeAll) {
		OrderBy = "SexName";
		setQuery();
		// This must follow setQuery, which sets allItemsText. The empty text drops the "Any Sex"
		// entry.
		if (!includeAll) {allItemsText = "";} //not using ALL (e.g. when used in Search List box) so remove it
		fetch();
	}
	private void setQuery() {
		allItemsText = "Any Sex";
		query = 
		"SELECT SexNumber as number,SexName as name " +
		"FROM Sex ";	
		countquery = "SELECT COUNT(*) as rowCount FROM Sex ";
	}
}
