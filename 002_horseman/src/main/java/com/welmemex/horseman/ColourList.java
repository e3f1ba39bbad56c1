/*
 * Supplies GenericList with the queries that list colour numbers and names from the Colour table.
 */
package com.welmemex.horseman;

public class ColourList extends GenericList {

    public ColourList() {
        // select all ColourNumbers
        OrderBy = "ColourName";
        setQuery();
        fetch();
    }

    public ColourList(String order, String where) {
        super(order, where);
        setQuery();
        fetch();
    }

    public ColourList(Boolean includeAll) {
        // select all ColourNames (for the combobox)
        OrderBy = "ColourName";
        setQuery();
        // This must come after setQuery, because setQuery sets allItemsText to Any Colour and
        // would otherwise restore the text.
        if (!includeAll) {
            allItemsText = "";
        }
        fetch();
    }

    private void setQuery() {
        allItemsText = "Any Colour";
        query = "SELECT ColourNumber as number" + ",ColourName as name FROM Colour ";
        countquery = "SELECT COUNT(*) as rowCount FROM Colour ";
    }

}
