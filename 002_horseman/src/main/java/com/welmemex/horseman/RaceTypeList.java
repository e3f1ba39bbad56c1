/*
 * Configures GenericList to read race type numbers and names and to fetch them at construction.
 * The constructors differ in sort order, filter and whether the all-items text stays.
 */
package com.welmemex.horseman;

public class RaceTypeList extends GenericList {

	public RaceTypeList() {
		allItemsText = "Any Type";
		OrderBy = "RaceTypeName";
		setQuery();
		fetch();
	}

	public RaceTypeList(String order, String where) {
		super(order, where);
		setQuery();
		fetch();
	}

	public RaceTypeList(Boolean includeAll) {
		OrderBy = "RaceTypeName";
		setQuery();
		// Must come after setQuery, because setQuery resets the all-items text to "Any Type".
		if (!includeAll) {
			allItemsText = "";
		}
		fetch();
	}

	private void setQuery() {
		allItemsText = "Any Type";
		query = "SELECT RaceTypeNumber as number,RaceTypeName as name " + "FROM RaceType ";
		countquery = "SELECT COUNT(*) as rowCount " + "FROM RaceType ";
	}
}
