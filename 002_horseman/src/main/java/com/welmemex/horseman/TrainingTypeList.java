/*
 * Loads training types as number/name rows from the TrainingType table, supplying GenericList with
 * its query and count query before fetching.
 */
package com.welmemex.horseman;

public class TrainingTypeList extends GenericList {

	public TrainingTypeList() {
		super();
		
		allItemsText = "Any Type"; 
		OrderBy = "TrainingTypeName";
		setQuery();
		fetch();
	}
	
	public TrainingTypeList(String order, String where) {		
		super(order,where);
		setQuery();
		fetch();
		
	}
	
	public TrainingTypeList(Boolean includeAll) {		
		OrderBy = "TrainingTypeName";
		setQuery();
		// This must run after setQuery, which resets the all-items text to "Any Formula" and would
		// otherwise undo the clearing.
		if (!includeAll) {
			allItemsText = "";
		}
		fetch();
	}
	
	private void setQuery() {
		allItemsText = "Any Formula";
		query = "SELECT TrainingTypeNumber as number,TrainingTypeName as name FROM TrainingType ";
		countquery = "SELECT COUNT(*) as rowCount FROM TrainingType ";
		
	}
}
