package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.Log;

import java.sql.ResultSet;

import javax.swing.JComboBox;

/**
 * Base for lists of number/name pairs read from the database. A subclass sets query and
 * countquery, aliasing the columns as number, name (and name2 for fetch2Names) and the count as
 * rowCount, then calls fetch.
 */
public class GenericList 
{
  protected int   [] NumberArray;
  protected String[] NameArray;
  protected String[] Name2Array; // needed by some
  
  /**
   * Count is how many entries are filled. Pointer -1 means before the first entry.
   */
  protected int Count = 0;
  protected int Pointer = -1;
  protected String OrderBy = "";
  protected String WhereClause = "";

  protected String className = this.getClass().getSimpleName();
  
  protected String query = ""; // each list needs to set this
  protected String countquery=""; // each list needs to set this
  protected String allItemsText = ""; // each list needs to set this if We just want All items for that list so it displays in a combo
  
  protected Boolean includeAllEntry = false; // user may want to include an 'All' type entry for this list so it is included in combos, default is false
  protected String selectedEntry = ""; // this is the entry on the combo box to select first

  // Methods
  public GenericList()
  {
    // generic text list use this constructor for most lists
    Log.logDebug(className + ".constructor1");
  }

  public GenericList(String order,String where)
  {
    // generic text list use this constructor to set order and where clauses
    Log.logDebug(className + ".constructor3");
    OrderBy = order;
    addToWhereClause(where);
  }
  
  /**
   * Joins conditions with AND and ignores an empty one. For example, "A=1" then "B=2" gives "A=1
   * AND B=2". A null condition throws on isEmpty.
   */
  public final void addToWhereClause(String condition)
  {
    Log.logDebug(className + ".addToWhereClause - " + condition);
    if (!condition.isEmpty())
    {
      if(WhereClause.isEmpty())
      {
        WhereClause = condition;
      }
      else
      {
        WhereClause = WhereClause + " AND " + condition;
      }
    }
  }

  public void setIncludeAllEntry(Boolean value)
  {
      this.includeAllEntry = value;
  }
  
  public void setSelectedEntry(String value)
  {
      this.selectedEntry = value;
  }
  
