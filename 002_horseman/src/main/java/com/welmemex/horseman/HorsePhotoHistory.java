/*
 * Maps one row of the HorsePhotoHistory table (a horse's dated photo and thumbnail, with caption,
 * size fields and notes) onto an object, and moves it between the database and XML. Every
 * constructor runs init, which resets the fields and creates the table if it is missing. The keyed
 * constructors then load a row by PhotoNumber, or by horse and date. insert, update and delete
 * write the current fields back, and the database assigns PhotoNumber. lock and unlock bracket a
 * row lock on the shared connection by turning auto-commit off and later committing.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Base64Coder;
import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HorsePhotoHistory {
	
// ***************** MEMBER VARIABLES *****************
	private int HorseNumber;
	private int PhotoNumber;
	private String PhotoDate;
	private byte[] Thumbnail;
	private String Caption;
	private String AspectRatio;
	private String PhotoWidth;
	private String PhotoHeight;
	private byte[] Photo;
	private String PhotoNotes;

// ***************** CONSTRUCTORS *****************
	public HorsePhotoHistory() {
		init();
	}

	/**
	 * Loads the row with this PhotoNumber; if none exists, the other fields keep their init
	 * defaults.
	 */
	public HorsePhotoHistory(int number){
		init();
		PhotoNumber=number;
		fetchByNumber();
	}
	
	/**
	 * Loads the first row whose HorseNumber and PhotoDate both match exactly; with no match the
	 * object keeps those two values and init defaults for the rest.
	 */
	public HorsePhotoHistory(int ID, String rdate) {
		init();
		HorseNumber = ID;
		PhotoDate = rdate;
		fetch();
	}

	// Initialize values
	private void init() {
		HorseNumber = 0;
		PhotoNumber = 0;
		// Default date is today's date in the DateFunctions form selected by the code shown.
		PhotoDate = DateFunctions.getTodaysDate(7).toString();
		Thumbnail = new byte[0];
		Caption = "";
		AspectRatio = "";
		PhotoWidth = "";
		PhotoHeight = "";
		Photo = new byte[0];
		PhotoNotes = "";
		// Each construction queries the database metadata, so building an object is enough to make
		// sure the table exists before any fetch or insert.
		if (!existsDB()) {
			createDB();
		}
	}

	// ***************** METHODS *****************
	// Write to log file
	public void display() {
		Log.logAlways("HorseNumber=" + HorseNumber);
		Log.logAlways("PhotoNumber=" + PhotoNumber);
		Log.logAlways("PhotoDate=" + PhotoDate);
		// Byte arrays concatenate through their default toString, so the log shows an array
		// identity, not the image bytes.
		Log.logAlways("Thumbnail=" + Thumbnail);
		Log.logAlways("Caption=" + Caption);
		Log.logAlways("AspectRatio=" + AspectRatio);
		Log.logAlways("PhotoWidth=" + PhotoWidth);
		Log.logAlways("PhotoHeight=" + PhotoHeight);
		Log.logAlways("Photo=" + Photo);
		Log.logAlways("PhotoNotes=" + PhotoNotes);
	}

	// Start of Accessors
	public int getHorseNumber() {
		return HorseNumber;
	}

	public int getPhotoNumber() {
		return PhotoNumber;
	}

	public String getPhotoDate() {
		return PhotoDate;
	}

	public String getRecordDateFormatted() {
		return DateFunctions.convertDate(PhotoDate,5,9);			
	}

	public byte[] getThumbnail() {
		return Thumbnail;
	}

	public String getCaption() {
		return Caption;
	}

	public String getAspectRatio() {
		return AspectRatio;
	}

	public String getPhotoWidth() {
		return PhotoWidth;
	}

	public String getPhotoHeight() {
		return PhotoHeight;
	}

	public byte[] getPhoto() {
		return Photo;
	}

	public String getPhotoNotes() {
		return PhotoNotes;
	}


	// Start of Mutators
    public void setHorseNumber(int value){
	   HorseNumber=value;
    }

    public void setPhotoNumber(int value){
	   PhotoNumber=value;
    }

    public void setPhotoDate(String value){
	   PhotoDate=value;
    }

    public void setThumbnail(byte[] value){
	   Thumbnail=value;
    }

    public void setCaption(String value){
	   Caption=value;
    }

    public void setAspectRatio(String value){
	   AspectRatio=value;
    }

    public void setPhotoWidth(String value){
	   PhotoWidth=value;
    }

    public void setPhotoHeight(String value){
	   PhotoHeight=value;
    }

    public void setPhoto(byte[] value){
	   Photo=value;
    }

    public void setPhotoNotes(String value){
	   PhotoNotes=value;
    }


	// ***************** DATABASE METHODS *****************

	// Check if table exists
	public static boolean existsDB() {
		boolean result = false;
		ResultSet rs;

		Connection con = DBConnection.getConnection();
		try {
			DatabaseMetaData dbm = con.getMetaData();
			// The name is uppercase because unquoted SQL identifiers, like the one in createDB,
			// are stored uppercase under the SQL standard; a mixed-case name would not match.
			rs = dbm.getTables(null, null, "HORSEPHOTOHISTORY", null);
			if (rs.next())
				result = true;
			else
				result = false;
			rs.close();
		} catch (SQLException e) {
			Log.logError("HorsePhotoHistory.existsDB - sql exception " + e);
			e.printStackTrace();
		}
		return result;
	}

	public static void dropDB() {
		PreparedStatement ps;
		try {
			ps = DBConnection.getConnection().prepareStatement("DROP TABLE HorsePhotoHistory");
			ps.executeUpdate();
		} catch (SQLException e) {
			Log.logError("HorsePhotoHistory.dropDB - sql exception " + e);
		}
	}

	public static void createDB() {
		PreparedStatement ps;
		try {
			ps = DBConnection.getConnection().prepareStatement(
					"CREATE TABLE HorsePhotoHistory"
					+"("
					+"HorseNumber INTEGER NOT NULL DEFAULT 0,"
					+"PhotoNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
					+"PhotoDate VARCHAR(32) NOT NULL DEFAULT '',"
					+"Thumbnail BLOB(3M),"
					+"Caption VARCHAR(32000) NOT NULL DEFAULT '',"
					+"AspectRatio VARCHAR(32) NOT NULL DEFAULT '',"
					+"PhotoWidth VARCHAR(32) NOT NULL DEFAULT '',"
					+"PhotoHeight VARCHAR(32) NOT NULL DEFAULT '',"
					+"Photo BLOB(3M),"
					+"PhotoNotes VARCHAR(32000) NOT NULL DEFAULT ''"
					+")"
					);
			ps.executeUpdate();
			ps = DBConnection.getConnection().prepareStatement(
					"CREATE INDEX HorsePhotoHistoryIndex01 ON HorsePhotoHistory(PhotoNumber ASC)");
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.createDB - sql exception " + e);
		}
	}

	// Check if a record exists
	public static boolean exists(int ID) {
		Statement stmt;
		ResultSet rs = null;
		String query;

		try {
			stmt = DBConnection.getConnection().createStatement();
			query = "select HorseNumber from HorsePhotoHistory where HorseNumber= " + ID;
			rs = stmt.executeQuery(query);
			if (rs.next() == false)
				return false;
			else
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.exists-SQL Exception =" + e);
			return false;
		}
	}

	// Look up a record
	private void fetch() {
		PreparedStatement stmt;
		ResultSet rs = null;
		String query;

		try {
			// The horse number is an int concatenated into the text, while the date string is
			// bound as a parameter.
			query = "SELECT HorseNumber,PhotoNumber,PhotoDate,Thumbnail,Caption,AspectRatio,PhotoWidth,PhotoHeight,Photo,PhotoNotes FROM HorsePhotoHistory  WHERE HorseNumber = "
					+ HorseNumber + " AND PhotoDate=?";
			stmt = DBConnection.getConnection().prepareStatement(query);
			stmt.setString(1, PhotoDate);
			rs = stmt.executeQuery();
			if (rs.next()) {
				HorseNumber = rs.getInt("HorseNumber");
				PhotoNumber = rs.getInt("PhotoNumber");
				PhotoDate = rs.getString("PhotoDate");
				// getBytes returns null for a NULL BLOB column, so Thumbnail and Photo can be null
				// after a fetch even though init sets them to empty arrays.
				Thumbnail = rs.getBytes("Thumbnail");
				Caption = rs.getString("Caption");
				AspectRatio = rs.getString("AspectRatio");
				PhotoWidth = rs.getString("PhotoWidth");
				PhotoHeight = rs.getString("PhotoHeight");
				Photo = rs.getBytes("Photo");
				PhotoNotes = rs.getString("PhotoNotes");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.fetch - SQL Exception =" + e);
		}
	}

	private void fetchByNumber() {
		Statement stmt;
		ResultSet rs = null;
		String query;

		try {
			stmt = DBConnection.getConnection().createStatement();
			query = "SELECT HorseNumber,PhotoNumber,PhotoDate,Thumbnail,Caption,AspectRatio,PhotoWidth,PhotoHeight,Photo,PhotoNotes FROM HorsePhotoHistory  WHERE PhotoNumber = "
					+ PhotoNumber ;
			rs = stmt.executeQuery(query);
			if (rs.next()) {
				HorseNumber = rs.getInt("HorseNumber");
				PhotoNumber = rs.getInt("PhotoNumber");
				PhotoDate = rs.getString("PhotoDate");
				Thumbnail = rs.getBytes("Thumbnail");
				Caption = rs.getString("Caption");
				AspectRatio = rs.getString("AspectRatio");
				PhotoWidth = rs.getString("PhotoWidth");
				PhotoHeight = rs.getString("PhotoHeight");
				Photo = rs.getBytes("Photo");
				PhotoNotes = rs.getString("PhotoNotes");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.fetch - SQL Exception =" + e);
		}
	}

	/**
	 * Adds a new row from the current fields; the index i walks the nine placeholders in the same
	 * order as the column list.
	 */
	public int insert() {
		PreparedStatement ps;
		int i = 1;
		try {
			ps = DBConnection
					.getConnection().prepareStatement(
							"INSERT INTO HorsePhotoHistory("
							+"HorseNumber,"
							+"PhotoDate,"
							+"Thumbnail,"
							+"Caption,"
							+"AspectRatio,"
							+"PhotoWidth,"
							+"PhotoHeight,"
							+"Photo,"
							+"PhotoNotes"
							+") VALUES(?,?,?,?,?,?,?,?,?) "
							);
			ps.setInt(i++, HorseNumber);
			ps.setString(i++, PhotoDate);
			ps.setBytes(i++, Thumbnail);
			ps.setString(i++, Caption);
			ps.setString(i++, AspectRatio);
			ps.setString(i++, PhotoWidth);
			ps.setString(i++, PhotoHeight);
			ps.setBytes(i++, Photo);
			ps.setString(i++, PhotoNotes);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.insert - SQL Exception =" + e);
		}

		// Returns the horse number it was given; the PhotoNumber the database assigns is not read
		// back, so this object's PhotoNumber is unchanged.
		return HorseNumber;
	}

	/**
	 * Overwrites every non-key column of the row whose PhotoNumber equals this object's
	 * PhotoNumber; if no row has that number, nothing changes.
	 */
	public void update() {
		PreparedStatement ps;
		int i = 1;

		try {
			ps = DBConnection
					.getConnection().prepareStatement(
							"Update HorsePhotoHistory SET "
							+"HorseNumber=?,"
							+"PhotoDate=?,"
							+"Thumbnail=?,"
							+"Caption=?,"
							+"AspectRatio=?,"
							+"PhotoWidth=?,"
							+"PhotoHeight=?,"
							+"Photo=?,"
							+"PhotoNotes=?"
							+" WHERE PhotoNumber="+PhotoNumber
							);
			ps.setInt(i++, HorseNumber);
			ps.setString(i++, PhotoDate);
			ps.setBytes(i++, Thumbnail);
			ps.setString(i++, Caption);
			ps.setString(i++, AspectRatio);
			ps.setString(i++, PhotoWidth);
			ps.setString(i++, PhotoHeight);
			ps.setBytes(i++, Photo);
			ps.setString(i++, PhotoNotes);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.update - SQL Exception =" + e);
		}
	}

	public void delete() {
		PreparedStatement ps = null;

		try {
			ps = DBConnection.getConnection().prepareStatement("DELETE FROM HorsePhotoHistory  WHERE PhotoNumber="+PhotoNumber);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.delete - SQL Exception =" + e);
		}
	}

	// lock the record, return true if successful
	public boolean lock(int ID) {
		PreparedStatement psRowLock;
		ResultSet rs;
		boolean rowLocked = false;

		try {
			String rowLockSql = "SELECT HorseNumber from HorsePhotoHistory  WHERE PhotoNumber = ?"
					+ " FOR UPDATE";

			psRowLock = DBConnection.getConnection().prepareStatement(rowLockSql);
			psRowLock.setInt(1, ID);
			DBConnection.getConnection().setAutoCommit(false);
			rs = psRowLock.executeQuery();
			rowLocked = rs.next();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.lock-SQL Exception =" + e);
		}
		return rowLocked;
	}

	/**
	 * Commits to release the row lock, then restores auto-commit. The result is read from the
	 * connection afterwards, so it is true when auto-commit is back on.
	 */
	public boolean unlock() {
		boolean rowLockReleased = false;

		try {
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		} catch (SQLException e) {
			Log.logError("HorsePhotoHistory.unlock-SQL Exception =" + e);
		}

		try {
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorsePhotoHistory.unlock-SQL Exception =" + e);
		}
		return rowLockReleased;
	}

	// XML functions
	// get xml array
	public String[] getXML() {
		int i = 0;
		// Twelve lines: the opening tag, one line for each of the ten fields, and the closing tag.
		int XMLEntries = 12;

		String XMLArray[] = new String[XMLEntries];

		XMLArray[i++] = "<HorsePhotoHistory>";
		XMLArray[i++] = "<HorseNumber>" + HorseNumber + "</HorseNumber>";
		XMLArray[i++] = "<PhotoNumber>" + PhotoNumber + "</PhotoNumber>";

		XMLArray[i++] = "<PhotoDate>" + xmlValue(PhotoDate) + "</PhotoDate>";
		XMLArray[i++] = "<Thumbnail>" + xmlBase64Value(Thumbnail) + "</Thumbnail>";
		XMLArray[i++] = "<Caption>" + xmlValue(Caption) + "</Caption>";
		XMLArray[i++] = "<AspectRatio>" + xmlValue(AspectRatio) + "</AspectRatio>";
		XMLArray[i++] = "<PhotoWidth>" + xmlValue(PhotoWidth) + "</PhotoWidth>";
		XMLArray[i++] = "<PhotoHeight>" + xmlValue(PhotoHeight) + "</PhotoHeight>";
		XMLArray[i++] = "<Photo>" + xmlBase64Value(Photo) + "</Photo>";
		XMLArray[i++] = "<PhotoNotes>" + xmlValue(PhotoNotes) + "</PhotoNotes>";
		XMLArray[i++] = "</HorsePhotoHistory>";

		return XMLArray;
	}

	private String xmlValue(String value) {
		// An empty string becomes a single space; getXMLNodeValue trims it back to "" when the XML
		// is read again.
		if (value.isEmpty()){
			return " ";
		}
		// Ampersands are escaped first so that the ampersands added by later replacements are not
		// escaped twice; for example "a<b" gives "a&lt;b", whereas the reverse order would give
		// "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String xmlBase64Value(byte[] value) {
		if (value.length == 0){
			return " ";
		}
		return (new String(Base64Coder.encode(value)));
	}

	// set xml values
	public void setXML(Node node) {
		Element element = (Element) node;
		HorseNumber = getXMLNodeIntValue(element, "HorseNumber");
		PhotoNumber = getXMLNodeIntValue(element, "PhotoNumber");
		PhotoDate = getXMLNodeValue(element, "PhotoDate");
		// The image fields are Base64 text in XML and are decoded back into byte arrays here.
		Thumbnail = Base64Coder.decode(getXMLNodeValue(element, "Thumbnail"));
		Caption = getXMLNodeValue(element, "Caption");
		AspectRatio = getXMLNodeValue(element, "AspectRatio");
		PhotoWidth = getXMLNodeValue(element, "PhotoWidth");
		PhotoHeight = getXMLNodeValue(element, "PhotoHeight");
		Photo = Base64Coder.decode(getXMLNodeValue(element, "Photo"));
		PhotoNotes = getXMLNodeValue(element, "PhotoNotes");
	}

	/**
	 * Returns the trimmed text of the first child of the first matching descendant. A missing tag,
	 * an empty element, or the text "null" in any letter case all give "".
	 */
	private String getXMLNodeValue(Element element, String tag) {
		Element subElement;
		NodeList list;

		list = element.getElementsByTagName(tag);
		if (list != null) {
			subElement = (Element) list.item(0);
			if (subElement != null) {
				list = subElement.getChildNodes();
				if (list != null) {
					if (list.item(0) != null) {
						if (list.item(0).getNodeValue().trim().equalsIgnoreCase("null")) {
							return "";
						} else {
							return list.item(0).getNodeValue().trim();
						}
					} else {
						return "";
					}
				}
			}
		}
		return "";
	}
	private Integer getXMLNodeIntValue(Element element, String tag) {
		// Integer.parseInt throws NumberFormatException on "", so a missing or empty numeric tag
		// makes setXML fail.
		return Integer.parseInt(getXMLNodeValue(element, tag));
	}
}
