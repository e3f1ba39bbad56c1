/*
 * Holds one colour record and maps it to a Colour table through the shared connection from
 * DBConnection. Every constructor first resets the fields and creates the table if it is missing,
 * and the ID constructor then loads that row. Instance methods read, insert, update or delete by
 * the current ColourNumber. lock and unlock pair up around a row lock held in a manual
 * transaction, load seeds a list of names, and getXML and setXML turn the fields into element
 * lines and back.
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

// Colour bean
public class Colour {

    /**
     * Identity value from the table; 0 until it is fetched, inserted or set.
     */
    private int ColourNumber;
    private String ColourName;
    private String ColourDescription;

    // constructor

    public Colour() {
        init();
    }

    /**
     * If no row has this ID, fetch changes nothing, so the bean keeps the given number with an
     * empty name and description.
     */
    public Colour(int ID) {
        init();
        ColourNumber = ID;
        fetch();
    }

    /**
     * Runs a metadata lookup on every construction so that the table exists before any query runs.
     */
    private void init() {
        ColourNumber = 0;
        ColourName = "";
        ColourDescription = "";
        // ensure the Colour DB exists
        if (!Colour.existsDB()) {
            createDB();
        }
    }

    public void display() {
        Log.logAlways("ColourNumber=" + ColourNumber);
        Log.logAlways("ColourName=" + ColourName);
        Log.logAlways("ColourDescription=" + ColourDescription);
    }

    // getters

    public int getColourNumber() {
        return ColourNumber;
    }

    public String getColourName() {
        return ColourName;
    }

    public String getColourDescription() {
        return ColourDescription;
    }

    // setters

    public void setColourNumber(int value) {
        ColourNumber = value;
    }

    public void setColourName(String value) {
        ColourName = value;
    }

    public void setColourDescription(String value) {
        ColourDescription = value;
    }


    // DB routines

    static public boolean existsDB() {
        boolean result = false;
        Connection con = DBConnection.getConnection();
        try {
            DatabaseMetaData dbm = con.getMetaData();
            // Unquoted identifiers are stored in upper case, so the table created as Colour is
            // found under COLOUR. A failed lookup also yields false.
            ResultSet rs = dbm.getTables(null, null, "COLOUR", null);
            if (rs.next()) {
                result = true;
            } else {
                result = false;
            }
            rs.close();
        } catch (SQLException e) {
            Log.logError("Colour.existsDB - sql exception " + e);
            e.printStackTrace();
        }
        return result;
    }

    static public void dropDB() {
        try {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE Colour");
            ps.executeUpdate();
        } catch (SQLException e) {
            Log.logError("Colour.dropDB - sql exception " + e);
        }
    }

    static public void createDB() {
        PreparedStatement ps;
        try {

            // ColourNumber is generated by the database, so inserts leave it out and read the
            // value back afterwards.
            ps = DBConnection.getConnection().prepareStatement(
                    "CREATE TABLE Colour(" +
                            "ColourNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY," +
                            "ColourName VARCHAR(32000) NOT NULL DEFAULT ''," +
                            "ColourDescription VARCHAR(32000) NOT NULL DEFAULT ''" +
                            ")"
            );
            ps.executeUpdate();
            ps = DBConnection.getConnection().prepareStatement("CREATE INDEX ColourIndex01 ON Colour(ColourNumber ASC)");
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("Colour.createDB - sql exception " + e);
        }
    }

    /**
     * Inserts one row per name, in array order, each with the bean's current description.
     * Afterwards ColourNumber holds the last inserted ID and ColourName holds the last name.
     */
    public void load() {
        String[] NameArray = {
                "Amber Champagne",
                "Appaloosa",
                "Bay",
                "Black",
                "Black Bay",
                "Black Buckskin",
                "Black Chestnut",
                "Black Dun",
                "Black Roan",
                "Blue Roan",
                "Brown",
                "Buckskin",
                "Chestnut",
                "Champagne",
                "Classic Champagne",
                "Claybank",
                "Claybank Dun",
                "Cream",
                "Cremello",
                "Dapple Grey",
                "Dun",
                "Dunalino",
                "Dunskin",
                "Flaxen",
                "Gold Champagne",
                "Grey",
                "Grullo/grulla",
                "Ivory Champagne",
                "Lavender Dun",
                "Lobo Dun",
                "Lilac Dun",
                "Overo",
                "Palomino",
                "Pangare",
                "Perlino",
                "Rabicano",
                "Red Dun",
                "Red Roan",
                "Roan",
                "Rose Grey",
                "Sabino",
                "Seal Brown",
                "Silver Dapple",
                "Smoky",
                "Smoky Black",
                "Smoky Cream",
                "Sooty",
                "Sorrel",
                "Strawberry Roan",
                "Taffy",
                "Tobiano",
                "Tovero",
                "White",
        };

        for (int i = 0; i < NameArray.length; i++) {
            this.ColourName = NameArray[i];
            // save the record
            this.insert();
        }
    }

    /**
     * Returns true only when a row with this number exists; a SQL error is logged and also gives
     * false.
     */
    static public boolean exists(int ID) {
        ResultSet rs = null;
        try {
            rs = DBConnection.getConnection().createStatement().executeQuery(
                    "select ColourNumber from Colour where ColourNumber= " + ID);
            // no row means the ID is not present
            if (!rs.next()) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.logError("Colour.exists-SQL Exception =" + e);
        }
        return false;
    }

    /**
     * Overwrites all three fields from the row matching ColourNumber. With no match the fields are
     * left as they were, and errors are only logged.
     */
    private void fetch() {
        ResultSet rs = null;
        try {
            rs = DBConnection.getConnection().createStatement().executeQuery(
                    "SELECT ColourNumber,ColourName,ColourDescription FROM Colour  WHERE ColourNumber = " + ColourNumber);

            if (rs.next()) {
                // populate the object with matching data
                ColourNumber = rs.getInt("ColourNumber");
                ColourName = rs.getString("ColourName");
                ColourDescription = rs.getString("ColourDescription");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("Colour.fetch - SQL Exception =" + e);
        }
    }

    /**
     * Looks up the number by exact name, then calls fetch to load the whole row. When several rows
     * share a name, the first row the query returns wins; with none, the bean is unchanged.
     */
    public void fetchByName(String Name) {
        ResultSet rs = null;
        try {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                    "SELECT ColourNumber FROM Colour  WHERE ColourName = ?");
            ps.setString(1, Name);
            rs = ps.executeQuery();
            if (rs.next()) {
                // populate the object with matching data
                ColourNumber = rs.getInt("ColourNumber");
                fetch();
            } else {
                Log.always("Colour.fetchByName - no record found for " + Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("Colour.fetchByName - SQL Exception =" + e);
        }
    }

    /**
     * Returns the new ColourNumber; on any exception the previous number is returned.
     */
    public int insert() {
        try {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("INSERT INTO Colour(ColourName,ColourDescription) VALUES(?,?) ");
            int i = 1;
            ps.setString(i++, ColourName);
            ps.setString(i++, ColourDescription);
            ps.executeUpdate();
            // obtain the autoincrement number
            ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM Colour ");
            rs.next();
            ColourNumber = rs.getInt("ID");
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("Colour.insert - SQL Exception =" + e);
        }
        return ColourNumber;
    }

    public void update() {
        int i;
        try {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                    "Update Colour SET ColourName=?,ColourDescription=? WHERE ColourNumber=" + ColourNumber);
            i = 1;
            ps.setString(i++, ColourName);
            ps.setString(i++, ColourDescription);
            ps.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("Colour.update - SQL Exception =" + e);
        }
    }

    public void delete() {
        try {

            // Removes the row of the current ColourNumber; the bean's fields keep their values.
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("DELETE FROM Colour  WHERE ColourNumber=" + ColourNumber);
            ps.executeUpdate();

        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("Colour.delete - SQL Exception =" + e);
        }
    }

    /**
     * Must be followed by unlock on the same shared connection, because the lock lasts until the
     * commit done there.
     */
    public boolean lock(int ID) {
        boolean rowLocked = false;
        ResultSet rs;
        // obtain an exclusive lock on the rows being fetched
        try {

            PreparedStatement ps =
                    DBConnection.getConnection().prepareStatement("SELECT ColourNumber from Colour  WHERE ColourNumber = ? FOR UPDATE");
            ps.setInt(1, ID);
            // Autocommit is switched off before the query runs, so an automatic commit does not
            // release the FOR UPDATE lock once the statement ends. The result is true only when
            // the row exists.
            DBConnection.getConnection().setAutoCommit(false); // disable autocommit.
            rs = ps.executeQuery();
            rowLocked = rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.logError("Colour.lock-SQL Exception =" + e);
        }
        return rowLocked;
    }

    public boolean unlock() {
        boolean rowLockReleased = false;
        // commit database change, release the lock and restore autocommit
        try {
            // The commit ends the transaction opened by lock and releases its row locks before
            // autocommit is turned back on. If the commit throws, autocommit stays off.
            DBConnection.getConnection().commit();
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
            DBConnection.getConnection().setAutoCommit(true); // enable autocommit.
        } catch (SQLException e1) {
            Log.logError("Colour.unlock-SQL Exception =" + e1);
        }

        // check whether autocommit is on after commit
        try {
            // Read after the restore, so the result is true once autocommit is on again.
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.logError("Colour.unlock-SQL Exception =" + e);
        }
        return rowLockReleased;
    }

    public String[] getXML() {
        int XMLEntries = 19;
        String[] XMLArray = new String[XMLEntries];
        int i = 0;

        XMLArray[i++] = "<Colour>";

        XMLArray[i++] = "<ColourNumber>" + ColourNumber + "</ColourNumber>";
        // The ampersand is escaped first so that the entities added by the later replacements are
        // not escaped again. A null name becomes the text null, which getXMLNodeValue reads back
        // as an empty string.
        XMLArray[i++] = "<ColourName>" + String.valueOf(ColourName).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</ColourName>";
        XMLArray[i++] = "<ColourDescription>" + String.valueOf(ColourDescription).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</ColourDescription>";
        XMLArray[i++] = "</Colour>";
        return XMLArray;
    }

    public void setXML(Node node) {
        Element element = (Element) node;
        // An absent or empty ColourNumber element yields an empty string, which makes parseInt
        // throw NumberFormatException.
        ColourNumber = getXMLNodeIntValue(element, "ColourNumber");
        ColourName = getXMLNodeValue(element, "ColourName");
        ColourDescription = getXMLNodeValue(element, "ColourDescription");
    }

    /**
     * Reads the trimmed text of the first descendant element with this tag. A missing element, an
     * empty element or the text null in any case gives an empty string. Example: <ColourName> Bay
     * </ColourName> gives Bay.
     */
    private String getXMLNodeValue(Element element, String tag) {
        NodeList list = element.getElementsByTagName(tag);
        Element subElement;
        NodeList subList;
        if (list != null) {
            subElement = (Element) list.item(0);
            if (subElement != null) {
                subList = subElement.getChildNodes();
                if (subList != null) {
                    // could actually be null (empty)
                    if (subList.item(0) != null) {
                        // Some bits are allowed to be null
                        if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null")) {
                            return "";
                        } else {
                            return subList.item(0).getNodeValue().trim();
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

    private Integer getXMLNodeIntValue(Element element, String tag) {
        return Integer.parseInt(getXMLNodeValue(element, tag));
    }
}