  /**
   * The clauses are appended to the stored strings, so query and countquery must hold only the
   * base SELECT when this runs.
   */
  protected void fetch()
  {
    ResultSet rs = null;
          
    if (!WhereClause.isEmpty())
    {
      query += " WHERE " + WhereClause;
      // Only query gets ORDER BY, since the count does not depend on order.
      countquery += " WHERE " + WhereClause;
    }   
    
    if (!OrderBy.isEmpty())
    {
      query += " ORDER BY " + OrderBy;
    }
    
    Log.logDebug(className + ".fetch - query=" + query);
    Log.logDebug(className + ".fetch - countquery=" + countquery);
         
    try
    {
      // First get the count
      rs = DBConnection.getConnection().createStatement().executeQuery(countquery);
      rs.next();
      
      int rowcount = rs.getInt("rowCount");
      // The arrays are sized from the count query, so both queries must filter the same rows. If
      // the list query returns more rows, the loop stops at the array end through the catch below.
      NumberArray = new int[rowcount];
      NameArray = new String[rowcount];
      
      // Now do the query for real
      rs = DBConnection.getConnection().createStatement().executeQuery(query);
      
      while (rs.next()) 
      {
    	NumberArray[Count] = rs.getInt("number");
    	// A NULL name fails on trim and ends the load at that row.
    	NameArray[Count++] = rs.getString("name").trim();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      
      Log.logAlways(className + ".fetch - query =" + query);
      Log.logError(className + ".fetch - SQL Exception =" + e);
    }
  }
  
  /**
   * Same as fetch, but also reads name2. The Name2 getters and populateFilterWithBothNames need
   * this load.
   */
  protected void fetch2Names()
  {
    ResultSet rs = null;
          
    if (!WhereClause.isEmpty())
    {
      query += " WHERE " + WhereClause;
      countquery += " WHERE " + WhereClause;
    }   
    
    if (!OrderBy.isEmpty())
    {
      query += " ORDER BY " + OrderBy;
    }
    
    Log.logDebug(className + ".fetch - query=" + query);
    Log.logDebug(className + ".fetch - countquery=" + countquery);
         
    try
    {
      // First get the count
      rs = DBConnection.getConnection().createStatement().executeQuery(countquery);
      rs.next();
      
      int rowcount = rs.getInt("rowCount");
      NumberArray = new int[rowcount];
      NameArray = new String[rowcount];
      Name2Array = new String[rowcount];
      
      // Now do the query for real
      rs = DBConnection.getConnection().createStatement().executeQuery(query);
      
      while (rs.next()) 
      {
    	NumberArray[Count] = rs.getInt("number");
    	NameArray[Count] = rs.getString("name").trim();
        Name2Array[Count++] = rs.getString("name2").trim();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      
      Log.logAlways(className + ".fetch - query =" + query);
      Log.logError(className + ".fetch - SQL Exception =" + e);
    }
  }
  
  public Boolean contains(int value)
  {
    for (int i=0; i<Count; i++)
    {
      if (NumberArray[i] == value)
      {
        return true;
      }
    }
    return false;
  }
  
  public int getFirst()
  {
    // Throws on an empty list, or if the arrays were never allocated.
    return NumberArray[0];
  }
  
  public String  getFirstName()
  {
    return NameArray[0];
  }
  
  public String  getFirstName2()
  {
    return Name2Array[0];
  }

  public int getCounter()
  {
	return Count;  
  }
  
  public void rewind()
  {
	Pointer = -1; 
  }
  
  // *Next() methods increment the pointer before use
  public int getNext()
  {
    // Once past the end this returns 0, and Pointer keeps growing until rewind. With Count 2,
    // three calls give entry 0, entry 1, then 0.
    Pointer += 1; 
    if (Pointer < Count)
    {
      return NumberArray[Pointer]; 
    }
    else
    {
      return 0; 
    }
  }

  // get*() methods use the current pointer
  public int getCurrent()
  {
    // There is no upper bound check here, so call this only after a get*Next call returned an
    // entry.
    if (Pointer >= 0)
    {
      return NumberArray[Pointer]; 
    }
    else
    {
      return 0;
    }
  }

  public String getCurrentName()
  {
    if (Pointer >= 0)
    {
      return NameArray[Pointer]; 
    }
    else
    {
      return "";
    }
  }

  public String getCurrentName2()
  {
    if (Pointer >= 0)
    {
      return Name2Array[Pointer]; 
    }
    else
    {
      return "";
    }
  }

  public int getNumberByID(int ID)
  {
    // ID is an array index, not the database number. With Count 3, ID 3 gives 0. A negative ID
    // throws.
    if (Count > ID)
    {
      return NumberArray[ID];
    }
    else
    {
      return 0; 
    }
  }
  
  public String getNameByID(int ID)
  {
    if (Count > ID)
    {
      return NameArray[ID];
    }
    else
    {
      return "";
    }
  }

  public String getNextName()
  {
	Pointer += 1;
    if (Pointer < Count)
    {
      return NameArray[Pointer];
    }
    else
    {
      return "";
    }
  }

  public String getName2ByID(int ID)
  {
    if (Count > ID)
    {
      return Name2Array[ID];
    }
    else
    {
      return "";
    }
  }

  public String getNextName2()
  {
	Pointer += 1;
    if (Pointer < Count)
    {
      return Name2Array[Pointer];
    }
    else
    {
      return "";
    }
  }

  
  // These are generic methods that can be used by most or all lists.
  public void populateFilter(JComboBox box)
  {
    populateFilter(box, selectedEntry);
  }
  
  public void populateFilter(JComboBox box, String selected)
  {
    box.removeAllItems();
    // A non-empty allItemsText sets includeAllEntry for good, so the All entry appears even if
    // setIncludeAllEntry(false) was called.
    if (!allItemsText.isEmpty())
    {
        includeAllEntry = true;
    }
    if (includeAllEntry)
    {
      box.addItem(allItemsText);
    }
    
    for (int i=0; i<Count; i++)
    {
      box.addItem(NameArray[i]);
    }
    
    if (!selected.isEmpty())
    {
      box.setSelectedItem(selected);
    }
  }
  
  public void populateFilterWithBothNames(JComboBox box)
  {
    populateFilterWithBothNames(box, selectedEntry);
  }
  
  public void populateFilterWithBothNames(JComboBox box, String selected)
  {
    box.removeAllItems();
    if (!allItemsText.isEmpty())
    {
        includeAllEntry = true;
    }
    if (includeAllEntry)
    {
      box.addItem(allItemsText);
    }
    
    for (int i=0; i<Count; i++)
    {
      // Items read "name(name2)", so selected must use that form to match.
      box.addItem(NameArray[i] + "(" + Name2Array[i] + ")");
    }
    
    if (!selected.isEmpty())
    {
      box.setSelectedItem(selected);
    }
  }
}
