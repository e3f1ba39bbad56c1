/*
 * Keeps one feed type row in memory and moves it between the FeedType database table, the logs and
 * an XML form. Every constructor runs init, which resets the fields and creates the table when the
 * metadata lookup does not find it, so later queries have a table to hit. Reads go through fetch,
 * either by number from the ID constructor or after fetchByName has looked the number up. insert,
 * update and delete write the current fields, and insert stores the generated key back into
 * FeedTypeNumber so that a later update or delete targets the new row. lock and unlock are used as
 * a pair around an edit, because lock leaves the connection from DBConnection in a manual
 * transaction that only unlock commits.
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

public class FeedType {
    /**
     * Primary key of the row. It stays 0 until fetch or insert sets it, and it is placed as-is in
     * the WHERE clause of fetch, update and delete.
     */
    private int FeedTypeNumber;
    private String FeedTypeName;
    private String FeedTypeInstructions;
    private String FeedTypeNotes;
    private String FeedTypeBrand;

    /**
     * Constructor - Creates an empty FeedType object.
     */
    public FeedType() {
        init();
    }

    /**
     * Constructor - FeedType is constructed and the data from the database on this FeedType is loaded using
     * the given FeedType number.
     *
     * @param ID The primary key (FeedType Number) of the FeedType that should be fetched from the database.
     */
    public FeedType(int ID) {
        init();
        // Set before fetch, because fetch builds its WHERE clause from this field. When no row has
        // this number, the other fields keep the empty defaults from init but the number keeps the
        // given ID.
        FeedTypeNumber = ID;
        fetch();
    }

    /**
     * Create the default values for a FeedType object and ensures that the database table exists.
     */
    private void init() {
        // Fields start as empty strings rather than null, so display, getXML and the insert
        // bindings see "" for any field that was never set.
        FeedTypeNumber = 0;
        FeedTypeName = "";
        FeedTypeInstructions = "";
        FeedTypeNotes = "";
        FeedTypeBrand = "";

        // Runs on every construction, so each new FeedType costs one metadata query. createDB is
        // only attempted when that lookup finds no table.
        if (!existsDB()) {
            createDB();
        }
    }

    /**
     * Display the data contained in this object to the logs.
     */
    public void display() {
        Log.logAlways("FeedTypeNumber=" + FeedTypeNumber);
        Log.logAlways("FeedTypeName=" + FeedTypeName);
        Log.logAlways("FeedTypeInstructions=" + FeedTypeInstructions);
        Log.logAlways("FeedTypeNotes=" + FeedTypeNotes);
        Log.logAlways("FeedTypeBrand=" + FeedTypeBrand);
    }

    /**
     * Return the FeedType number.
     *
     * @return The FeedType number.
     */

    public int getFeedTypeNumber() {
        return FeedTypeNumber;
    }

    /**
     * Return the FeedType Name.
     *
     * @return The FeedType's name.
     */

    public String getFeedTypeName() {
        return FeedTypeName;
    }

    public String getFeedTypeInstructions() {
        return FeedTypeInstructions;
    }

    public String getFeedTypeNotes() {
        return FeedTypeNotes;
    }

    public String getFeedTypeBrand() {
        return FeedTypeBrand;
    }

    public void setFeedTypeNumber(int value) {
        FeedTypeNumber = value;
    }

    public void setFeedTypeName(String value) {
        FeedTypeName = value;
    }

    public void setFeedTypeInstructions(String value) {
        FeedTypeInstructions = value;
    }

    public void setFeedTypeNotes(String value) {
        FeedTypeNotes = value;
    }

    public void setFeedTypeBrand(String value) {
        FeedTypeBrand = value;
    }

    /**
     * Checks to see if the FeedType table exists in the database.
     *
     * @return TRUE if the table exists
     */

    public static boolean existsDB() {
        boolean result = false;
        Connection con = DBConnection.getConnection();

        try {
            DatabaseMetaData dbm = con.getMetaData();
            // Looks up the upper-case name because databases that fold unquoted identifiers to
            // upper case store the table made by "CREATE TABLE FeedType" as FEEDTYPE. The null
            // catalog and type arguments, together with the null schema pattern, let a table in
            // any schema match.
            ResultSet rs = dbm.getTables(null, null, "FEEDTYPE", null);

            if (rs.next()) {
                result = true;
            } else {
                result = false;
            }

            rs.close();
        }

        catch (SQLException e) {
            // On failure the result stays false, so init then goes on to call createDB.
            Log.logError("FeedType.existsDB - sql exception " + e);
            e.printStackTrace();
        }

        return result;
    }

    public static void dropDB() {
        try {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE FeedType");
            ps.executeUpdate();
        }

        catch (SQLException e) {
            Log.logError("FeedType.dropDB - sql exception " + e);
        }
    }

    /**
     * This method is used to create the FeedType table in the database using an SQL prepared statement.
     */
    public static void createDB() {
        String sql = "";

        try {
            // FeedTypeNumber is filled by the database on insert, so insert never binds it.
            // FeedTypeSpeciesType is not in the INSERT column list, so new rows get its default
            // 'All'. Every text column is NOT NULL with a default of ''.
            sql = "CREATE TABLE FeedType(" + "FeedTypeNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY" +
                    ",FeedTypeName VARCHAR(32000) NOT NULL DEFAULT ''" + ",FeedTypeInstructions VARCHAR(32000) NOT NULL DEFAULT ''"
                    + ",FeedTypeNotes VARCHAR(32000) NOT NULL DEFAULT ''" + ",FeedTypeBrand VARCHAR(32000) NOT NULL DEFAULT ''"
                    + ",FeedTypeSpeciesType VARCHAR(32000) NOT NULL DEFAULT 'All'" + ")";
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
            ps.executeUpdate();
            // Index statement (prepared only)
            sql = "CREATE INDEX FeedTypeIndex01 ON FeedType(FeedTypeNumber ASC)";
            ps = DBConnection.getConnection().prepareStatement(sql);
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.logError("FeedType.createDB - sql exception " + e);
        }
    }

    public static boolean exists(int ID) {

        String Statement = "";
        ResultSet rs = null;

        try {
            // The number is joined straight into the SQL text. The method returns true when at
            // least one row has that number, and false when none does or the query fails.
            Statement = "select FeedTypeNumber from FeedType where FeedTypeNumber= " + ID;
            rs = DBConnection.getConnection().createStatement().executeQuery(Statement);

            if (!rs.next())
            {
                return false;
            }
            else
            {
                return true;
            }

        }

        catch (SQLException e) {
            e.printStackTrace();
            Log.logError("FeedType.exists-SQL Exception =" + e);
            return false;
        }

    }

    public void load() {
        // Inserts seven rows where only the name changes. Instructions, notes and brand come from
        // whatever this object holds at the time. After the loop, FeedTypeNumber is the key of the
        // last row inserted, "Endurance".
        String[] NameArray = {"Copra", "Lucerne Hay", "Grassy Hay", "Senior Mix", "Performance", "Foal", "Endurance"};
        for (int i=0;i<NameArray.length;i++) {
            FeedTypeName = NameArray[i];
            insert();
        }
    }

    private void fetch() {
        String statement = "";
        ResultSet rs = null;

        try {
            // Reads at most one row; when none matches, every field keeps its previous value. Of
            // the six columns selected, only the five that have matching fields are copied.
            statement = "SELECT FeedTypeNumber,FeedTypeName,FeedTypeInstructions,FeedTypeNotes,FeedTypeBrand,FeedTypeSpeciesType FROM FeedType " + " WHERE " + "FeedTypeNumber" + " = " + FeedTypeNumber;
            rs = DBConnection.getConnection().createStatement().executeQuery(statement);

            if (rs.next()) {
                FeedTypeNumber = rs.getInt("FeedTypeNumber");
                FeedTypeName = rs.getString("FeedTypeName");
                FeedTypeInstructions = rs.getString("FeedTypeInstructions");
                FeedTypeNotes = rs.getString("FeedTypeNotes");
                FeedTypeBrand = rs.getString("FeedTypeBrand");
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.logError("FeedType.fetch - SQL Exception =" + e);
        }

    }

    public void fetchByName(String name) {
        String statement = "";
        ResultSet rs = null;

        try {
            // The name is bound as a parameter. When several rows share the name, the first row
            // returned wins; when none has it, the object is left unchanged.
            statement = "SELECT FeedTypeNumber FROM FeedType " + " WHERE " + "FeedTypeName" + " = ?";
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(statement);
            ps.setString(1, name);
            rs = ps.executeQuery();
            if (rs.next()) {
                FeedTypeNumber = rs.getInt("FeedTypeNumber");
                // Only the key is read by the query above; fetch then loads the whole row using
                // that key.
                fetch();
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.logError("FeedType.fetchByName - SQL Exception =" + e);
        }

    }

    public int insert() {
        try {
            // i numbers the four placeholders from 1 to 4, in the same order as the column list.
            int i = 1;
            String st =
                    "INSERT INTO FeedType(FeedTypeName,FeedTypeInstructions,FeedTypeNotes,FeedTypeBrand) VALUES(?,?,?,?) ";
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(st);
            ps.setString(i++, FeedTypeName);
            ps.setString(i++, FeedTypeInstructions);
            ps.setString(i++, FeedTypeNotes);
            ps.setString(i++, FeedTypeBrand);
            ps.executeUpdate();
            // Read back the generated FeedType number
            ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM FeedType ");
            // IDENTITY_VAL_LOCAL gives the identity value last generated on this connection.
            // Selecting it FROM FeedType repeats that value once per table row, and the insert
            // just made guarantees at least one row, so reading the first row is enough.
            rs.next();
            FeedTypeNumber = rs.getInt("ID");
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.logError("FeedType.insert - SQL Exception =" + e);
        }

        // On any failure the previous number is returned unchanged, which is 0 for an object that
        // was never stored or fetched.
        return FeedTypeNumber;
    }

    public void update() {
        try {
            int i = 1;
            String st =
                    "Update FeedType SET FeedTypeName=?,FeedTypeInstructions=?,FeedTypeNotes=?,FeedTypeBrand=? WHERE FeedTypeNumber=" + FeedTypeNumber;

            PreparedStatement ps = DBConnection.getConnection().prepareStatement(st);
            ps.setString(i++, FeedTypeName);
            ps.setString(i++, FeedTypeInstructions);
            ps.setString(i++, FeedTypeNotes);
            ps.setString(i++, FeedTypeBrand);
            ps.executeUpdate();
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.logError("FeedType.update - SQL Exception =" + e);
        }

    }

    public void delete() {
        try {
            // Deletes by the number held. The fields stay in memory, so the name can still be read
            // after the call, as FeedTypePanel does when it logs the deletion.
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("DELETE FROM FeedType " + " WHERE FeedTypeNumber=" + FeedTypeNumber);

            ps.executeUpdate();
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.logError("FeedType.delete - SQL Exception =" + e);
        }

    }

    public boolean lock(int ID) {
        boolean rowLocked = false;
        PreparedStatement ps = null;

        try {
            // FOR UPDATE asks the database to lock the matched row, and the lock lasts only while
            // the transaction stays open.
            ps = DBConnection.getConnection().prepareStatement("SELECT FeedTypeNumber from FeedType " + " WHERE FeedTypeNumber = ? FOR UPDATE");
            ps.setInt(1, ID);
            // Turns off auto-commit so the row lock from the query is held until unlock commits.
            // This happens even when no row matches, so unlock is still needed after a false
            // result.
            DBConnection.getConnection().setAutoCommit(false);
            ResultSet rs = ps.executeQuery();
            // True only when a row with that ID exists.
            rowLocked = rs.next();

        }

        catch (SQLException e) {
            e.printStackTrace();
            Log.logError("FeedType.lock-SQL Exception =" + e);
        }

        return rowLocked;
    }

    public boolean unlock() {
        boolean rowLockReleased = false;

        try {
            // The commit ends the transaction opened by lock, and so releases its row locks,
            // before auto-commit is turned back on.
            DBConnection.getConnection().commit();
            // This reading is taken while auto-commit is still off, and the reading below replaces
            // it.
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
            DBConnection.getConnection().setAutoCommit(true);
        }

        catch (SQLException e) {
            Log.logError("FeedType.unlock-SQL Exception =" + e);
        }

        try {
            // Read after auto-commit is restored, so the result is true when auto-commit is back
            // on. If the commit or the reset failed, the value still shows the connection's actual
            // state.
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
        }

        catch (SQLException e) {
            e.printStackTrace();
            Log.logError("FeedType.unlock-SQL Exception =" + e);
        }

        return rowLockReleased;
    }

    /**
     * Returns an XML representation of the details of this FeedType
     *
     * @return A String array of XML descriptions of the details pertaining to this FeedType
     */
    public String[] getXML() {
        int XMLEntries = 22;
        String[] XMLArray = new String[XMLEntries];

        int i = 0;
        XMLArray[i++] = "<FeedType>";
        XMLArray[i++] = "<FeedTypeNumber>" + FeedTypeNumber + "</FeedTypeNumber>";
        // For example, the name "Hay & Oats" becomes "<FeedTypeName>Hay &amp;
        // Oats</FeedTypeName>". The number is an int and goes in unescaped.
        XMLArray[i++] = "<FeedTypeName>" + xmlValue(FeedTypeName) + "</FeedTypeName>";
        XMLArray[i++] = "<FeedTypeInstructions>" + xmlValue(FeedTypeInstructions) + "</FeedTypeInstructions>";
        XMLArray[i++] = "<FeedTypeNotes>" + xmlValue(FeedTypeNotes) + "</FeedTypeNotes>";
        XMLArray[i++] = "<FeedTypeBrand>" + xmlValue(FeedTypeBrand) + "</FeedTypeBrand>";

        XMLArray[i++] = "</FeedType>";

        return XMLArray;
    }

    // Escapes markup characters; a null field is written as "null", which reads back as "".
    private String xmlValue(String value) {
        // "&" is replaced first, so the "&" inside the "&lt;" and "&gt;" added by the later
        // replacements is not escaped a second time. Quotes are left alone, which is enough for
        // element text.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Loads this FeedType from an XML representation.
     *
     * @param node The node representing the FeedType element of the XML
     */

    public void setXML(Node node) {
        // The node must be an Element, otherwise this cast throws ClassCastException.
        Element element = (Element) node;
        // A missing or empty FeedTypeNumber tag yields "", which makes the parse throw
        // NumberFormatException; this method does not catch it.
        FeedTypeNumber = getXMLNodeIntValue(element, "FeedTypeNumber");
        FeedTypeName = getXMLNodeValue(element, "FeedTypeName");
        FeedTypeInstructions = getXMLNodeValue(element, "FeedTypeInstructions");
        FeedTypeNotes = getXMLNodeValue(element, "FeedTypeNotes");
        FeedTypeBrand = getXMLNodeValue(element, "FeedTypeBrand");

    }

    /**
     * Get the value of a Node and convert it to a String.
     *
     * @param element
     * @param tag
     * @return The value of the Node
     */
    private String getXMLNodeValue(Element element, String tag) {
        // getElementsByTagName searches all descendants, so the first element with this tag at any
        // depth is used.
        NodeList list = element.getElementsByTagName(tag);
        if (list != null) {
            Element subElement = (Element) list.item(0);
            if (subElement != null) {
                NodeList subList = subElement.getChildNodes();
                if (subList != null) {
                    // Only the first child node is read. An element with no children, such as an
                    // empty tag, yields "".
                    if (subList.item(0) != null) {
                        // A literal "null" value is treated as empty
                        if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null")) {
                            return "";
                        } else {
                            // Surrounding whitespace is dropped, so " Copra " is returned as
                            // "Copra".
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

        }

        return "";
    }

    /**
     * Get the value of a Node and convert it to a Integer.
     *
     * @param element
     * @param tag
     * @return The value of the Node
     */
    private Integer getXMLNodeIntValue(Element element, String tag) {
        // Throws NumberFormatException for any text that is not a base-10 integer, including "".
        // setXML unboxes the result into its int field.
        return Integer.parseInt(getXMLNodeValue(element, tag));
    }

}
