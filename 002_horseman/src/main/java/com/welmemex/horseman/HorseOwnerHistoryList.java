/*
 * Lists one horse's owner-history records through GenericList, using RecordNumber as each item's
 * number and RecordDate as its name, filtered to that horse; the first constructor also orders by
 * RecordDate descending.
 */
package com.welmemex.horseman;

public class HorseOwnerHistoryList extends GenericList {

	private int ID;

	public HorseOwnerHistoryList(int id) {
		super();
		this.ID = id;
		OrderBy = "RecordDate DESC";
		WhereClause = "HorseNumber=" + id;
		setQuery();
		fetch();
	}

	public HorseOwnerHistoryList(int id, String order, String where) {
		super(order, where);
		this.ID = id;
		this.addToWhereClause("HorseNumber=" + ID);
		setQuery();
		fetch();
	}

	public int getAnimalNumber() {
		return ID;
	}

	private void setQuery() {

		this.allItemsText = "Any Date";
		this.query = "SELECT RecordNumber as number,RecordDate as name FROM HorseOwnerHistory ";
		this.countquery = "SELECT COUNT(*) as rowCount FROM HorseOwnerHistory ";

	}

}
