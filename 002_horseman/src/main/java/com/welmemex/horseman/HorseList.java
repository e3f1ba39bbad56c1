/*
 * Builds a list of horse numbers with display names from the Horse table. Each constructor follows
 * the same order: it sets the SELECT and COUNT queries through setQuery, may narrow the WHERE
 * clause, and calls fetch last, so the query text is complete before fetching.
 * Settings.useStableNames chooses both the OrderBy column and the column aliased as name.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

public class HorseList extends GenericList {
    public HorseList(){
        if (Settings.useStableNames())
            OrderBy = "HorseStableName";
        else
            OrderBy = "HorseName";
        setQuery();
        fetch();
    }
    public HorseList(Filters filters) {
        Log.logDebug(className + ".constructor2");
        if (Settings.useStableNames())
            OrderBy = "HorseStableName";
        else
            OrderBy = "HorseName";
        setQuery();
        
        // Each of the four filter values, read by key from filters, becomes an equality test on
        // its own column.
        addFilterToWhereClause("HorseBreed", filters.getFilter("Breed"));
        addFilterToWhereClause("HorseColour", filters.getFilter("Colour"));
        addFilterToWhereClause("HorseSex", filters.getFilter("Sex"));
        addFilterToWhereClause("HorseStatus", filters.getFilter("Status"));
        
        fetch();
    }
    
    public HorseList(Filters filters, Boolean includeAll) {
        Log.logDebug(className + ".constructor2");
        if (Settings.useStableNames())
            OrderBy = "HorseStableName";
        else
            OrderBy = "HorseName";
        setQuery();
        addFilterToWhereClause("HorseBreed", filters.getFilter("Breed"));
        addFilterToWhereClause("HorseColour", filters.getFilter("Colour"));
        addFilterToWhereClause("HorseSex", filters.getFilter("Sex"));
        addFilterToWhereClause("HorseStatus", filters.getFilter("Status"));
        // setQuery has just set allItemsText to "Any Horse", so this clearing has to come after
        // that call.
        if (!includeAll) {
            allItemsText = "";
        }
        fetch();
    }
    // First parameter on which to order the list.
    // Second parameter is a WHERE clause to limit which horses are in the list
    public HorseList (String order, String where) {
        // The caller's ordering and WHERE text go to GenericList unchanged, and OrderBy is not
        // chosen here.
        super(order, where);
        setQuery();
        fetch();
    }
    private void setQuery() {
        allItemsText = "Any Horse";       
        if (Settings.useStableNames())
            query = "SELECT HorseNumber as number,HorseStableName as name FROM Horse ";
        else
            query = "SELECT HorseNumber as number,HorseName as name FROM Horse ";
        countquery = "SELECT COUNT(*) as rowCount FROM Horse ";        
    }
    
    
    private void addFilterToWhereClause (String column, String condition) {
        Log.logDebug(className + ".addFilterToWhereClause " + condition);
        // An empty value or any of the four "Any ..." placeholders adds nothing, whatever the
        // column. Otherwise single quotes are doubled inside the literal, so a value O'Neil
        // becomes HorseBreed='O''Neil'.
        if (!condition.isEmpty() &&
           !condition.equalsIgnoreCase("Any Breed") &&
           !condition.equalsIgnoreCase("Any Colour") && 
           !condition.equalsIgnoreCase("Any Status") && 
           !condition.equalsIgnoreCase("Any Sex"))
            addToWhereClause(column + "='" + condition.replace("'", "''") + "'");
   }
    
}
