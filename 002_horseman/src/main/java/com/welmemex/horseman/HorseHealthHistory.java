/*
 * Holds one health incident of a horse (type, descriptions, treatment, cost, medications and
 * dates) and reads and writes it as a row of the HorseHealthHistory table over the connection that
 * DBConnection.getConnection returns. Every constructor runs init, which resets the fields and
 * creates the table when the metadata lookup does not find it; constructors given a record number
 * then load that row with fetch. insert, update and delete write the fields back, lock and unlock
 * bracket an edit with a FOR UPDATE row lock, and getXML and setXML turn the fields into XML lines
 * and back. Database methods catch and log SQL errors, so callers see default or unchanged values
 * rather than exceptions.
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
import java.sql.Statement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HorseHealthHistory {
	
	private int horseNumber = 0;
	/**
	 * Key generated by the database; it is 0 until fetch finds a row or insert reads back the new
	 * key.
	 */
	private Integer recordNumber = 0;
	/**
	 * Dates are held as text; the Formatted getters convert them through DateFunctions.convertDate
	 * for display.
	 */
	private String recordDate = "";
	private String incidentType = "";
	private String incidentDescription = "";
	private String treatmentDescription = "";
	private String medications = "";
	private String treatmentOutcome = "";
	private String treatedBy = "";
	private String cost = "";
	private String followUpDate = "";


	public HorseHealthHistory(){
		init();
	}
	
	/**
	 * horseNumber stays 0 unless fetch finds the row, whose HorseNumber then replaces it.
	 */
	public HorseHealthHistory(final Integer rnum){
		init();
		recordNumber = rnum;
		fetch();
	}
	
	/**
	 * fetch overwrites ID with the stored HorseNumber when the row exists. For example, (5, 99)
	 * with no row 99 leaves horseNumber 5, recordNumber 99, and every other field at its init
	 * value.
	 */
	public HorseHealthHistory(final int ID,final Integer rnum){
		init();
		horseNumber = ID;
		recordNumber = rnum;
		fetch();
	}
	
	private void init(){
		horseNumber = 0;
		recordNumber = 0;
		// New records default to today's date as returned by DateFunctions.getTodaysDate(7).
		recordDate = DateFunctions.getTodaysDate(7).toString();
		incidentType = "";
		incidentDescription = "";
		treatmentDescription = "";
		medications = "";
		treatmentOutcome = "";
		treatedBy = "";
		cost = "";
		followUpDate = "";
		
		// The metadata lookup runs on every construction; if the lookup fails it returns false,
		// and createDB is then tried, whose own error is only logged.
		if (!existsDB()){
			createDB();
		}
	}

	public void display(){
		Log.logAlways("RecordNumber="+ recordNumber);
		Log.logAlways("HorseNumber="+horseNumber);
		Log.logAlways("RecordDate="+recordDate);
		Log.logAlways("IncidentType="+incidentType);
		Log.logAlways("IncidentDescription="+incidentDescription);
		Log.logAlways("TreatmentDescription="+treatmentDescription);
		Log.logAlways("TreatmentOutcome="+treatmentOutcome);
		Log.logAlways("TreatedBy="+treatedBy);
		Log.logAlways("Cost="+cost);
		Log.logAlways("Medications="+medications);
		Log.logAlways("FollowUpDate="+followUpDate);
	}
	
	public int getRecordNumber(){
		return this.recordNumber;
	}

	public int getHorseNumber(){
		return this.horseNumber;
	}	
	
	public String getRecordDate(){
		return this.recordDate;
	}

	public String getRecordDateFormatted(){
		return DateFunctions.convertDate(this.recordDate, 5, 9);
	}
	
	public String getIncidentType(){
		return this.incidentType;
	}
	
	public String getIncidentDescription(){
		return this.incidentDescription;
	}

	public String getTreatmentDescription(){
		return this.treatmentDescription;
	}

	public String getTreatmentOutcome(){
		return this.treatmentOutcome;
	}
	
	public String getTreatedBy(){
		return this.treatedBy;
	}

	public String getCost(){
		return this.cost;
	}

	public String getMedications(){
		return this.medications;
	}
	
	public String getFollowUpDate(){
		return this.followUpDate;
	}
	
	public String getFollowUpDateFormatted(){
		return DateFunctions.convertDate(this.followUpDate, 5, 9);
	}
	
	public void setHorseNumber(final int value){
		this.horseNumber = value;
	}
	
	public void setRecordDate(final String value){
		this.recordDate = value;
	}

	public void setIncidentType(final String value){
		this.incidentType = value;
	}
	
	public void setIncidentDescription(final String value){
		this.incidentDescription = value;
	}
	
	public void setTreatmentDescription(final String value){
		this.treatmentDescription = value;
	}
	
	public void setTreatmentOutcome(final String value){
		this.treatmentOutcome = value;
	}
	
	public void setTreatedBy(final String value){
		this.treatedBy = value;
	}
	
	public void setCost(final String value){
		this.cost = value;
	}
	
	public void setMedications(final String value){
		this.medications = value;
	}
	
	public void setFollowUpDate(final String value){
		this.followUpDate = value;
	}
	
	public static boolean existsDB(){
		boolean result = false;
		Connection con = DBConnection.getConnection();
		try {
			DatabaseMetaData dbm = con.getMetaData();
			// Unquoted names in CREATE TABLE are folded to upper case, so the lookup uses the
			// upper-case name; the null catalog, schema and type arguments match any.
			ResultSet rs = dbm.getTables(null, null, "HORSEHEALTHHISTORY", null);
	          if (rs.next()) {
	        	  result = true;
	          } else {
	        	  result = false;
	          }
	          rs.close();
		} catch (SQLException e) {
			Log.logError("HorseHealthHistory.existsDB - sql exception " + e);
			e.printStackTrace();
		}
		return result;
	}
	         
	public static void dropDB(){
		PreparedStatement ps;
		try {
			ps = DBConnection.getConnection().prepareStatement("DROP TABLE HorseHealthHistory");
			ps.executeUpdate();
		} catch (SQLException e) {
			Log.logError("HorseHealthHistory.dropDB - sql exception " + e);
		}
	}

	public static void createDB(){
		
			PreparedStatement ps;
			try {
				// RecordNumber is an identity column filled by the database, which is why insert
				// leaves it out of its column list. Every column is NOT NULL with an empty
				// default.
				ps = DBConnection.getConnection()
					.prepareStatement(
							"CREATE TABLE HorseHealthHistory("
									+ "RecordNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
									+ "HorseNumber INTEGER NOT NULL DEFAULT 0,"
									+ "RecordDate VARCHAR(32) NOT NULL DEFAULT '',"
									+ "IncidentType VARCHAR(320) NOT NULL DEFAULT '',"
									+ "IncidentDescription VARCHAR(32000) NOT NULL DEFAULT '',"
									+ "TreatmentDescription VARCHAR(32000) NOT NULL DEFAULT '',"
									+ "TreatmentOutcome VARCHAR(32000) NOT NULL DEFAULT '',"
									+ "TreatedBy VARCHAR(32000) NOT NULL DEFAULT '',"
									+ "Cost VARCHAR(100) NOT NULL DEFAULT '',"
									+ "Medications VARCHAR(32000) NOT NULL DEFAULT '',"
									+ "FollowUpDate VARCHAR(100) NOT NULL DEFAULT '')");
				ps.executeUpdate();

				ps = DBConnection.getConnection()
					.prepareStatement("CREATE INDEX HorseHealthHistoryIndex01 ON HorseHealthHistory(RecordNumber ASC)");
			} catch (Exception e) {
				e.printStackTrace();
				Log.logError("HorseHealthHistory.createDB - sql exception " + e);
			}
			
	}

	/**
	 * Looks up by RecordNumber, not by horse; the result is true only when a row with that key
	 * exists, and false also when the query fails.
	 */
	public static boolean exists(final int ID) {
		boolean r = false;
		ResultSet rs = null;
		try {
			Statement s = DBConnection.getConnection().createStatement();
			rs = s.executeQuery("select RecordNumber from HorseHealthHistory where RecordNumber= " + ID);
			if (rs.next()) {
				r = true;
			} else {
				r = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseHealthHistory.exists-SQL Exception =" + e);
		}
		return r;
	}

	private void fetch() {
		ResultSet rs = null;
		try {
			Statement s = DBConnection.getConnection().createStatement();
			// Loads by the current recordNumber; on a match every field, including horseNumber, is
			// replaced, and with no match the fields keep their values.
			rs = s.executeQuery("SELECT RecordNumber,HorseNumber,RecordDate,IncidentType,IncidentDescription,TreatmentDescription,TreatmentOutcome,TreatedBy,Cost,Medications,FollowUpDate FROM HorseHealthHistory "
							+ " WHERE RecordNumber = " + recordNumber);
			if (rs.next()) {
				this.recordNumber = rs.getInt("RecordNumber");
				this.horseNumber = rs.getInt("HorseNumber");
				this.recordDate = rs.getString("RecordDate");		
				this.incidentType = rs.getString("IncidentType");		
				this.incidentDescription = rs.getString("IncidentDescription");		
				this.treatmentDescription = rs.getString("TreatmentDescription");
				this.treatmentOutcome = rs.getString("TreatmentOutcome");
				this.treatedBy = rs.getString("TreatedBy");
				this.cost = rs.getString("Cost");
				this.medications = rs.getString("Medications");
				this.followUpDate = rs.getString("FollowUpDate");
			} else {
				Log.debug("HorseHealthHistory.fetch - no record found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseHealthHistory.fetch - SQL Exception =" + e);
		}
	}

	/**
	 * Stores the fields as a new row and puts the generated key into recordNumber; the value
	 * returned is horseNumber, so callers read the new key through getRecordNumber.
	 */
	public int insert() {
		try {
			PreparedStatement ps = DBConnection.getConnection()
				.prepareStatement("INSERT INTO HorseHealthHistory("
					+ "HorseNumber,RecordDate,IncidentType,IncidentDescription,TreatmentDescription," 
					+ "TreatmentOutcome,TreatedBy,Cost,Medications,FollowUpDate)"
					+ " VALUES(?,?,?,?,?,?,?,?,?,?) "
					);
			int i = 1;
			ps.setInt(i++, horseNumber);
			ps.setString(i++, recordDate); 
			ps.setString(i++, incidentType); 
			ps.setString(i++, incidentDescription); 
			ps.setString(i++, treatmentDescription); 
			ps.setString(i++, treatmentOutcome); 
			ps.setString(i++, treatedBy); 
			ps.setString(i++, cost); 
			ps.setString(i++, medications); 
			ps.setString(i++, followUpDate); 
	
			ps.executeUpdate();

			// read back the generated record number
			Statement s = DBConnection.getConnection().createStatement();
			// IDENTITY_VAL_LOCAL gives the last identity value generated on this connection.
			// Selecting it FROM the table yields one row per table row, all with that same value,
			// and the row just inserted guarantees at least one.
			ResultSet rs = s.executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM HorseHealthHistory ");
			rs.next();
			this.recordNumber = rs.getInt("ID");

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseHealthHistory.insert - SQL Exception =" + e);
		}
		return this.horseNumber;
	}

	/**
	 * Rewrites all ten data columns of the row keyed by recordNumber from the current fields, so
	 * every field should be set, by fetch or by setters, before calling; otherwise unset fields
	 * overwrite stored values with their init defaults.
	 */
	public void update() {
		try {
			PreparedStatement ps = DBConnection.getConnection()
					.prepareStatement("Update HorseHealthHistory SET "
							+ "HorseNumber=?,RecordDate=?,IncidentType=?,IncidentDescription=?,TreatmentDescription=?," 
							+ "TreatmentOutcome=?,TreatedBy=?,Cost=?,Medications=?,FollowUpDate=?"
							+ " WHERE RecordNumber=" + recordNumber);
			int i = 1;
			ps.setInt(i++, horseNumber);
			ps.setString(i++, recordDate); 
			ps.setString(i++, incidentType); 
			ps.setString(i++, incidentDescription); 
			ps.setString(i++, treatmentDescription); 
			ps.setString(i++, treatmentOutcome); 
			ps.setString(i++, treatedBy); 
			ps.setString(i++, cost); 
			ps.setString(i++, medications); 
			ps.setString(i++, followUpDate); 
	
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseHealthHistory.update - SQL Exception =" + e);
		}
	}
	
	/**
	 * Removes the row keyed by recordNumber; the field keeps its value afterwards.
	 */
	public void delete() {
		try {
			PreparedStatement ps = DBConnection.getConnection()
					.prepareStatement("DELETE FROM HorseHealthHistory "
							+ " WHERE RecordNumber=" + recordNumber);
			ps.executeUpdate();
			// if this was for dental work, then delete the entry from HorseDentalRecord
			if (incidentType.equalsIgnoreCase("Dental Work")){
				ps = DBConnection.getConnection()
						.prepareStatement("DELETE FROM HorseDentalRecord "
								+ " WHERE HorseNumber="+horseNumber
								+ " AND HealthRecordNumber=" + recordNumber);
				ps.executeUpdate();			
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseHealthHistory.delete - SQL Exception =" + e);

		}
	}

	/**
	 * Turns off autocommit on the shared connection, so the FOR UPDATE lock is held until unlock
	 * commits. Returns true if the row was found.
	 */
	public boolean lock(final int ID) {
		boolean rowLocked = false;
		ResultSet rs;
		try {
			// The row is chosen by this object's recordNumber field.
			PreparedStatement ps = DBConnection.getConnection()
					.prepareStatement("SELECT HorseNumber from HorseHealthHistory "
							+ " WHERE RecordNumber =" + recordNumber + " FOR UPDATE");
			// Set before the query runs, so the lock belongs to an open transaction; autocommit
			// stays off on the shared connection until unlock, which affects every other statement
			// issued through it in the meantime.
			DBConnection.getConnection().setAutoCommit(false);
			rs = ps.executeQuery();
			rowLocked = rs.next();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseHealthHistory.lock-SQL Exception =" + e);
		}
		return rowLocked;
	}

	public boolean unlock() {
		boolean rowLockReleased = false;

		try {
			// The commit ends the transaction opened by lock and releases its row lock.
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		} catch (SQLException e) {
			Log.logError("HorseHealthHistory.unlock-SQL Exception =" + e);
		}

		try {
			// This second read decides the result: true once autocommit is back on, false if it
			// could not be read.
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseHealthHistory.unlock-SQL Exception =" + e);
		}
		return rowLockReleased;
	}

	public String[] getXML() {
		// One opening tag, eleven field elements and one closing tag make the 13 entries.
		int XMLEntries = 13;
		String[]  XMLArray = new String[XMLEntries];
		int i = 0;

		XMLArray[i++] = "<HorseHealthHistory>";
		XMLArray[i++] = "<RecordNumber>" + recordNumber + "</RecordNumber>";
		XMLArray[i++] = "<HorseNumber>" + horseNumber + "</HorseNumber>";
		XMLArray[i++] = "<RecordDate>" + xmlValue(recordDate) + "</RecordDate>";
		XMLArray[i++] = "<IncidentType>" + xmlValue(incidentType) + "</IncidentType>";
		XMLArray[i++] = "<IncidentDescription>" + xmlValue(incidentDescription) + "</IncidentDescription>";
		XMLArray[i++] = "<TreatmentDescription>" + xmlValue(treatmentDescription) + "</TreatmentDescription>";
		XMLArray[i++] = "<TreatmentOutcome>" + xmlValue(treatmentOutcome) + "</TreatmentOutcome>";
		XMLArray[i++] = "<TreatedBy>" + xmlValue(treatedBy) + "</TreatedBy>";
		XMLArray[i++] = "<Cost>" + xmlValue(cost) + "</Cost>";
		XMLArray[i++] = "<Medications>" + xmlValue(medications) + "</Medications>";
		XMLArray[i++] = "<FollowUpDate>" + xmlValue(followUpDate) + "</FollowUpDate>";
		XMLArray[i++] = "</HorseHealthHistory>";

		return XMLArray;
	}
	/**
	 * Escapes & first so that the entities made for < and > are not escaped again; for example,
	 * "a<b&c" becomes "a&lt;b&amp;c". An empty value is written as a single space, which
	 * getXMLNodeValue trims back to "".
	 */
	private String xmlValue(final String value){
		if (value.isEmpty()){
			return " ";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * Expects the element produced by getXML; a missing or empty RecordNumber or HorseNumber makes
	 * Integer.parseInt throw NumberFormatException, and fields assigned before that point keep
	 * their new values.
	 */
	public void setXML(final Node node) {
		Element element = (Element) node;
		
		this.recordNumber = getXMLNodeIntValue(element, "RecordNumber");
		this.horseNumber = getXMLNodeIntValue(element, "HorseNumber");
		this.recordDate = getXMLNodeValue(element, "RecordDate");
		this.incidentType = getXMLNodeValue(element, "IncidentType");
		this.incidentDescription = getXMLNodeValue(element, "IncidentDescription");
		this.treatmentDescription = getXMLNodeValue(element, "TreatmentDescription");
		this.treatmentOutcome = getXMLNodeValue(element, "TreatmentOutcome");
		this.treatedBy = getXMLNodeValue(element, "TreatedBy");
		this.cost = getXMLNodeValue(element, "Cost");
		this.medications = getXMLNodeValue(element, "Medications");
		this.followUpDate = getXMLNodeValue(element, "FollowUpDate");
	}

	/**
	 * Takes the first descendant element with the tag and the trimmed value of its first child
	 * node; a missing tag, an element with no children, or the text "null" in any case all give
	 * "".
	 */
	private String getXMLNodeValue(final Element element, final String tag) {
		NodeList list = null;
		Element subElement = null;
		NodeList subList = null;
		list = element.getElementsByTagName(tag);
		if (list != null) {
			subElement = (Element) list.item(0);
			if (subElement != null) {
				subList = subElement.getChildNodes();
				if (subList != null) {
					if (subList.item(0) != null) {
						if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null")){
							return "";
						}
						return subList.item(0).getNodeValue().trim();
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

	private Integer getXMLNodeIntValue(final Element element, final String tag) {

		return Integer.parseInt(getXMLNodeValue(element, tag));
	}	

}
