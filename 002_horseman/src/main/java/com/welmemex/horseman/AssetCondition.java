/*
 * Keeps one row of the AssetCondition table in memory as a number and a name, and moves it between
 * the database, the log and XML. Every constructor first checks that the table exists and creates
 * it with an identity key and an index if it is missing, so the table is in place before any read
 * or write. The numbered constructor and fetchByName fill the fields from a row; insert, update
 * and delete write them back, each keyed on the current number. lock and unlock bracket a row lock
 * by switching the shared connection's auto-commit off and back on. All database work goes through
 * DBConnection.getConnection(), and SQL errors are logged rather than thrown, so on failure the
 * fields keep their earlier values.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetCondition {
    /**
     * Set to 0 by init and later by fetch, insert, setXML or the setter; every update, delete and
     * fetch finds its row by this value.
     */
    private int AssetConditionNumber;
    private String AssetConditionName;
    
    public AssetCondition() {
        init();
    }
    
    /**
     * init resets both fields before the number is set, so if no row has this ID the name stays ""
     * while the number keeps the ID.
     */
    public AssetCondition(int ID){
        init();
        AssetConditionNumber=ID;
        fetch();
    }
    
    private void init() {
        AssetConditionNumber = 0;
        AssetConditionName = "";
        // Runs on every construction, so creating any instance, even one for an unsaved row, makes
        // the table on first use.
        if (!existsDB()) createDB();        
    }
    
    public void display() {
        Log.logAlways("AssetConditionNumber=" + AssetConditionNumber);
        Log.logAlways("AssetConditionName=" + AssetConditionName);
    }
    
    // getters and setters
    public int getAssetConditionNumber() {
        return AssetConditionNumber;
    }
    
    public String getAssetConditionName() {
        return AssetConditionName;
    }
    
    public void setAssetConditionNumber(int value) {
        AssetConditionNumber = value;
    }
    
    public void setAssetConditionName(String value) {
        AssetConditionName = value;
    }
    
    // database access    
    public static boolean existsDB(){
        boolean result = false;
        Connection c = DBConnection.getConnection();
        DatabaseMetaData dbm;
        try {
            dbm = c.getMetaData();
            // createDB uses an unquoted name, which SQL stores in upper case, so the lookup asks
            // for ASSETCONDITION.
            ResultSet res = dbm.getTables(null, null,"ASSETCONDITION", null);
            if (res.next()) {
                 result= true;
            } else {
                 result= false;
            }
            res.close();
        } catch (SQLException ex) {
            Log.logError("AssetCondition.existsDB - sql exception " + ex);
            ex.printStackTrace();
        }
        // Also false when the metadata call fails, which leads init to try createDB.
        return result;
    }
    
    public static void dropDB() {
        try {
            // Errors such as a missing table are only logged.
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE AssetCondition");
            ps.executeUpdate();
        } catch (SQLException ex) {
            Log.logError("AssetCondition.dropDB - sql exception " + ex);
        }
    }
    
    /**
     * The key is GENERATED ALWAYS, so inserts must leave it out and the database assigns it; the
     * name defaults to an empty string.
     */
    public static void createDB() {
        PreparedStatement statement = null;
        try {
            statement = DBConnection.getConnection()
                    .prepareStatement("CREATE TABLE AssetCondition(" +
                        "AssetConditionNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY" +                          
                        ",AssetConditionName VARCHAR(32000) NOT NULL DEFAULT ''" +   
                        ")");
            statement.executeUpdate();
            // create index on PK
            statement = DBConnection.getConnection().prepareStatement("CREATE INDEX AssetConditionIndex01" +                            
                            " ON AssetCondition(AssetConditionNumber ASC)");
            // Reached only if the table was created, since an exception above skips the index.
            statement.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.logError("AssetCondition.createDB - sql exception " + ex);
        }
    }
     
    /**
     * A failed query also returns false, so it looks the same as a missing row.
     */
    public static boolean exists(int ID) {
        ResultSet rs = null;
        try {
            rs = DBConnection.getConnection().createStatement().executeQuery("select AssetConditionNumber from AssetCondition where AssetConditionNumber= " + ID);
            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            Log.logError("AssetCondition.exists-SQL Exception =" + sqle);
            return false;
        }
    }

    /**
     * Each name becomes a new row; afterwards the object holds the last name, "Damaged", and its
     * generated number. Nothing in the table stops duplicate names, so a second call adds three
     * more rows.
     */
    public void load() {
        String [] NameArray={"New","Second Hand","Damaged"};
        for (int i = 0; i < NameArray.length; i++) {
            AssetConditionName=NameArray[i];
            insert();    
        }
    }
    
    /**
     * Reads by the current number; when no row matches, both fields are left as they were.
     */
    private void fetch(){
        ResultSet rs = null;
        try {
            rs = DBConnection.getConnection().createStatement().executeQuery("SELECT " +
                             "AssetConditionNumber" +
                            ",AssetConditionName" +
                   " FROM AssetCondition " +
                   " WHERE AssetConditionNumber = " + AssetConditionNumber);
            if ( rs.next()) {
                AssetConditionNumber = rs.getInt("AssetConditionNumber");
                AssetConditionName = rs.getString("AssetConditionName");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.logError("AssetCondition.fetch - SQL Exception =" + ex);
        }
    }
    
    /**
     * Finds the number by name, then calls fetch to load the full row. If several rows share the
     * name the first returned is used; if none match, the object is unchanged.
     */
    public void fetchByName(String Name){
        ResultSet rs = null;
        try {
            PreparedStatement statement = DBConnection.getConnection().prepareStatement("SELECT " +
                             "AssetConditionNumber" +
                   " FROM AssetCondition " +
                   " WHERE AssetConditionName = ?");
            statement.setString(1, Name);
            rs = statement.executeQuery();
            if (rs.next()) {
                AssetConditionNumber = rs.getInt("AssetConditionNumber");
                fetch();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.logError("AssetCondition.fetchByName - SQL Exception =" + ex);
        }
    }
    
    public int insert() {
        PreparedStatement statement;
        try {
            statement = DBConnection.getConnection().prepareStatement("INSERT INTO AssetCondition(" +
                             "AssetConditionName" +
                   ") VALUES(?) ");
            int i = 1;
            statement.setString(i++, AssetConditionName);
            statement.executeUpdate();
            // get our identity
            ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM AssetCondition ");
            rs.next();
            AssetConditionNumber = rs.getInt("ID");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.logError("AssetCondition.insert - SQL Exception =" + ex);
        }
        // On failure this is whatever number was held before, for example 0 for a new object.
        return AssetConditionNumber;
    }
    
    /**
     * If no row has the current number, nothing changes and no error is logged.
     */
    public void update() {
        PreparedStatement statement;
        try {
            statement = DBConnection.getConnection().prepareStatement("Update AssetCondition SET " +                            
                         "AssetConditionName=?" +                            
            " WHERE AssetConditionNumber=" + AssetConditionNumber);
            int i = 1;
            statement.setString(i++, AssetConditionName);
            statement.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.logError("AssetCondition.update - SQL Exception =" + ex);
        }
    }

    /**
     * Removes only the row with the current number; the fields stay set afterwards.
     */
    public void delete(){
        PreparedStatement statement;
        try {
            statement = DBConnection.getConnection().prepareStatement("DELETE FROM AssetCondition " +
                   " WHERE AssetConditionNumber=" + AssetConditionNumber);
            statement.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.logError("AssetCondition.delete - SQL Exception =" + ex);
        }
    }
    
    /**
     * Returns true only when a row with this ID exists. unlock must follow even on false, because
     * auto-commit is left off on the shared connection.
     */
    public boolean lock(int ID) {
        PreparedStatement statement;
        boolean rowLocked=false;
        try {
            statement = DBConnection.getConnection().prepareStatement("SELECT " +
                    "AssetConditionNumber from AssetCondition " +
                            " WHERE AssetConditionNumber = ? FOR UPDATE");
            statement.setInt(1, ID);
            // Auto-commit goes off before the query so the FOR UPDATE lock lasts past this
            // statement until unlock commits.
            DBConnection.getConnection().setAutoCommit(false);
            ResultSet rs = statement.executeQuery();
            rowLocked=rs.next();    
        }catch (SQLException sqle) {
            sqle.printStackTrace();
            Log.logError("AssetCondition.lock-SQL Exception =" + sqle);
        }
        return rowLocked;
    }
    
    /**
     * The commit releases the lock; the result is true when the connection is back in auto-commit
     * mode, not a sign that any row was locked.
     */
    public boolean unlock() {
        boolean rowLockReleased = false;
        try {
            DBConnection.getConnection().commit();
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
            DBConnection.getConnection().setAutoCommit(true);
        } catch (SQLException sqle) {
            Log.logError("AssetCondition.unlock-SQL Exception =" + sqle);
        }
        // now test
        try {
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            Log.logError("AssetCondition.unlock-SQL Exception =" + sqle);
        }
        return rowLockReleased;   
    }
       
    // xml processing
    public String[] getXML() {
        int XMLEntries = 19;
        String[] XMLArray = new String[XMLEntries];
        int i = 0;
        
        XMLArray[i++] = "<AssetCondition>";
        XMLArray[i++] = "<AssetConditionNumber>" + AssetConditionNumber + "</AssetConditionNumber>";
        // & is replaced first so the & in &lt; and &gt; is not escaped again; "A<B" becomes
        // "A&lt;B". A null name is written as the text "null", which getXMLNodeValue reads back as
        // "".
        XMLArray[i++] = "<AssetConditionName>" + String.valueOf(AssetConditionName).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</AssetConditionName>";
                  
        XMLArray[i++] = "</AssetCondition>";
        return XMLArray;
    }
    
    /**
     * The node must be an Element holding both child tags; an empty or missing number makes
     * Integer.parseInt throw a NumberFormatException.
     */
    public void setXML(Node node) {
        Element Elem = (Element) node;        
        
        AssetConditionNumber = getXMLNodeIntValue(Elem,"AssetConditionNumber");
        AssetConditionName = getXMLNodeValue(Elem,"AssetConditionName");
      
    }
    
    /**
     * Takes the first matching descendant and returns the trimmed text of its first child; a
     * missing tag, no child, or the text "null" in any case gives "".
     */
    private String getXMLNodeValue(Element elem, String tagName) {
        NodeList nodeList = elem.getElementsByTagName(tagName);
        if (nodeList != null) {
            Element subElem = (Element) nodeList.item(0);
            if (subElem != null) {
                NodeList nodeList2 = subElem.getChildNodes();
                if (nodeList2 != null) {
                    if (nodeList2.item(0) != null) {
                        if (nodeList2.item(0).getNodeValue().trim().equalsIgnoreCase("null")) {
                            return "";
                        } else {
                            return nodeList2.item(0).getNodeValue().trim();
                        }
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }

            } else {
                return "";
            }
        } else {
            return "";
        }
    }
    
    /**
     * An empty result from getXMLNodeValue throws NumberFormatException, since parseInt("") is not
     * a number.
     */
    private Integer getXMLNodeIntValue(Element elem, String tagName){
        return Integer.parseInt(getXMLNodeValue(elem,tagName));        
    }
    
}
