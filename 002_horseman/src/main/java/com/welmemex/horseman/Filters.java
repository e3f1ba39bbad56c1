package com.welmemex.horseman;

import com.welmemex.utilities.Log;

public class Filters {

    private String[] filterNames;
    private String[] filterValues;
    /**
     * Fixed at construction. Every loop and arraycopy uses it as the length.
     */
    private Integer filterCount = 12;

    // Create filters object and create default filters
    public Filters() {
        Log.logDebug("Filters.constructor");
        filterCount = 12;
        filterNames = new String[filterCount];
        filterValues = new String[filterCount];
        initFilters();
        defaultFilters();
    }

    // Create filters object with the specified number of filter
    public Filters(Integer n) {
        Log.logDebug("Filters.constructor1");
        filterCount = n;
        filterNames = new String[filterCount];
        filterValues = new String[filterCount];
        initFilters();
    }

    // Initialise filters to empty names and values
    public final void initFilters() {
        for (int i = 0; i < filterCount; i++) {
            filterNames[i]="";
            filterValues[i]="";
        }
    }

    /**
     * Only slots 0 to 9 get names. Slots 10 and 11 keep "" from initFilters, so findFilter("")
     * returns 10.
     */
    private void defaultFilters() {
        // Set filter names
        filterNames[0]="Person";
        filterNames[1]="Breed";
        filterNames[2]="Sex";
        filterNames[3]="Colour";
        filterNames[4]="Date";
        filterNames[5]="Asset Type";
        filterNames[6]="Condition";
        filterNames[7]="Person Type";
        filterNames[8]="Status";
        filterNames[9]="Horse";
    }

    /**
     * Copies exactly filterCount entries. A shorter array throws IndexOutOfBoundsException, and
     * extra entries are ignored.
     */
    public void setFilterNames(String[] names) {
        // Add filter names without validation
        System.arraycopy( names, 0, filterNames, 0, filterCount );
    }

    public void setFilterValues(String[] values) {
        // Add filter values without validation
        System.arraycopy( values, 0, filterValues, 0, filterCount );
    }

    public void setFilterName(int i,String name) {
        // Add a filter name without validation
        filterNames[i] = name;
    }

    public void setFilterValue(int i, String value) {
        // Add a filter value without validation
        filterValues[i] = value;
    }

    public String getFilterName(int i) {
        return filterNames[i];
    }

    public String getFilterValue(int i) {
        return filterValues[i];
    }

    // Get filter just by name (first name match)
    public String getFilter(String name) {
        // Find filter first
        int i=findFilter(name);
        return(filterValues[i]);
    }

    // Set filter just by name (first name match)
    public void setFilter(String name,String value) {
        // Find filter first
        int i=findFilter(name);
        filterValues[i]=value;
    }

    /**
     * Clears names as well as values, so the default names from the no-argument constructor are
     * lost.
     */
    public void clear() {
        initFilters();
    }

    // Find filter index by name
    private int findFilter(String name) {
        // Matching ignores case. An unknown name gives -1, so getFilter and setFilter then throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < filterCount; i++) {
            if (filterNames[i].equalsIgnoreCase(name))
                return(i);
        }
        return(-1);
    }
}
