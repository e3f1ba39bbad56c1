/*
 * Stores one owner-change record for a horse as a row of the HorseOwnerHistory table, and moves
 * its seven fields between the object, the database and XML. Every constructor runs init. init
 * fills default values and, when the metadata lookup does not find the table, creates the table
 * and its index so later statements have a table to hit. The two-argument constructor sets the
 * horse and record numbers and then fetches the matching row; insert, update and delete write the
 * current fields back through the connection returned by DBConnection.getConnection. lock and
 * unlock bracket a guarded change: lock turns autocommit off and selects the row FOR UPDATE, and
 * unlock commits and turns autocommit back on. getXML writes one element per field, and setXML
 * reads them back by tag name.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HorseOwnerHistory {

	/**
	 * Identity value the database assigns when a row is inserted; together with horseNumber it
	 * picks the row in fetch, update, delete and lock.
	 */
	private int recordNumber;
	private int horseNumber;
	private String recordDate;
	private String owner;
	private String newOwner;
	/**
	 * Kept as free text rather than a number; the column holds at most 100 characters.
	 */
	private String salePrice;
	private String notes;

	public HorseOwnerHistory() {
		init();
	}

	/**
	 * If no row matches both numbers, fetch changes nothing, so the object keeps the init defaults
	 * with the given numbers; a null rnum throws NullPointerException when it is unboxed.
	 */
	public HorseOwnerHistory(int ID, Integer rnum) {
		init();
		horseNumber = ID;
		recordNumber = rnum;
		fetch();
	}

	private void init() {

		horseNumber = 0;
		recordNumber = 0;
		// The date and both owner fields get defaults here, so a new record starts dated by
		// DateFunctions with Settings' owner on both sides.
		this.recordDate = DateFunctions.getTodaysDate(7).toString();
		this.owner = Settings.getowner();
		this.newOwner = Settings.getowner();
		this.salePrice = "";
		this.notes = "";

		// Each new object pays for a metadata lookup, and only calls createDB when that lookup
		// reports no table.
		if (!existsDB()) createDB();
	}

	public void display() {
		Log.logAlways("RecordNumber=" + recordNumber);
		Log.logAlways("HorseNumber=" + horseNumber);
		Log.logAlways("RecordDate=" + recordDate);
		Log.logAlways("Owner=" + owner);
		Log.logAlways("NewOwner=" + newOwner);
		Log.logAlways("SalePrice=" + salePrice);
		Log.logAlways("Notes=" + notes);
	}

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
		// Returns recordDate reformatted by DateFunctions for display; the history table shows
		// this value and sorts it with its date comparator.
		return DateFunctions.convertDate(recordDate, 5, 9);
	}

	public String getOwner() {
		return owner;
	}

	public String getNewOwner() {
		return newOwner;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getNotes() {
		return notes;
	}

	public void setHorseNumber(int value) {
		horseNumber = value;
	}

	public void setRecordDate(String value) {
		recordDate = value;
	}

	public void setOwner(String value) {
		owner = value;
	}

	public void setNewOwner(String value) {
		newOwner = value;
	}

	public void setSalePrice(String value) {
		salePrice = value;
	}

	public void setNotes(String value) {
		notes = value;
	}

	// Table
	public static boolean existsDB() {

		boolean result = false;

		Connection con = DBConnection.getConnection();
		try {
			DatabaseMetaData dbm = con.getMetaData();

			// check if table exists
			ResultSet rs = dbm.getTables(null, null, "HORSEOWNERHISTORY", null);
			if (rs.next())
				result = true;
			else
				result = false;
			rs.close();
		} catch (SQLException e) {
			Log.logError("HorseOwnerHistory.existsDB - sql exception " + e);
			e.printStackTrace();
		}
		return result;
	}

	public static void dropDB() {
		try {
			DBConnection.getConnection()
					.prepareStatement("DROP TABLE HorseOwnerHistory").executeUpdate();
		} catch (SQLException e) {
			Log.logError("HorseOwnerHistory.dropDB - sql exception " + e);
		}
	}

	/**
	 * RecordNumber is an identity column, so insert leaves it out; every text column is NOT NULL
	 * with an empty default. Both statements share one try, so if the table creation fails the
	 * index is not attempted.
	 */
	public static void createDB() {

		try {
			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"CREATE TABLE HorseOwnerHistory(RecordNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,HorseNumber INTEGER NOT NULL DEFAULT 0,RecordDate "
									+ "VARCHAR(32000) NOT NULL DEFAULT '',Owner VARCHAR(32000) NOT NULL DEFAULT '',NewOwner VARCHAR(32000) NOT NULL DEFAULT '',SalePrice VARCHAR(100) NOT NULL DEFAULT '',Notes VARCHAR(32000) NOT NULL DEFAULT '')");
			ps.executeUpdate();
			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"CREATE INDEX HorseOwnerHistoryIndex01 ON HorseOwnerHistory(RecordNumber ASC)");
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.createDB - sql exception " + e);
		}
	}

	/**
	 * True when any history row exists for horse ID, whatever its record number; false when there
	 * is none or the query fails.
	 */
	public static boolean exists(int ID) {

		ResultSet rs = null;
		try {
			rs = DBConnection
					.getConnection()
					.createStatement()
					.executeQuery(
							"select HorseNumber from HorseOwnerHistory where HorseNumber= "
									+ ID);
			if (rs.next()) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.exists-SQL Exception =" + e);
		}
		return false;
	}

	/**
	 * Copies the row matching both horseNumber and recordNumber into the fields; with no match or
	 * an error, the fields are left as they were.
	 */
	private void fetch() {

		ResultSet rs = null;
		try {

			// Get record data
			rs = DBConnection
					.getConnection()
					.createStatement()
					.executeQuery(
							"SELECT RecordNumber,HorseNumber,RecordDate,Owner,NewOwner,SalePrice,Notes FROM HorseOwnerHistory  WHERE HorseNumber = "
									+ this.horseNumber
									+ " AND RecordNumber="
									+ this.recordNumber);
			if (rs.next()) {
				recordNumber = rs.getInt("RecordNumber");
				horseNumber = rs.getInt("HorseNumber");
				recordDate = rs.getString("RecordDate");
				owner = rs.getString("Owner");
				newOwner = rs.getString("NewOwner");
				salePrice = rs.getString("SalePrice");
				notes = rs.getString("Notes");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.fetch - SQL Exception =" + e);
		}
	}

	@SuppressWarnings("resource")
	public int insert() {

		try {
			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"INSERT INTO HorseOwnerHistory(HorseNumber,RecordDate,Owner,NewOwner,SalePrice,Notes) VALUES(?,?,?,?,?,?) ");
			int i = 1;
			ps.setInt(i++, this.horseNumber);
			ps.setString(i++, this.recordDate);
			ps.setString(i++, this.owner);
			ps.setString(i++, this.newOwner);
			ps.setString(i++, this.salePrice);
			ps.setString(i++, this.notes);
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.insert - SQL Exception =" + e);
		}
		return this.horseNumber;
	}

	public void update() {
		try {

			// The row is chosen by the current horseNumber and recordNumber, so both must equal
			// the stored row's values; otherwise no row changes and no error is raised.
			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"Update HorseOwnerHistory SET HorseNumber=?,RecordDate=?,Owner=?,NewOwner=?,SalePrice=?,Notes=? WHERE HorseNumber="
									+ this.horseNumber + " AND RecordNumber="
									+ this.recordNumber);
			int i = 1;
			ps.setInt(i++, this.horseNumber);
			ps.setString(i++, this.recordDate);
			ps.setString(i++, this.owner);
			ps.setString(i++, this.newOwner);
			ps.setString(i++, this.salePrice);
			ps.setString(i++, this.notes);
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.update - SQL Exception =" + e);
		}
	}

	public void delete() {
		try {

			// Deletes only the row matching both numbers; a non-matching pair deletes nothing.
			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"DELETE FROM HorseOwnerHistory  WHERE HorseNumber="
									+ this.horseNumber + " AND RecordNumber="
									+ this.recordNumber);
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.delete - SQL Exception =" + e);
		}
	}

	// Only one thread in the database can lock any row in this table for
	// update.
	// The other will wait for this one to commit.
	public boolean lock(int ID) {

		// NOTE: The connection autocommit must be set to first allow us to do
		// queries
		// without this locking the table, then turn AutoCommit off before
		// starting update.

		boolean rowLocked = false;
		try {
			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"SELECT HorseNumber from HorseOwnerHistory  WHERE HorseNumber = "
									+ this.horseNumber + " AND RecordNumber="
									+ this.recordNumber + " FOR UPDATE");

			// From here autocommit stays off even when the row is not found or the query throws,
			// so every lock call must be followed by unlock to commit and turn it back on.
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs = ps.executeQuery();
			// True only when the query returns the row, which then stays locked until the
			// transaction commits.
			rowLocked = rs.next();

		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.lock-SQL Exception =" + e);
		}
		return rowLocked;
	}

	public boolean unlock() {

		boolean rowLockReleased = false;
		try {
			// Committing ends the transaction, which releases the row lock taken by the FOR UPDATE
			// query in lock.
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			// turn autocommit back on
			DBConnection.getConnection().setAutoCommit(true);
		} catch (SQLException e) {
			Log.logError("HorseOwnerHistory.unlock-SQL Exception =" + e);

		}
		// This second read decides the return value whether or not the commit step failed: true
		// means autocommit is on again.
		try {
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseOwnerHistory.unlock-SQL Exception =" + e);

		}
		return rowLockReleased;
	}

	public String[] getXML() {

		// One opening tag, seven field elements and one closing tag.
		int XMLEntries = 9;
		String[] XMLArray = new String[XMLEntries];

		int i = 0;
		XMLArray[i++] = "<HorseOwnerHistory>";
		XMLArray[i++] = "<RecordNumber>" + recordNumber + "</RecordNumber>";
		XMLArray[i++] = "<HorseNumber>" + horseNumber + "</HorseNumber>";
		XMLArray[i++] = "<RecordDate>" + xmlValue(recordDate)
				+ "</RecordDate>";
		XMLArray[i++] = "<Owner>" + xmlValue(owner) + "</Owner>";
		XMLArray[i++] = "<NewOwner>" + xmlValue(newOwner) + "</NewOwner>";
		XMLArray[i++] = "<SalePrice>" + xmlValue(salePrice) + "</SalePrice>";
		XMLArray[i++] = "<Notes>" + xmlValue(notes) + "</Notes>";
		XMLArray[i++] = "</HorseOwnerHistory>";

		return XMLArray;
	}

	/**
	 * An empty value becomes a single space so the element keeps a text child, which
	 * getXMLNodeValue trims back to "". The ampersand is replaced first so the ampersands of the
	 * entities added afterwards are not escaped again; for example "A & B<" becomes "A &amp;
	 * B&lt;".
	 */
	private String xmlValue(String value) {
		if (value.isEmpty()) {
			return " ";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void setXML(Node node) {

		// The node must be an Element; RecordNumber and HorseNumber must hold integer text,
		// because parseInt throws NumberFormatException on an empty or missing value.
		Element element = (Element) node;

		this.recordNumber = getXMLNodeIntValue(element, "RecordNumber");
		this.horseNumber = getXMLNodeIntValue(element, "HorseNumber");
		this.recordDate = getXMLNodeValue(element, "RecordDate");
		this.owner = getXMLNodeValue(element, "Owner");
		this.newOwner = getXMLNodeValue(element, "NewOwner");
		this.salePrice = getXMLNodeValue(element, "SalePrice");
		this.notes = getXMLNodeValue(element, "Notes");
	}

	private String getXMLNodeValue(Element element, String tag) {

		// getElementsByTagName searches all descendants, so the first element with the tag in
		// document order is used.
		NodeList list = element.getElementsByTagName(tag);
		if (list != null) {
			Element subElement = (Element) list.item(0);
			if (subElement != null) {
				NodeList subList = subElement.getChildNodes();
				if (subList != null) {
					if (subList.item(0) != null) {

						// Text reading "null" in any letter case is treated as empty, as are a
						// missing element and an element with no child nodes.
						if (subList.item(0).getNodeValue().trim()
								.equalsIgnoreCase("null")) {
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
		// The text is already trimmed, so " 12 " gives 12; a failed parse is not caught here and
		// reaches setXML's caller.
		return Integer.parseInt(getXMLNodeValue(element, tag));
	}

}
