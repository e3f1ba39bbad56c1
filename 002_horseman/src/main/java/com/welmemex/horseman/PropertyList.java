package com.welmemex.horseman;

/**
 * Properties sorted by name. Each entry pairs PropertyNumber with PropertyName.
 */
public class PropertyList extends GenericList
{
    public PropertyList()
    {
        OrderBy = "PropertyName ASC";
        query = "SELECT PropertyNumber as number,PropertyName as name FROM Property ";
        countquery = "SELECT COUNT(*) as rowCount FROM Property ";
        fetch();
    }
}
