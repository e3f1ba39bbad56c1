package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One farrier-history row, read from and written to the HorseFarrierHistory table, with XML export
 * and import.
 */
public class HorseFarrierHistory {

	// instance variables
	private int horseNumber; // integer
	private Integer recordNumber; // primary key
	private String recordDate; // text
	private String trimmed; // yes or no
	private String notes; // text
	private String reset; // yes or no
	private String newShoes; // yes or no
	private String trimType; // text
	private String shoeType; // text
	private String farrier; // text
	private String cost; // text
	private String followUpDate; // text

	/**
	 * Creates a new instance of HorseFarrierHistory
	 */
	public HorseFarrierHistory() {
		init();
	}

	//
	// Construcor for a particular record number
	//
	public HorseFarrierHistory(Integer rnum) {

		init();
		recordNumber = rnum;
		// If no row has this number, every field except recordNumber keeps the default set by
		// init().
		fetch();

	} // constructor for a particular record number

	//
	// Construcor for a particular record number and horse ID
	//
	public HorseFarrierHistory(int ID, Integer rnum) {

		init();
		horseNumber = ID;
		recordNumber = rnum;
		// fetch() overwrites horseNumber with the stored value when the row is found.
		fetch();

	} // constructor for a particular record number and horse ID

	/**
	 * Every construction checks the database metadata and creates the table if it is missing.
	 */
	private void init() {

		horseNumber = 0;
		recordNumber = 0;
		// recordDate is stored in the format code 7 produces. getRecordDateFormatted() turns it
		// into format 9.
		recordDate = DateFunctions.getTodaysDate(7)
				.toString();
		trimmed = "Yes";
		trimType = "";
		notes = "";
		reset = "No";
		newShoes = "No";
		shoeType = "";
		farrier = "";
		cost = "";
		// default follow-up date is six weeks from now
		Date nextDueDate = DateFunctions.addDaysToDate(42,
				DateFunctions.getTodaysDate());
		followUpDate = DateFunctions.date2String(nextDueDate);

		// set up the database if it doesn't exist
		if (!HorseFarrierHistory.existsDB()) {
			HorseFarrierHistory.createDB();
		}

	} // init

	public void display() {

		Log.logAlways("RecordNumber=" + recordNumber);
		Log.logAlways("HorseNumber=" + horseNumber);
		Log.logAlways("RecordDate=" + recordDate);
		Log.logAlways("Trimmed=" + trimmed);
		Log.logAlways("TrimType=" + trimType);
		Log.logAlways("Notes=" + notes);
		Log.logAlways("Reset=" + reset);
		Log.logAlways("ShoeType=" + shoeType);
		Log.logAlways("Farrier=" + farrier);
		Log.logAlways("Cost=" + cost);
		Log.logAlways("NewShoes=" + newShoes);
		Log.logAlways("FollowUpDate=" + followUpDate);

	}

	// getter Methods
	public int getRecordNumber() {
		return recordNumber;
	}

