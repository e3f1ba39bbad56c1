/*
 * Lists assets as number and name pairs from the Assets table, ordered by name by default,
 * optionally narrowed by type or by the Asset Type and Condition filters before fetch runs.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

public class AssetList extends GenericList {   
    
    public AssetList() {      
        OrderBy="AssetName";            
        setQuery();
        fetch();
    }
    
    public AssetList(String order, String where) {
        super(order,where);
        setQuery();
        fetch();
    }
    
    public AssetList(String type) {  
        Log.logDebug(className + ".constructor3");
        OrderBy="AssetName";  
        setQuery();
        // quotes are doubled so the value stays a single SQL literal
        if (!type.isEmpty() && !type.equalsIgnoreCase("Any Asset Type")) addToWhereClause("AssetType ='" + type.replace("'", "''") + "'"); 
        fetch();
    }
    
    public AssetList(Filters filters){
        Log.logDebug(className + ".constructor2");
        OrderBy="AssetName";  
        setQuery();
        // Condition is matched as text against the AssetCondition column.
        addFilterToWhereClause("AssetType",filters.getFilter("Asset Type"));
        addFilterToWhereClause("AssetCondition",filters.getFilter("Condition"));
        fetch();        
    }
      
    /**
     * An empty value or any listed "Any ..." choice adds no restriction; any other value adds an
     * equality test, so O'Hara becomes AssetCondition='O''Hara'.
     */
    private void addFilterToWhereClause(String column,String condition) {
        Log.logDebug(className + ".addFilterToWhereClause " + condition);
        if (!condition.isEmpty() && 
            !condition.equalsIgnoreCase("Any Group") && 
            !condition.equalsIgnoreCase("Any Carer") && 
            !condition.equalsIgnoreCase("Any Type") &&
            !condition.equalsIgnoreCase("Any Asset Type") &&
            !condition.equalsIgnoreCase("Any Condition")) addToWhereClause(column + "='" + condition.replace("'", "''") + "'");
    }

    /**
     * Every constructor calls this before fetch, so query and countquery are set when rows are
     * read.
     */
    private void setQuery() {
        allItemsText="Any Asset";
        query = "SELECT AssetNumber as number,AssetName as name FROM Assets ";
        countquery = "SELECT COUNT(*) as rowCount FROM Assets ";
    }

}
