package com.welmemex.horseman;

/**
 * Returns a list of event type records (number and name).
 */
public class EventTypeList extends GenericList {

    /**
     * Ordered by name, with the "Any Type" entry.
     */
    public EventTypeList() {
        // constructor, order the currentEventType list, no filter

        allItemsText = "Any Type";
        OrderBy = "EventTypeName";
        setQuery();
        fetch();  // get the data
    }

    public EventTypeList(String order, String where) {
        // constructor, order the currentEventType list, add filter (field name)
        super(order, where);
        setQuery();
        fetch();  // get the data
    }

    public EventTypeList(Boolean includeAny) {
        // constructor, order by name, optionally without the "Any" entry
        OrderBy = "EventTypeName";
        // setQuery resets allItemsText to "Any Type", so blanking it must come after this call and
        // before fetch.
        setQuery();  
        if (!includeAny)
            allItemsText = "";  // remove Any wording
        fetch();  // get the data
    }

    private void setQuery() {
        allItemsText = "Any Type";
        // Columns are aliased to number and name.
        query = "SELECT EventTypeNumber as number,EventTypeName as name FROM EventType ";
        countquery = "SELECT COUNT(*) as rowCount FROM EventType ";
    }

} // end of class EventTypeList
