/*
 * Lists asset conditions as number and name pairs ordered by name, using GenericList's query,
 * count query and fetch.
 */
package com.welmemex.horseman;

public class AssetConditionList extends GenericList {
    public AssetConditionList() {        
        OrderBy="AssetConditionName";
        setQuery();
        fetch();
    }
    
    public AssetConditionList(Boolean includeAll){        
        OrderBy="AssetConditionName";
        setQuery();
        // Runs after setQuery, which sets "Any Condition"; in the other order setQuery would
        // overwrite the blank.
        if (!includeAll) allItemsText="";
        fetch();
    }
    
    public AssetConditionList(String order, String where) {
        super(order,where);
        setQuery();
        fetch();
    }
    
    private void setQuery(){ 
        allItemsText="Any Condition";
        query = "SELECT AssetConditionNumber as number,AssetConditionName as name FROM AssetCondition " ;
        countquery = "SELECT COUNT(*) as rowCount FROM AssetCondition " ;        
    }
}
