/*
 * Lists breeds as number and name pairs, ordered by BreedName by default; each constructor sets
 * the query strings before fetch runs.
 */
package com.welmemex.horseman;

public class BreedList extends GenericList {

	public BreedList(){
		super();
		OrderBy = "BreedName";
		setQuery();
		fetch();
	}

	public BreedList(String order,String where){
		super(order,where);
		setQuery();
		fetch();
	}

	public BreedList(Boolean includeAll){
		super();
		OrderBy = "BreedName";
		setQuery();
		// Must follow setQuery, which resets allItemsText.
		if(!includeAll)
			allItemsText = "";
		fetch();
	}

	private void setQuery(){
		allItemsText = "Any Breed";
		query = "SELECT BreedNumber as number,BreedName as name FROM Breed ";
		countquery = "SELECT COUNT(*) as rowCount FROM Breed ";
	}

}
