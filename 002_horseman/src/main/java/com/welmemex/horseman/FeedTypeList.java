package com.welmemex.horseman;

public class FeedTypeList extends GenericList {

    /**
     * Creates a listing of all FeedTypes ordered by the FeedType's Name.
     */
    public FeedTypeList() {
        // Text shown for the entry that stands for all items.
        allItemsText = "Any Type";
        OrderBy = "FeedTypeName";
        setQuery();
        fetch();
    }

    /**
     *
     * @param order The ordering passed to the generic list.
     * @param where The filter passed to the generic list.
     */
    public FeedTypeList(String order, String where) {
        super(order, where);
        setQuery();
        fetch();
    }

    /**
     *
     * @param includeAll Whether the all-items entry is included in the list
     */
    public FeedTypeList(Boolean includeAll) {
        OrderBy = "FeedTypeName";
        setQuery();
        // setQuery resets allItemsText to "Any Type", so this clearing has to come after it.
        if (!includeAll)
            allItemsText = "";
        fetch();
    }

    /**
     * Every constructor runs this, so allItemsText always starts as "Any Type", whatever was set
     * before.
     */
    private void setQuery() {
        allItemsText = "Any Type";

        query = "SELECT FeedTypeNumber as number,FeedTypeName as name FROM FeedType ";
        countquery = "SELECT COUNT(*) as rowCount FROM FeedType ";

    }

}
