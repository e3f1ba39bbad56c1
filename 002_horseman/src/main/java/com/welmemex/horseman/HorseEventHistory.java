/*
 * Holds one event or race record for a horse and keeps it in step with the HorseEventHistory table
 * and with an XML form. Every construction runs init, which resets the fields to empty strings and
 * today's date and creates the table when existsDB finds none. The two-argument constructor then
 * loads the row keyed by recordNumber. insert, update, delete and lock all key on recordNumber,
 * and insert fills it from the generated identity. lock turns off auto-commit through
 * DBConnection, so unlock must follow to commit and turn it back on.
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

public class HorseEventHistory {
	private int horseNumber;
	/**
	 * Row key, 0 until fetch, insert or setXML sets it; every row-level statement below uses it in
	 * its WHERE clause or reads it back after insert.
	 */
	private Integer recordNumber;
	/**
	 * Kept as text, matching the VARCHAR(32) RecordDate column, so ordering and comparison by the
	 * database follow string order.
	 */
	private String recordDate; 
	private String eventType;
	private String eventName;
	private String eventLocation;
	private String eventrider;
	private String judge;
	private String eventClass;
	private String entryfee;
	private String place;
	private String classSize;
	private String score;
	private String winnings;
	private String notes;
	private String raceTrackCondition;
	private String raceType;
	private String raceDistance;
	private String raceWeight;
	private String raceTrackTime;
	private String racePurseSize;


	public HorseEventHistory() {
		init();
	}
	/**
	 * Only rnum selects the row; when a row is found its HorseNumber replaces ID. When no row
	 * matches, the fields keep their init defaults and horseNumber stays ID.
	 */
	public HorseEventHistory(int ID, Integer rnum) {
		init();
		horseNumber = ID;
		recordNumber = rnum;
		fetch();
	}
	private void init(){
		horseNumber = 0;
		recordNumber = 0;
		// The argument 7 is a DateFunctions format code; the result is stored as its string form.
		recordDate = DateFunctions.getTodaysDate(7).toString();
		eventType = "";
		eventName = "";
		eventLocation = "";
		eventrider = "";
		judge = "";
		eventClass = "";
		entryfee = "";
		place = "";
		classSize = "";
		score = "";
		winnings = "";
		notes = "";
		raceTrackCondition = "";
		raceType = "";
		raceDistance = "";
		raceWeight = "";
		raceTrackTime = "";
		racePurseSize = "";
		// This check runs on every construction, so each new instance queries table metadata once.
		if (!HorseEventHistory.existsDB()) {
			HorseEventHistory.createDB();
		}
	}
	public void display() {
		Log.logAlways(textFormat("RecordNumber",String.valueOf(recordNumber)) );
		Log.logAlways(textFormat("HorseNumber",horseNumber) );
		Log.logAlways(textFormat("RecordDate",recordDate) );
		Log.logAlways(textFormat("EventType",eventType) );
		Log.logAlways(textFormat("EventName",eventName) );
		Log.logAlways(textFormat("EventLocation",eventLocation) );
		Log.logAlways(textFormat("Judge",judge) );
		Log.logAlways(textFormat("EventClass",eventClass) );
		Log.logAlways(textFormat("EntryFee",entryfee) );
		Log.logAlways(textFormat("EventRider",eventrider) );
		Log.logAlways(textFormat("Place",place) );
		Log.logAlways(textFormat("classSize",classSize) );
		Log.logAlways(textFormat("score",score) );
		Log.logAlways(textFormat("winnings",winnings) );
		Log.logAlways(textFormat("notes",notes) );
		Log.logAlways(textFormat("raceTrackCondition",raceTrackCondition) );
		Log.logAlways(textFormat("raceType",raceType) );
		Log.logAlways(textFormat("raceDistance",raceDistance) );
		Log.logAlways(textFormat("raceWeight",raceWeight) );
		Log.logAlways(textFormat("raceTrackTime",raceTrackTime) );
		Log.logAlways(textFormat("racePurseSize",racePurseSize) );
	}
	/**
	 * Joins a label and value as label=value for display, e.g. textFormat("Place","2") gives
	 * "Place=2".
	 */
	private String textFormat(String text, String value){
		return text + "=" + value ;
	}
	/**
	 * Overload for the int horseNumber; recordNumber goes through String.valueOf instead.
	 */
	private String textFormat(String text, int value){
		return text + "=" + value ;
	}
	
	// GET methods
	public int getRecordNumber() {return recordNumber;}
	public int getHorseNumber() {return horseNumber;}
	public String getRecordDate() {return recordDate;}
	/**
	 * Reformats the stored date text through DateFunctions.convertDate with codes 5 and 9; the
	 * field itself is not changed.
	 */
	public String getRecordDateFormatted() { return DateFunctions.convertDate(recordDate, 5, 9); }
	public String getEventType() {return eventType;}
	public String getEventName() {return eventName;}
	public String getEventLocation (){return eventLocation;}
	public String getJudge () {return judge;}
	public String getEventClass() {return eventClass;}
	public String getEntryFee (){return entryfee;}
	public String getEventRider () {return eventrider;}
	public String getPlace() {return place;}
	public String getClassSize() {return classSize;}
	public String getScore () {return score;}
	public String getWinnings () {return winnings;}
	public String getNotes() {return notes;}
	public String getRaceTrackCondition() {return raceTrackCondition;}
	public String getRaceType() {return raceType;}
	public String getRaceDistance() {return raceDistance;}
	public String getRaceWeight() {return raceWeight;}
	public String getRaceTrackTime() {return raceTrackTime;}
	public String getRacePurseSize (){return racePurseSize;}

	// SET methods
	public void setHorseNumber(int value) {horseNumber = value;}
	/**
	 * No setter exists for recordNumber; it changes only through the constructor, fetch, insert or
	 * setXML.
	 */
	public void setRecordDate (String value) {recordDate =value;}
	public void setEventType(String value) {eventType = value;}
	public void setEventName (String value) {eventName = value;}
	public void setEventLocation (String value) {eventLocation = value;}
	public void setJudge (String value) {judge = value;}
	public void setEventClass (String value) {eventClass =value;}
	public void setEntryFee (String value) {entryfee = value;}
	public void setEventRider (String value) {eventrider = value;}
	public void setPlace (String value) {place = value;}
	public void setClassSize (String value) {classSize = value;}
	public void setScore (String value) {score = value;}
	public void setWinnings (String value) {winnings = value;}
	public void setNotes (String value) {notes = value;}
	public void setRaceTrackCondition (String value) {raceTrackCondition = value;}
	public void setRaceType (String value) {raceType = value;}
	public void setRaceDistance (String value) {raceDistance = value;}
	public void setRaceWeight (String value) {raceWeight = value;}
	public void setRaceTrackTime (String value) {raceTrackTime = value;}
	public void setRacePurseSize (String value) {racePurseSize = value;}


	// Database Methods
	
	public static boolean existsDB() {
		boolean result = false;
		Connection con = DBConnection.getConnection();
		try {
			DatabaseMetaData dbm = con.getMetaData();
			// Unquoted identifiers are folded to upper case under standard SQL, so the lookup uses
			// the upper-case form of the name createDB uses; a mixed-case pattern would match
			// nothing.
			ResultSet rs = dbm.getTables(null, null, "HORSEEVENTHISTORY", null);
			if (rs.next())
				result = true;
			else
				result =false;
			rs.close();
		}
		catch (java.sql.SQLException e){
			// On an SQL error the result stays false, so init will then attempt createDB.
			Log.logError("HorseEventHistory.existsDB - sql exception " +e);
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Errors, including a missing table, are only logged.
	 */
	public static void dropDB() {
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE HorseEventHistory");
			ps.executeUpdate();
		}
		catch (java.sql.SQLException e){
			Log.logError("HorseEventHistory.dropDB - sql exception " +e);
		}
	}
	public static void createDB(){
		try {
			// RecordNumber is GENERATED ALWAYS, so insert must leave it out of its column list.
			// Every other column is NOT NULL, so a field set to null makes insert or update fail,
			// and that failure is only logged.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("CREATE TABLE HorseEventHistory(" +
															"RecordNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY," +
															"HorseNumber INTEGER NOT NULL DEFAULT 0," +
															"RecordDate VARCHAR(32) NOT NULL DEFAULT ''," +
															"EventType VARCHAR(320) NOT NULL DEFAULT ''," +
															"EventName VARCHAR(32000) NOT NULL DEFAULT ''," +
															"EventLocation VARCHAR(32000) NOT NULL DEFAULT ''," +
															"Judge VARCHAR(32000) NOT NULL DEFAULT ''," +
															"EventClass VARCHAR(32000) NOT NULL DEFAULT ''," +
															"EntryFee VARCHAR(100) NOT NULL DEFAULT ''," +
															"EventRider VARCHAR(32000) NOT NULL DEFAULT ''," +
															"Place VARCHAR(100) NOT NULL DEFAULT ''," +
															"ClassSize VARCHAR(100) NOT NULL DEFAULT ''," +
															"Score VARCHAR(100) NOT NULL DEFAULT ''," +
															"Winnings VARCHAR(100) NOT NULL DEFAULT ''," +
															"Notes VARCHAR(32000) NOT NULL DEFAULT ''," +
															"RaceTrackCondition VARCHAR(100) NOT NULL DEFAULT ''," +
															"RaceType VARCHAR(100) NOT NULL DEFAULT ''," +
															"RaceDistance VARCHAR(100) NOT NULL DEFAULT ''," +
															"RaceWeight VARCHAR(100) NOT NULL DEFAULT '',"+
															"RaceTrackTime VARCHAR(100) NOT NULL DEFAULT '',"+
															"RacePurseSize VARCHAR(100) NOT NULL DEFAULT '')");
			ps.executeUpdate();
			// Runs only if CREATE TABLE succeeded, since an exception there skips straight to the
			// catch.
			ps = DBConnection.getConnection().prepareStatement("CREATE INDEX HorseEventHistoryIndex01 ON HorseEventHistory(RecordNumber ASC)");
			ps.executeUpdate();
		} catch (Exception e){
			e.printStackTrace();
			Log.logError("HorseEventHistory.createDB - sql exception " +e);
		}
	}


	/**
	 * ID is a record number, not a horse number; returns false both when no row matches and on an
	 * SQL error.
	 */
	public static boolean exists(int ID) {
		ResultSet rs = null;
		try {
			rs = DBConnection.getConnection().createStatement().executeQuery("select RecordNumber from HorseEventHistory where RecordNumber= "+ ID );
			if (rs.next()) {
				return true;
			}
			else 
				return false;
		}
		catch (SQLException e){
			e.printStackTrace();
			Log.logError("HorseEventHistory.exists-SQL Exception ="+ e);
		}
		return false;
	}
	
	
	/**
	 * On no match only a debug line is logged and the current field values stay as they were.
	 */
	private void fetch() {
		ResultSet rs = null;   
		String SQL="SELECT RecordNumber,HorseNumber,RecordDate,EventType,EventName,EventLocation,Judge,EventClass,EntryFee,EventRider,Place,ClassSize,Score,Winnings,Notes,RaceTrackCondition,RaceType,RaceDistance,RaceWeight,RaceTrackTime,RacePurseSize " + 
					 "FROM HorseEventHistory  " + 
					 "WHERE RecordNumber = " + recordNumber;
		
		try {
			rs = DBConnection.getConnection().createStatement().executeQuery(SQL);
			if (rs.next()) {
				recordNumber = rs.getInt("RecordNumber");
				horseNumber = rs.getInt("HorseNumber");
				recordDate = rs.getString("RecordDate");
				eventType = rs.getString("EventType");
				eventName = rs.getString("EventName");
				eventLocation = rs.getString("EventLocation");
				judge = rs.getString("Judge");
				eventClass = rs.getString("EventClass");
				entryfee = rs.getString("EntryFee");
				eventrider = rs.getString("EventRider");
				place = rs.getString("Place");
				classSize = rs.getString("ClassSize");
				score = rs.getString("Score");
				winnings = rs.getString("Winnings");
				notes = rs.getString("Notes");
				raceTrackCondition = rs.getString("RaceTrackCondition");
				raceType = rs.getString("RaceType");
				raceDistance = rs.getString("RaceDistance");
				raceWeight = rs.getString("RaceWeight");
				raceTrackTime = rs.getString("RaceTrackTime");
				racePurseSize = rs.getString("RacePurseSize");
			} else {
				Log.debug("HorseEventHistory.fetch - no record found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseEventHistory.fetch - SQL Exception ="+ e);
		}
	}
	
	/**
	 * Returns horseNumber, not the new key; the generated key is left in recordNumber. Call this
	 * once for a new record, because each call adds another row.
	 */
	public int insert() {
		String SQL="INSERT INTO HorseEventHistory(HorseNumber,RecordDate,EventType,EventName,EventLocation,Judge,EventClass,EntryFee,EventRider,Place,ClassSize,Score,Winnings,Notes,RaceTrackCondition,RaceType,RaceDistance,RaceWeight,RaceTrackTime,RacePurseSize) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "; 
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(SQL) ;
			int i = 1;
			ps.setInt(i++,horseNumber);
			ps.setString(i++,recordDate);
			ps.setString(i++,eventType);
			ps.setString(i++,eventName);
			ps.setString(i++,eventLocation);
			ps.setString(i++,judge);
			ps.setString(i++,eventClass);
			ps.setString(i++,entryfee);
			ps.setString(i++,eventrider);
			ps.setString(i++,place);
			ps.setString(i++,classSize);
			ps.setString(i++,score);
			ps.setString(i++,winnings);
			ps.setString(i++,notes);
			ps.setString(i++,raceTrackCondition);
			ps.setString(i++,raceType);
			ps.setString(i++,raceDistance);
			ps.setString(i++,raceWeight);
			ps.setString(i++,raceTrackTime);
			ps.setString(i++,racePurseSize);
			ps.executeUpdate();
			// IDENTITY_VAL_LOCAL gives the identity last generated on the connection it runs on,
			// so this relies on DBConnection handing back the connection that ran the insert.
			// Selecting FROM the table yields one row per table row, and only the first is read;
			// the insert just made guarantees at least one.
			ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM HorseEventHistory ");
			rs.next();
			recordNumber = rs.getInt("ID");
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseEventHistory.insert - SQL Exception ="+ e);
		}
		return horseNumber;
	}
	
	/**
	 * Writes every field, including horseNumber, over the row whose RecordNumber equals this
	 * object's recordNumber.
	 */
	public void update() {		
		String SQL="Update HorseEventHistory SET HorseNumber=?,RecordDate=?,EventType=?,EventName=?,EventLocation=?,Judge=?,EventClass=?,EntryFee=?,EventRider=?,Place=?,ClassSize=?,Score=?,Winnings=?,Notes=?,RaceTrackCondition=?,RaceType=?,RaceDistance=?,RaceWeight=?,RaceTrackTime=?,RacePurseSize=? " +
				"WHERE RecordNumber="+ recordNumber;
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(SQL) ;
			int i = 1;
			ps.setInt(i++,horseNumber);
			ps.setString(i++,recordDate);
			ps.setString(i++,eventType);
			ps.setString(i++,eventName);
			ps.setString(i++,eventLocation);
			ps.setString(i++,judge);
			ps.setString(i++,eventClass);
			ps.setString(i++,entryfee);
			ps.setString(i++,eventrider);
			ps.setString(i++,place);
			ps.setString(i++,classSize);
			ps.setString(i++,score);
			ps.setString(i++,winnings);
			ps.setString(i++,notes);
			ps.setString(i++,raceTrackCondition);
			ps.setString(i++,raceType);
			ps.setString(i++,raceDistance);
			ps.setString(i++,raceWeight);
			ps.setString(i++,raceTrackTime);
			ps.setString(i++,racePurseSize);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorseEventHistory.update - SQL Exception ="+ e);
		}

	}
	
	/**
	 * Removes the row from the table only; the object keeps its field values, including
	 * recordNumber.
	 */
	public void delete() {
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("DELETE FROM HorseEventHistory  WHERE RecordNumber=" + recordNumber);
			ps.executeUpdate();
		} catch (Exception e){
			e.printStackTrace();
			Log.logError("HorseEventHistory.delete - SQL Exception ="+ e);
		}
	}
	/**
	 * FOR UPDATE locks the row keyed by this object's recordNumber. Turning off auto-commit keeps
	 * that lock held until unlock commits. Returns true only when the row exists and was read.
	 */
	public boolean lock(int ID) {
		boolean rowLocked = false;
		try{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("SELECT HorseNumber from HorseEventHistory  WHERE RecordNumber =" + recordNumber + " FOR UPDATE") ;
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs;
			rs = ps.executeQuery();
			rowLocked = rs.next();
		} catch (SQLException e){
			e.printStackTrace();
			Log.logError("HorseEventHistory.lock-SQL Exception ="+ e);
		}
		return rowLocked;
	}
	/**
	 * Committing releases the lock taken by lock. The value returned comes from the re-read at the
	 * end. For example, if commit succeeds, auto-commit goes from false to true and the method
	 * returns true. If commit throws, setAutoCommit(true) is skipped, the re-read gives false, and
	 * the method returns false.
	 */
	public boolean unlock() {
		boolean rowLockReleased = false;
		try {
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		}
		catch (java.sql.SQLException e1) {
			Log.logError("HorseEventHistory.unlock-SQL Exception ="+ e1);
		}
		try {
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorseEventHistory.unlock-SQL Exception ="+ e);
		}
		return rowLockReleased;
	}
	
	// =====================
	// XML Routines
	// =====================
	
	public String[] getXML() {
		// 23 slots: an opening tag, one element per each of the 21 fields, and a closing tag.
		// Adding a field means raising this count and writing one more line.
		int XMLEntries = 23;
		String[] XMLArray;
		XMLArray = new String [XMLEntries];
		int i = 0;
		XMLArray[i++] = "<HorseEventHistory>";
		XMLArray[i++] = "<RecordNumber>" +recordNumber+ "</RecordNumber>";
		XMLArray[i++] = "<HorseNumber>" +horseNumber+ "</HorseNumber>";
		XMLArray[i++] = "<RecordDate>" +xmlValue(recordDate)+ "</RecordDate>";
		XMLArray[i++] = "<EventType>" +xmlValue(eventType)+ "</EventType>";
		XMLArray[i++] = "<EventName>" +xmlValue(eventName)+ "</EventName>";
		XMLArray[i++] = "<EventLocation>" +xmlValue(eventLocation)+ "</EventLocation>";
		XMLArray[i++] = "<Judge>" +xmlValue(judge)+ "</Judge>";
		XMLArray[i++] = "<EventClass>" +xmlValue(eventClass)+ "</EventClass>";
		XMLArray[i++] = "<EntryFee>" +xmlValue(entryfee)+ "</EntryFee>";
		XMLArray[i++] = "<EventRider>" +xmlValue(eventrider)+ "</EventRider>";
		XMLArray[i++] = "<Place>" +xmlValue(place)+ "</Place>";
		XMLArray[i++] = "<ClassSize>" +xmlValue(classSize)+ "</ClassSize>";
		XMLArray[i++] = "<Score>" +xmlValue(score)+ "</Score>";
		XMLArray[i++] = "<Winnings>" +xmlValue(winnings)+ "</Winnings>";
		XMLArray[i++] = "<Notes>" +xmlValue(notes)+ "</Notes>";
		XMLArray[i++] = "<RaceTrackCondition>" +xmlValue(raceTrackCondition)+ "</RaceTrackCondition>";
		XMLArray[i++] = "<RaceType>" +xmlValue(raceType)+ "</RaceType>";
		XMLArray[i++] = "<RaceDistance>" +xmlValue(raceDistance)+ "</RaceDistance>";
		XMLArray[i++] = "<RaceWeight>" +xmlValue(raceWeight)+ "</RaceWeight>";
		XMLArray[i++] = "<RaceTrackTime>" +xmlValue(raceTrackTime)+ "</RaceTrackTime>";
		XMLArray[i++] = "<RacePurseSize>" +xmlValue(racePurseSize)+ "</RacePurseSize>";
		XMLArray[i++] = "</HorseEventHistory>";
		return XMLArray;
	}
	/**
	 * An empty value becomes a single space so the element still has a text child; getXMLNodeValue
	 * trims it back to "". Ampersands are escaped first so the & in &lt; and &gt; is not escaped
	 * again, e.g. "A<B&C" becomes "A&lt;B&amp;C". A null value throws here.
	 */
	private String xmlValue(String value) {
		if (value.isEmpty())
			return " ";
		else
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * Only fills fields; nothing is written to the database until insert or update is called. The
	 * node must be an Element. Missing or blank RecordNumber or HorseNumber tags make parseInt
	 * throw NumberFormatException, which is not caught here.
	 */
	public void setXML(Node node) {
		Element element = (Element) node; 

		recordNumber = getXMLNodeIntValue(element, "RecordNumber");
		horseNumber = getXMLNodeIntValue(element,"HorseNumber");
		recordDate = getXMLNodeValue(element,"RecordDate");
		eventType = getXMLNodeValue(element,"EventType");
		eventName = getXMLNodeValue(element,"EventName");
		eventLocation = getXMLNodeValue(element,"EventLocation");
		judge = getXMLNodeValue(element,"Judge");
		eventClass = getXMLNodeValue(element,"EventClass");
		entryfee = getXMLNodeValue(element,"EntryFee");
		eventrider = getXMLNodeValue(element,"EventRider");
		place = getXMLNodeValue(element,"Place");
		classSize = getXMLNodeValue(element,"ClassSize");
		score = getXMLNodeValue(element,"Score");
		winnings = getXMLNodeValue(element,"Winnings");
		notes = getXMLNodeValue(element,"Notes");
		raceTrackCondition = getXMLNodeValue(element,"RaceTrackCondition");
		raceType = getXMLNodeValue(element,"RaceType");
		raceDistance = getXMLNodeValue(element,"RaceDistance");
		raceWeight = getXMLNodeValue(element,"RaceWeight");
		raceTrackTime = getXMLNodeValue(element,"RaceTrackTime");
		racePurseSize = getXMLNodeValue(element,"RacePurseSize");

	}

	/**
	 * Takes the first matching descendant element and returns its first child's text, trimmed. The
	 * text "null" in any case gives "", as do a missing element or an element with no children.
	 */
	private String getXMLNodeValue(Element element, String tag)
	{	NodeList list = element.getElementsByTagName(tag);		
		if (list != null){ 
			Element subElement = (Element) list.item( 0);     
			if (subElement != null ) {
				NodeList subList = subElement.getChildNodes();
				if (subList != null ){
					if (subList.item(0) != null) {
						if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null") )
							return "";
						else
							return subList.item(0).getNodeValue().trim();
					}
					else
						return "";
				}
				else
					return "";

			}
			else
				return "";
		}
		else 
			return "";
	}
	/**
	 * Parses the trimmed text, so " 12 " reads as 12; an empty or non-numeric value throws
	 * NumberFormatException.
	 */
	private Integer getXMLNodeIntValue(Element element, String tag) 
	{
		return Integer.parseInt(getXMLNodeValue(element, tag));
	}
}
