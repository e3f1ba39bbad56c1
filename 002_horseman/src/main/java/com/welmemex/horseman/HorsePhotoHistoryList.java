/*
 * Lists one horse's photos through GenericList as number/name pairs (PhotoNumber and PhotoDate),
 * always filtered to the given HorseNumber.
 */
package com.welmemex.horseman;

public class HorsePhotoHistoryList extends GenericList {
	private int ID;
	
    public HorsePhotoHistoryList(int id) {
    	ID=id;
    	OrderBy="PhotoNumber";
    	WhereClause="HorseNumber="+ID;
    	setQuery();
		fetch();
    }

    public HorsePhotoHistoryList(int id, String order, String where) {
    	super(order,where);
    	ID=id;
    	// The horse filter is added to the caller's where text instead of replacing it, so the
    	// results stay limited to this horse.
    	addToWhereClause("HorseNumber="+ID);
    	setQuery();
		fetch();
    }
    
	public int getAnimalNumber(){
		return ID;
	}
	
	// set the query
	private void setQuery(){
    	allItemsText="Any Photo";
    	query="SELECT PhotoNumber as number,PhotoDate as name FROM HorsePhotoHistory ";
    	countquery="SELECT COUNT(*) as rowCount FROM HorsePhotoHistory ";
	}
}
