/*
 * Lists asset types by number and name from the AssetType table, ordered by AssetTypeName unless
 * an order and where clause are passed, and fetches as soon as it is built. Each constructor sets
 * the queries before fetch, and passing false empties the all-items text.
 */
package com.welmemex.horseman;

/**
 * AssetTypeList is a subclass of GenericList that lists the Asset
 * classifications.
 */

public class AssetTypeList extends GenericList {

	public AssetTypeList() {
		OrderBy = "AssetTypeName";
		setQuery();
		fetch();

	}
	
	public AssetTypeList(Boolean includeAll) {
		OrderBy = "AssetTypeName";
		setQuery();
		if (!includeAll){
			allItemsText = "";			
		}
		fetch();
	}
	
	public AssetTypeList(String order, String where)
	{
		super(order, where);
		setQuery();
		fetch();
	}

	private void setQuery() {
        allItemsText = "Any Asset Type";
        
        query = "SELECT " +
        		"AssetTypeNumber as number," +
        		"AssetTypeName as name " +
        		"FROM AssetType ";
         countquery = "SELECT COUNT(*) as rowCount FROM AssetType ";
	}
	
}