	public int getHorseNumber() {
		return horseNumber;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public String getRecordDateFormatted() {
		return DateFunctions.convertDate(recordDate, 5, 9);
	}

	public String getTrimmed() {
		return trimmed;
	}

	public String getTrimType() {
		return trimType;
	}

	public String getNotes() {
		return notes;
	}

	public String getReset() {
		return reset;
	}

	public String getShoeType() {
		return shoeType;
	}

	public String getFarrier() {
		return farrier;
	}

	public String getCost() {
		return cost;
	}

	public String getNewShoes() {
		return newShoes;
	}

	public String getFollowUpDate() {
		return followUpDate;
	}

	public String getFollowUpDateFormatted() {
		return DateFunctions.convertDate(followUpDate, 5, 9);
	}

	// setter methods
	public void setHorseNumber(int value) {
		horseNumber = value;
	}

	public void setRecordDate(String value) {
		recordDate = value;
	}

	public void setTrimmed(String value) {
		trimmed = value;
	}

	public void setTrimType(String value) {
		trimType = value;
	}

	public void setNotes(String value) {
		notes = value;
	}

	public void setReset(String value) {
		reset = value;
	}

	public void setShoeType(String value) {
		shoeType = value;
	}

	public void setFarrier(String value) {
		farrier = value;
	}

	public void setCost(String value) {
		cost = value;
	}

	public void setNewShoes(String value) {
		newShoes = value;
	}

	public void setFollowUpDate(String value) {
		followUpDate = value;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - none
	// return - boolean true if it exists else false
	//
	// check to see if this table already exists in the database
	//
	public static boolean existsDB() {

		boolean result = false;
		Connection con = DBConnection.getConnection();
		try {
			DatabaseMetaData dbm = con.getMetaData();
			// check if the farrier history table is there
			ResultSet rs = dbm.getTables(null, null, // catalog, schema
					"HORSEFARRIERHISTORY", // table name
					null);
			if (rs.next()) {
				result = true;
			} else {
				result = false;
			}
			rs.close();

		} catch (SQLException e) {
			Log.logError("HorseFarrierHistory.existsDB - sql exception " + e);
			e.printStackTrace();
		}

		return result;

	}// end existsDB

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - none
	// return - none
	//
	// use this method at your own risk to drop this table
	//
	public static void dropDB() {

		try {

			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"DROP TABLE HorseFarrierHistory");
			ps.executeUpdate();

		} catch (SQLException e) {
			Log.logError("HorseFarrierHistory.dropDB - sql exception " + e);
		}

	}// end dropDB

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - none
	// return - none
	//
	// create the database table
	//
	public static void createDB() {

		try {

			// Errors are logged, not thrown. If CREATE TABLE fails, the index is not attempted.
			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"CREATE TABLE HorseFarrierHistory"
									+ "("
									+ "RecordNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
									+ "HorseNumber INTEGER NOT NULL DEFAULT 0,"
									+ "RecordDate VARCHAR(32) NOT NULL DEFAULT '',"
									+ "Trimmed VARCHAR(20) NOT NULL DEFAULT 'Yes',"
									+ "TrimType VARCHAR(100) NOT NULL DEFAULT 'Yes',"
									+ "Notes VARCHAR(32000) NOT NULL DEFAULT '',"
									+ "Reset VARCHAR(20) NOT NULL DEFAULT 'No',"
									+ "ShoeType VARCHAR(100) NOT NULL DEFAULT '',"
									+ "Farrier VARCHAR(100) NOT NULL DEFAULT '',"
									+ "Cost VARCHAR(100) NOT NULL DEFAULT '',"
									+ "NewShoes VARCHAR(20) NOT NULL DEFAULT 'No',"
									+ "FollowUpDate VARCHAR(100) NOT NULL DEFAULT ''"
									+ ")");
			ps.executeUpdate();

			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"CREATE INDEX HorseFarrierHistoryIndex01 "
									+ "ON HorseFarrierHistory(RecordNumber ASC)");
			ps.executeUpdate();

		}

		catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.createDB - sql exception " + e);
		}

	}// end createDB

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - primary key
	// return - boolean true if it exists else false
	//
	// check to see if this ID already exists in the database
	//
	public static boolean exists(int ID) {

		ResultSet rs = null;
		try {

			Statement s = DBConnection.getConnection().createStatement();
			rs = s.executeQuery("select RecordNumber from HorseFarrierHistory "
					+ "where RecordNumber= " + ID);

			if (rs.next()) {
				return true;
			} else {
				return false;
			}

		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.exists-SQL Exception =" + e);
			return false;
		}

	}// end exists

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - none
	// return - none
	//
	// Retrieve one record from the database
	//
	private void fetch() {

		ResultSet rs = null;
		try {

			Statement s = DBConnection.getConnection().createStatement();

			rs = s.executeQuery("SELECT RecordNumber,HorseNumber,RecordDate,"
					+ "Trimmed,TrimType,Notes,Reset,ShoeType,"
					+ "Farrier,Cost,NewShoes,FollowUpDate "
					+ "FROM HorseFarrierHistory " + " WHERE RecordNumber = "
					+ this.recordNumber);

			if (rs.next()) {

				recordNumber = rs.getInt("RecordNumber");
				horseNumber = rs.getInt("HorseNumber");
				recordDate = rs.getString("RecordDate");
				trimmed = rs.getString("Trimmed");
				trimType = rs.getString("TrimType");
				notes = rs.getString("Notes");
				reset = rs.getString("Reset");
				shoeType = rs.getString("ShoeType");
				farrier = rs.getString("Farrier");
				cost = rs.getString("Cost");
				newShoes = rs.getString("NewShoes");
				followUpDate = rs.getString("FollowUpDate");

			} else {
				// record not found if you get here
				Log.debug("HorseFarrierHistory.fetch - no record found");
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.fetch - SQL Exception =" + e);
		}

	} // end fetch

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - none
	// return - horse number
	//
	// Insert one record into the database
	//
	public int insert() {

		try {

			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"INSERT INTO HorseFarrierHistory"
									+ "(HorseNumber,RecordDate,Trimmed,"
									+ "TrimType,Notes,Reset,ShoeType,Farrier,"
									+ "Cost,NewShoes,FollowUpDate) "
									+ "VALUES(?,?,?,?,?,?,?,?,?,?,?) ");

			int i = 1;
			ps.setInt(i++, this.horseNumber);
			ps.setString(i++, this.recordDate);
			ps.setString(i++, this.trimmed);
			ps.setString(i++, this.trimType);
			ps.setString(i++, this.notes);
			ps.setString(i++, this.reset);
			ps.setString(i++, this.shoeType);
			ps.setString(i++, this.farrier);
			ps.setString(i++, this.cost);
			ps.setString(i++, this.newShoes);
			ps.setString(i++, this.followUpDate);
			ps.executeUpdate();

			// retrieve primary key value of inserted record
			Statement s = DBConnection.getConnection().createStatement();
			// IDENTITY_VAL_LOCAL() gives the last identity generated on this connection, so it
			// must run on the connection that did the insert. Selecting FROM the table repeats
			// that value once per stored row, and only the first row is read.
			ResultSet rs = s.executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID "
					+ "FROM HorseFarrierHistory ");
			rs.next();
			this.recordNumber = rs.getInt("ID");
		}

		catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.insert - SQL Exception =" + e);
		}

		return horseNumber;

	} // end insert

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - none
	// return - none
	//
	// Update one row in the database
	//
	public void update() {

		try {

			// Matches on recordNumber. A record that was never fetched or inserted still has
			// recordNumber 0.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(
					"Update HorseFarrierHistory SET "
							+ "HorseNumber=?,"
							+ "RecordDate=?,"
							+ "Trimmed=?," 
							+ "TrimType=?,"
							+ "Notes=?,"
							+ "Reset=?," 
							+ "ShoeType=?," 
							+ "Farrier=?,"
							+ "Cost=?,"
							+ "NewShoes=?," 
							+ "FollowUpDate=? "
							+ "WHERE RecordNumber=" + this.recordNumber);

			int i = 1;
			ps.setInt(i++, this.horseNumber);
			ps.setString(i++, this.recordDate);
			ps.setString(i++, this.trimmed);
			ps.setString(i++, this.trimType);
			ps.setString(i++, this.notes);
			ps.setString(i++, this.reset);
			ps.setString(i++, this.shoeType);
			ps.setString(i++, this.farrier);
			ps.setString(i++, this.cost);
			ps.setString(i++, this.newShoes);
			ps.setString(i++, this.followUpDate);
			ps.executeUpdate();

		}

		catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.update - SQL Exception =" + e);
		}

	} // end update

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// parameter - none
	// return - none
	//
	// Delete one record from the database
	//
	public void delete() {

		try {

			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"DELETE FROM HorseFarrierHistory "
									+ " WHERE RecordNumber=" + this.recordNumber);

			ps.executeUpdate();

		}

		catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.delete - SQL Exception =" + e);
		}

	} // end delete

	//
	// parameter - ID (not used, the current record number is locked)
	// return - boolean true if row is locked for you, false on error
	//
	// Lock the row and leave the transaction active - make sure you unlock!
	//
	public boolean lock(int ID) {

		boolean rowLocked = false;

		try {

			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"SELECT HorseNumber from HorseFarrierHistory "
									+ " WHERE RecordNumber =" + this.recordNumber
									+ " FOR UPDATE");

			// Set autocommit to off so we can choose when to commit
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs = ps.executeQuery();

			// You got the row
			rowLocked = rs.next();

		}

		catch (SQLException e) {
			// you were unable to get the row
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.lock-SQL Exception =" + e);
		}

		return rowLocked;
	}

	//
	// parameter - none
	// return - boolean true if autocommit is back on, false on error
	//
	// commit to release locks and turn autocommit on
	//
	public boolean unlock() {

		boolean rowLockReleased = false;

		try {

			DBConnection.getConnection().commit();
			// This reads autocommit before it is switched back on. The value is replaced by the
			// check below.
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		}

		catch (SQLException e) {

			Log.logError("HorseFarrierHistory.unlock-SQL Exception =" + e);
		}

		// double check that autocommit is turned on
		try {
			// If commit() threw, setAutoCommit(true) was skipped, so this returns false.
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		}

		catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseFarrierHistory.unlock-SQL Exception =" + e);
		}

		return rowLockReleased;

	}// unlock

	public String[] getXML() {

		// Holds 14 entries: the opening tag, 12 fields and the closing tag. Adding a field means
		// raising this count.
		int XMLEntries = 14;
		String[] XMLArray = new String[XMLEntries];

		int i = 0;
		XMLArray[i++] = "<HorseFarrierHistory>";
		XMLArray[i++] = "<RecordNumber>" + this.recordNumber
				+ "</RecordNumber>";
		XMLArray[i++] = "<HorseNumber>" + this.horseNumber + "</HorseNumber>";
		XMLArray[i++] = "<RecordDate>" + xmlValue(this.recordDate)
				+ "</RecordDate>";
		XMLArray[i++] = "<Trimmed>" + xmlValue(this.trimmed) + "</Trimmed>";
		XMLArray[i++] = "<TrimType>" + xmlValue(this.trimType) + "</TrimType>";
		XMLArray[i++] = "<Notes>" + xmlValue(this.notes) + "</Notes>";
		XMLArray[i++] = "<Reset>" + xmlValue(this.reset) + "</Reset>";
		XMLArray[i++] = "<ShoeType>" + xmlValue(this.shoeType) + "</ShoeType>";
		XMLArray[i++] = "<Farrier>" + xmlValue(this.farrier) + "</Farrier>";
		XMLArray[i++] = "<Cost>" + xmlValue(this.cost) + "</Cost>";
		XMLArray[i++] = "<NewShoes>" + xmlValue(this.newShoes) + "</NewShoes>";
		XMLArray[i++] = "<FollowUpDate>" + xmlValue(this.followUpDate)
				+ "</FollowUpDate>";

		XMLArray[i++] = "</HorseFarrierHistory>";

		return XMLArray;
	}

	// return a single space if string is empty. (java XML)
	// otherwise escape XML markup characters
	private String xmlValue(String value) {
		if (value.isEmpty())
			return " ";
		else
			return value.replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;");

	}

	public void setXML(Node node) {

		Element element = (Element) node;

		// recordNumber is taken from the XML as given. An empty or non-numeric tag makes parseInt
		// throw NumberFormatException.
		this.recordNumber = getXMLNodeIntValue(element, "RecordNumber");
		this.horseNumber = getXMLNodeIntValue(element, "HorseNumber");
		this.recordDate = getXMLNodeValue(element, "RecordDate");
		this.trimmed = getXMLNodeValue(element, "Trimmed");
		this.trimType = getXMLNodeValue(element, "TrimType");
		this.notes = getXMLNodeValue(element, "Notes");
		this.reset = getXMLNodeValue(element, "Reset");
		this.shoeType = getXMLNodeValue(element, "ShoeType");
		this.farrier = getXMLNodeValue(element, "Farrier");
		this.cost = getXMLNodeValue(element, "Cost");
		this.newShoes = getXMLNodeValue(element, "NewShoes");
		this.followUpDate = getXMLNodeValue(element, "FollowUpDate");


	} // setXML

	/**
	 * Reads only the first element with this tag, at any depth, and only its first child node.
	 * Missing or empty tags, and the text "null" in any case, all give "".
	 */
	private String getXMLNodeValue(Element element, String stag) {

		NodeList node = null;
		Element subElement = null;
		NodeList subList = null;

		node = element.getElementsByTagName(stag);

		if (node != null) {

			subElement = (Element) node.item(0);
			if (subElement != null) {

				subList = subElement.getChildNodes();
				if (subList != null) {
					// E M P T Y Node
					if (subList.item(0) == null) {
						return "";
					} else if (subList.item(0).getNodeValue().trim()
							.equalsIgnoreCase("null")) {
						return "";
					} else {
						return subList.item(0).getNodeValue().trim();
					}

				} else
					return "";

			} else
				return "";

		} else
			return "";

	}

	private Integer getXMLNodeIntValue(Element element, String stag) {

		return Integer.parseInt(getXMLNodeValue(element, stag));
	}

}
