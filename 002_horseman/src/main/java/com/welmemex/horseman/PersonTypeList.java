/*
 * Person type list that queries number and name from the PersonType table, ordered by name unless
 * a caller supplies an order.
 */
package com.welmemex.horseman;

public class PersonTypeList extends GenericList
{
	public PersonTypeList(){
		OrderBy="PersonTypeName";
		setQuery();
		fetch();
	}

	public PersonTypeList(String order,String where){
		super(order,where);
		setQuery();
		fetch();
	}

	public PersonTypeList(Boolean includeAll){
		OrderBy="PersonTypeName";
		setQuery();
		// This runs after setQuery, which sets "Any Type", so passing false clears that entry
		// text.
		if (!includeAll)
			allItemsText="";
		fetch();
	}
	
	private void setQuery(){
		allItemsText="Any Type";
		query="SELECT PersonTypeNumber as number,"+
		"PersonTypeName as name FROM PersonType ";
		countquery="SELECT COUNT(*) as rowCount FROM PersonType ";
	}
}
