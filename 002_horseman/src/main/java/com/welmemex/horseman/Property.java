/*
 * Maps one row of the Property table to an object whose fields are the table's columns, and moves
 * that data between memory, the database and XML. Every constructor resets all fields and creates
 * the table if it is missing; the one taking an ID then loads that row. insert and update write
 * all fields back, binding them in the same column order that fetch reads, and insert then reads
 * back the key the database generated. getXML and setXML turn the same fields into one-tag lines
 * and back again. lock and unlock are called as a pair, holding a row lock in a transaction
 * between the two calls.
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

/******************************
*	Class to implement the property construct
*	This class tracks property data
********************************/
public class Property
{
	/**
	 * Key of the row, generated by the database as an identity column. It stays 0 until a fetch,
	 * fetchByName, insert or setXML gives it a value, and update and delete use it to pick their
	 * row.
	 */
	private int PropertyNumber;
	private String PropertyName;
	private String PropertyDescription;
	/**
	 * Street, town, postcode, state and country are stored as separate columns and only joined
	 * together by getPropertyAddress.
	 */
	private String PropertyAddressStreet;
	private String PropertyAddressTown;
	private String PropertyAddressPostcode;
	private String PropertyAddressState;
	private String PropertyAddressCountry;
	private String PropertyOwner;
	private String PropertyPhone;
	private String PropertyNotes;
	private String PropertySize;
	private String PropertyEmail;
	private String PropertyWebsite;
	/**
	 * The spare columns are read, written and exported just like the named fields. In every SQL
	 * list and in the XML, Spare8 and Spare9 come straight after the address state, while Spare1
	 * to 7 and Spare10 to 14 come after the website.
	 */
	private String PropertySpare1;
	private String PropertySpare2;
	private String PropertySpare3;
	private String PropertySpare4;
	private String PropertySpare5;
	private String PropertySpare6;
	private String PropertySpare7;
	private String PropertySpare8;
	private String PropertySpare9;
	private String PropertySpare10;
	private String PropertySpare11;
	private String PropertySpare12;
	private String PropertySpare13;
	private String PropertySpare14;

	/**
	 * Gives an unsaved object: PropertyNumber is 0 and every text field is empty until the
	 * setters, setXML or fetchByName fill it.
	 */
	public Property(){
		init();
	}

	/**
	 * init must run before the ID is assigned, because init sets PropertyNumber back to 0. If no
	 * row has this ID, fetch changes nothing and the object keeps the ID with empty text fields.
	 */
	public Property(int ID){
		init();
		PropertyNumber = ID;
		fetch();
	}
	
	/**
	 * Text fields start as "" rather than null, so an insert before any setter call stores empty
	 * strings in the NOT NULL columns.
	 */
	private void init() {
		PropertyNumber = 0;
		PropertyName = "";
		PropertyDescription = "";
		PropertyAddressStreet = "";
		PropertyAddressTown = "";
		PropertyAddressPostcode = "";
		PropertyAddressState = "";
		PropertyAddressCountry = "";
		PropertyOwner = "";
		PropertyPhone = "";
		PropertyNotes = "";
		PropertySize = "";
		PropertyEmail = "";
		PropertyWebsite = "";
		PropertySpare1 = "";
		PropertySpare2 = "";
		PropertySpare3 = "";
		PropertySpare4 = "";
		PropertySpare5 = "";
		PropertySpare6 = "";
		PropertySpare7 = "";
		PropertySpare8 = "";
		PropertySpare9 = "";
		PropertySpare10 = "";
		PropertySpare11 = "";
		PropertySpare12 = "";
		PropertySpare13 = "";
		PropertySpare14 = "";
		
		//Create the DB if it does not exist
		if (!existsDB())
		{
			// Runs on every construction, so the first Property made against an empty database
			// builds the table before fetch or insert touch it. existsDB also returns false when
			// its metadata query fails, and then createDB is attempted.
			createDB();
		}
	}
	
	//Display the data in the log
	public void display()
	{
		// Writes every field through Log.logAlways, one "Name=value" line each, in the same column
		// order that the SQL statements use.
		Log.logAlways("PropertyNumber="+PropertyNumber);
		Log.logAlways("PropertyName="+PropertyName);
		Log.logAlways("PropertyDescription="+PropertyDescription);
		Log.logAlways("PropertyAddressStreet="+PropertyAddressStreet);
		Log.logAlways("PropertyAddressTown="+PropertyAddressTown);
		Log.logAlways("PropertyAddressPostcode="+PropertyAddressPostcode);
		Log.logAlways("PropertyAddressState="+PropertyAddressState);
		Log.logAlways("PropertySpare8="+PropertySpare8);
		Log.logAlways("PropertySpare9="+PropertySpare9);
		Log.logAlways("PropertyOwner="+PropertyOwner);
		Log.logAlways("PropertyPhone="+PropertyPhone);
		Log.logAlways("PropertyNotes="+PropertyNotes);
		Log.logAlways("PropertyAddressCountry="+PropertyAddressCountry);
		Log.logAlways("PropertySize="+PropertySize);
		Log.logAlways("PropertyEmail="+PropertyEmail);
		Log.logAlways("PropertyWebsite="+PropertyWebsite);
		Log.logAlways("PropertySpare1="+PropertySpare1);
		Log.logAlways("PropertySpare2="+PropertySpare2);
		Log.logAlways("PropertySpare3="+PropertySpare3);
		Log.logAlways("PropertySpare4="+PropertySpare4);
		Log.logAlways("PropertySpare5="+PropertySpare5);
		Log.logAlways("PropertySpare6="+PropertySpare6);
		Log.logAlways("PropertySpare7="+PropertySpare7);
		Log.logAlways("PropertySpare10="+PropertySpare10);
		Log.logAlways("PropertySpare11="+PropertySpare11);
		Log.logAlways("PropertySpare12="+PropertySpare12);
		Log.logAlways("PropertySpare13="+PropertySpare13);
		Log.logAlways("PropertySpare14="+PropertySpare14);
	}
	
	/********** GETTERS **********/
	public int getPropertyNumber(){return PropertyNumber;}
	public String getPropertyName(){return PropertyName;}
	public String getPropertyDescription(){return PropertyDescription;}
	public String getPropertyAddressStreet(){return PropertyAddressStreet;}
	public String getPropertyAddressTown(){return PropertyAddressTown;}
	public String getPropertyAddressPostcode(){return PropertyAddressPostcode;}
	public String getPropertyAddressState(){return PropertyAddressState;}
	public String getPropertyAddress(){
		// Joins the five parts with single spaces and does not skip empty ones. For example,
		// street "1 Main St", town "", state "NSW", postcode "2000" and country "Australia" give
		// "1 Main St  NSW 2000 Australia", with two spaces where the town is missing.
		return PropertyAddressStreet+" "+
			PropertyAddressTown+" "+
			PropertyAddressState+" "+
			PropertyAddressPostcode+" "+
			PropertyAddressCountry;
	}
	public String getPropertySpare8(){return PropertySpare8;}
	public String getPropertySpare9(){return PropertySpare9;}
	public String getPropertyOwner(){return PropertyOwner;}
	public String getPropertyPhone(){return PropertyPhone;}
	public String getPropertyNotes(){return PropertyNotes;}
	public String getPropertyAddressCountry(){return PropertyAddressCountry;}
	public String getPropertySize(){return PropertySize;}
	public String getPropertyEmail(){return PropertyEmail;}
	public String getPropertyWebsite(){return PropertyWebsite;}
	public String getPropertySpare1(){return PropertySpare1;}
	public String getPropertySpare2(){return PropertySpare2;}
	public String getPropertySpare3(){return PropertySpare3;}
	public String getPropertySpare4(){return PropertySpare4;}
	public String getPropertySpare5(){return PropertySpare5;}
	public String getPropertySpare6(){return PropertySpare6;}
	public String getPropertySpare7(){return PropertySpare7;}
	public String getPropertySpare10(){return PropertySpare10;}
	public String getPropertySpare11(){return PropertySpare11;}
	public String getPropertySpare12(){return PropertySpare12;}
	public String getPropertySpare13(){return PropertySpare13;}
	public String getPropertySpare14(){return PropertySpare14;}
	
	/********** SETTERS **********/
	public void setPropertyNumber(int value){PropertyNumber=value;}
	public void setPropertyName(String value){PropertyName=value;}
	public void setPropertyDescription(String value){PropertyDescription=value;}
	public void setPropertyAddressStreet(String value){PropertyAddressStreet=value;}
	public void setPropertyAddressTown(String value){PropertyAddressTown=value;}
	public void setPropertyAddressPostcode(String value){PropertyAddressPostcode=value;}
	public void setPropertyAddressState(String value){PropertyAddressState=value;}
	public void setPropertySpare8(String value){PropertySpare8=value;}
	public void setPropertySpare9(String value){PropertySpare9=value;}
	public void setPropertyOwner(String value){PropertyOwner=value;}
	public void setPropertyPhone(String value){PropertyPhone=value;}
	public void setPropertyNotes(String value){PropertyNotes=value;}
	public void setPropertyAddressCountry(String value){PropertyAddressCountry=value;}
	public void setPropertySize(String value){PropertySize=value;}
	public void setPropertyEmail(String value){PropertyEmail=value;}
	public void setPropertyWebsite(String value){PropertyWebsite=value;}
	public void setPropertySpare1(String value){PropertySpare1=value;}
	public void setPropertySpare2(String value){PropertySpare2=value;}
	public void setPropertySpare3(String value){PropertySpare3=value;}
	public void setPropertySpare4(String value){PropertySpare4=value;}
	public void setPropertySpare5(String value){PropertySpare5=value;}
	public void setPropertySpare6(String value){PropertySpare6=value;}
	public void setPropertySpare7(String value){PropertySpare7=value;}
	public void setPropertySpare10(String value){PropertySpare10=value;}
	public void setPropertySpare11(String value){PropertySpare11=value;}
	public void setPropertySpare12(String value){PropertySpare12=value;}
	public void setPropertySpare13(String value){PropertySpare13=value;}
	public void setPropertySpare14(String value){PropertySpare14=value;}
	
	/******************************
	*	Determine if the database exists
	********************************/
	public static boolean existsDB()
	{
		boolean result = false;

		Connection con = DBConnection.getConnection();	
		try
		{
			// checks if present
			DatabaseMetaData dbm = con.getMetaData();
			// The lookup asks for PROPERTY in upper case because standard SQL stores the unquoted
			// name Property in upper case. Any returned row counts as proof that the table exists.
			ResultSet rs = dbm.getTables(null, null, "PROPERTY", null);
			if (rs.next()) {
				result = true;
		    }
			else {
				result = false;
			}
			rs.close();
		}
		catch (SQLException e)
		{
			Log.logError("Property.existsDB - sql exception "+e);
			e.printStackTrace();
		}
		return (result);
	}
	
	/******************************
	*	Drop the database
	********************************/
	public static void dropDB() {
		try {
			// Removes the table and every row in it. After this, the next Property that is
			// constructed recreates an empty table through init.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE Property");
			ps.executeUpdate();
		} catch (SQLException e) {
			Log.logError("Property.dropDB - sql exception "+e);
		}
	}

	/******************************
	*	Create the database
	********************************/
	//Create Database
	public static void createDB() {
		try {
			// PropertyNumber is GENERATED ALWAYS, so insert leaves it out and the database numbers
			// each row. Every other column is NOT NULL with an empty default. The 'Australia'
			// default for the country applies only when an insert omits that column; insert always
			// sends the field, so a new object stores "". A value longer than its column's VARCHAR
			// size makes insert or update fail, and the exception is logged.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("CREATE TABLE Property(PropertyNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,PropertyName VARCHAR(200) NOT NULL DEFAULT '',PropertyDescription VARCHAR(32000) NOT NULL DEFAULT '',PropertyAddressStreet VARCHAR(100) NOT NULL DEFAULT '',PropertyAddressTown VARCHAR(100) NOT NULL DEFAULT '',PropertyAddressPostcode VARCHAR(100) NOT NULL DEFAULT '',PropertyAddressState VARCHAR(100) NOT NULL DEFAULT '',PropertySpare8 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare9 VARCHAR(32000) NOT NULL DEFAULT '',PropertyOwner VARCHAR(200) NOT NULL DEFAULT '',PropertyPhone VARCHAR(100) NOT NULL DEFAULT '',PropertyNotes VARCHAR(32000) NOT NULL DEFAULT '',PropertyAddressCountry VARCHAR(100) NOT NULL DEFAULT 'Australia',PropertySize VARCHAR(100) NOT NULL DEFAULT '',PropertyEmail VARCHAR(200) NOT NULL DEFAULT '',PropertyWebsite VARCHAR(200) NOT NULL DEFAULT '',PropertySpare1 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare2 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare3 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare4 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare5 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare6 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare7 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare10 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare11 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare12 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare13 VARCHAR(32000) NOT NULL DEFAULT '',PropertySpare14 VARCHAR(32000) NOT NULL DEFAULT '')");
			ps.executeUpdate();
			ps = DBConnection.getConnection().prepareStatement("CREATE INDEX PropertyIndex01 ON Property(PropertyNumber ASC)");
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("Property.createDB - sql exception "+e);
		}
	}
	
	/******************************
	*	Determine if a row exists
	********************************/
	public static boolean exists(int ID)
	{
		ResultSet rs = null;
		try
		{
			// Checks only whether a row with this key exists; no field of any object is changed. A
			// query failure is logged and reported as false, which looks the same as a missing
			// row.
			rs = DBConnection.getConnection().createStatement().executeQuery("select PropertyNumber from Property where PropertyNumber= " + ID);
			if (rs.next())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Property.exists-SQL Exception ="+e);
			return false;
		}
	}
	
	/******************************
	*	Query the database for data
	********************************/
	//Query the data from the DB
	private void fetch() {
		ResultSet rs = null;
		try {
			// The SELECT list uses the same column order as insert and update. Columns are read by
			// name, not by position, so reordering this list alone does not shift values between
			// fields.
			rs = DBConnection.getConnection().createStatement().executeQuery("SELECT PropertyNumber,PropertyName,PropertyDescription,PropertyAddressStreet,PropertyAddressTown,PropertyAddressPostcode,PropertyAddressState,PropertySpare8,PropertySpare9,PropertyOwner,PropertyPhone,PropertyNotes,PropertyAddressCountry,PropertySize,PropertyEmail,PropertyWebsite,PropertySpare1,PropertySpare2,PropertySpare3,PropertySpare4,PropertySpare5,PropertySpare6,PropertySpare7,PropertySpare10,PropertySpare11,PropertySpare12,PropertySpare13,PropertySpare14"+" FROM Property  WHERE PropertyNumber = "+PropertyNumber);	
			// Only the first matching row is used, and the key is unique because it is an identity
			// column. When nothing matches, every field keeps its current value.
			if (rs.next()) {
				// Every column is NOT NULL, so the fields read here are never null when the row
				// was written by this class.
				PropertyNumber = rs.getInt("PropertyNumber");
				PropertyName = rs.getString("PropertyName");
				PropertyDescription = rs.getString("PropertyDescription");
				PropertyAddressStreet = rs.getString("PropertyAddressStreet");
				PropertyAddressTown = rs.getString("PropertyAddressTown");
				PropertyAddressPostcode = rs.getString("PropertyAddressPostcode");
				PropertyAddressState = rs.getString("PropertyAddressState");
				PropertySpare8 = rs.getString("PropertySpare8");
				PropertySpare9 = rs.getString("PropertySpare9");
				PropertyOwner = rs.getString("PropertyOwner");
				PropertyPhone = rs.getString("PropertyPhone");
				PropertyNotes = rs.getString("PropertyNotes");
				PropertyAddressCountry = rs.getString("PropertyAddressCountry");
				PropertySize = rs.getString("PropertySize");
				PropertyEmail = rs.getString("PropertyEmail");
				PropertyWebsite = rs.getString("PropertyWebsite");
				PropertySpare1 = rs.getString("PropertySpare1");
				PropertySpare2 = rs.getString("PropertySpare2");
				PropertySpare3 = rs.getString("PropertySpare3");
				PropertySpare4 = rs.getString("PropertySpare4");
				PropertySpare5 = rs.getString("PropertySpare5");
				PropertySpare6 = rs.getString("PropertySpare6");
				PropertySpare7 = rs.getString("PropertySpare7");
				PropertySpare10 = rs.getString("PropertySpare10");
				PropertySpare11 = rs.getString("PropertySpare11");
				PropertySpare12 = rs.getString("PropertySpare12");
				PropertySpare13 = rs.getString("PropertySpare13");
				PropertySpare14 = rs.getString("PropertySpare14");
			}
		} catch (Exception e) { 
			e.printStackTrace();
			Log.logError("Property.fetch - SQL Exception ="+e);	
		} 
	}
	
	/******************************
	*	Fetch a row by the name
	********************************/
	//Query the name from the DB
	public void fetchByName(String name) {
		ResultSet rs;
		try {
			// The name is bound as a parameter, so quotes in it are matched literally. Names are
			// not unique and the query has no ORDER BY, so when several rows share a name, the row
			// used is whichever one the driver returns first.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("SELECT PropertyNumber FROM Property  WHERE PropertyName = ?");
			ps.setString(1,name);
			rs = ps.executeQuery();	
			if (rs.next()) {
				// Only the key is selected here; fetch then reloads every column for that key.
				// When no row has the name, the object is left unchanged.
				PropertyNumber = rs.getInt("PropertyNumber");
				fetch();
			}
		} catch (Exception e) { 
			e.printStackTrace();
			Log.logError("Property.fetchByName - SQL Exception ="+e);	
		} 
	}
	
	/******************************
	*	Insert a row into the database
	********************************/
	//Insert the data into the DB
	public int insert() {
		try {
			// The 27 placeholders map one to one onto the column list, and the setString calls
			// below must follow exactly the same order. Adding a column means adding it to this
			// list, to the VALUES count and to the binding sequence, all in the same position.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("INSERT INTO Property(PropertyName,PropertyDescription,PropertyAddressStreet,PropertyAddressTown,PropertyAddressPostcode,PropertyAddressState,PropertySpare8,PropertySpare9,PropertyOwner,PropertyPhone,PropertyNotes,PropertyAddressCountry,PropertySize,PropertyEmail,PropertyWebsite,PropertySpare1,PropertySpare2,PropertySpare3,PropertySpare4,PropertySpare5,PropertySpare6,PropertySpare7,PropertySpare10,PropertySpare11,PropertySpare12,PropertySpare13,PropertySpare14) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			int i = 1;
			ps.setString(i++,PropertyName);
			ps.setString(i++,PropertyDescription);
			ps.setString(i++,PropertyAddressStreet);
			ps.setString(i++,PropertyAddressTown);
			ps.setString(i++,PropertyAddressPostcode);
			ps.setString(i++,PropertyAddressState);
			ps.setString(i++,PropertySpare8);
			ps.setString(i++,PropertySpare9);
			ps.setString(i++,PropertyOwner);
			ps.setString(i++,PropertyPhone);
			ps.setString(i++,PropertyNotes);
			ps.setString(i++,PropertyAddressCountry);
			ps.setString(i++,PropertySize);
			ps.setString(i++,PropertyEmail);
			ps.setString(i++,PropertyWebsite);
			ps.setString(i++,PropertySpare1);
			ps.setString(i++,PropertySpare2);
			ps.setString(i++,PropertySpare3);
			ps.setString(i++,PropertySpare4);
			ps.setString(i++,PropertySpare5);
			ps.setString(i++,PropertySpare6);
			ps.setString(i++,PropertySpare7);
			ps.setString(i++,PropertySpare10);
			ps.setString(i++,PropertySpare11);
			ps.setString(i++,PropertySpare12);
			ps.setString(i++,PropertySpare13);
			ps.setString(i++,PropertySpare14);
			ps.executeUpdate();
			// IDENTITY_VAL_LOCAL() returns the identity value most recently generated on this
			// connection by a single-row insert, so it refers to the row just added. Selecting it
			// FROM Property gives one identical row per table row, and the first one is used.
			ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM Property ");
			rs.next();
			PropertyNumber = rs.getInt("ID");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.logError("Property.insert - SQL Exception ="+e);	
		}
		// On success this returns the new key, which also becomes this object's PropertyNumber. On
		// failure the exception is logged and the previous PropertyNumber is returned, which is 0
		// for an object that was never stored.
		return PropertyNumber;
	}
	
	/******************************
	*	Update a row in the database
	********************************/
	//Update DB with the data from the user
	public void update() {
		try {
			// Every column except the key is overwritten with the current field values, so fields
			// that were never loaded or set write "" over the stored data. If no row has this
			// PropertyNumber, including 0, no row changes and no error is raised.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("Update Property SET PropertyName=?,PropertyDescription=?,PropertyAddressStreet=?,PropertyAddressTown=?,PropertyAddressPostcode=?,PropertyAddressState=?,PropertySpare8=?,PropertySpare9=?,PropertyOwner=?,PropertyPhone=?,PropertyNotes=?,PropertyAddressCountry=?,PropertySize=?,PropertyEmail=?,PropertyWebsite=?,PropertySpare1=?,PropertySpare2=?,PropertySpare3=?,PropertySpare4=?,PropertySpare5=?,PropertySpare6=?,PropertySpare7=?,PropertySpare10=?,PropertySpare11=?,PropertySpare12=?,PropertySpare13=?,PropertySpare14=? WHERE PropertyNumber="+PropertyNumber);
			// The binding order here must match the SET list above, in the same way as in insert.
			int i = 1;
			ps.setString(i++,PropertyName);
			ps.setString(i++,PropertyDescription);
			ps.setString(i++,PropertyAddressStreet);
			ps.setString(i++,PropertyAddressTown);
			ps.setString(i++,PropertyAddressPostcode);
			ps.setString(i++,PropertyAddressState);
			ps.setString(i++,PropertySpare8);
			ps.setString(i++,PropertySpare9);
			ps.setString(i++,PropertyOwner);
			ps.setString(i++,PropertyPhone);
			ps.setString(i++,PropertyNotes);
			ps.setString(i++,PropertyAddressCountry);
			ps.setString(i++,PropertySize);
			ps.setString(i++,PropertyEmail);
			ps.setString(i++,PropertyWebsite);
			ps.setString(i++,PropertySpare1);
			ps.setString(i++,PropertySpare2);
			ps.setString(i++,PropertySpare3);
			ps.setString(i++,PropertySpare4);
			ps.setString(i++,PropertySpare5);
			ps.setString(i++,PropertySpare6);
			ps.setString(i++,PropertySpare7);
			ps.setString(i++,PropertySpare10);
			ps.setString(i++,PropertySpare11);
			ps.setString(i++,PropertySpare12);
			ps.setString(i++,PropertySpare13);
			ps.setString(i++,PropertySpare14);
			ps.executeUpdate();
		} catch (Exception e) { 
			e.printStackTrace();
			Log.logError("Property.update - SQL Exception ="+e);	
		} 
	}
	
	/******************************
	*	Delete a row from the database
	********************************/
	//Delete the data from the DB
	public void delete() {
		try {
			// Removes the row with this object's key but leaves the fields in memory. Calling
			// insert afterwards stores the same data again under a new, different key.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("DELETE FROM Property  WHERE PropertyNumber="+PropertyNumber);
			ps.executeUpdate();
		} catch (Exception e) { 
			e.printStackTrace();
			Log.logError("Property.delete - SQL Exception ="+e);	
		} 
	}
	
	/******************************
	*	Lock a row from the database for update
	********************************/
	public boolean lock(int ID)
	{
		boolean rowLocked = false;
		try
		{
			// FOR UPDATE asks the database to hold a lock on the selected row until the
			// transaction ends.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("SELECT PropertyNumber from Property  WHERE PropertyNumber = "+ID+" FOR UPDATE");
			// Auto-commit is turned off before the query runs, so that the SELECT does not commit
			// itself at once and release the lock. The lock then lasts until unlock commits on the
			// same connection, and any other work on that connection in the meantime becomes part
			// of the same transaction.
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs = ps.executeQuery();
			// Returns true only when a row with this ID exists and was selected. A missing row
			// returns false, but auto-commit still stays off until unlock is called.
			rowLocked = rs.next();

		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Property.lock-SQL Exception ="+e);
		}
		return rowLocked;
	}
	
	/******************************
	*	Unlock a row in the database
	********************************/
	public boolean unlock()
	{
		boolean rowLockReleased = false;
		try
		{
			// The commit ends the transaction that lock started and releases its row locks,
			// together with any other uncommitted changes made on this connection.
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		}
		catch (SQLException e)
		{
			Log.logError("Property.unlock-SQL Exception ="+e);
		}
		try
		{
			// The result is the auto-commit state as it stands after the attempt. It is true when
			// auto-commit is back on, and false when the earlier step failed before auto-commit
			// could be switched back on.
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Property.unlock-SQL Exception ="+e);
		}
		return rowLockReleased;
	}
	
	/******************************
	*	Return XML data for this object
	********************************/
	public String[] getXML()
	{
		// Each array element holds one complete line of markup, filled in order from index 0: the
		// opening tag, one element per field, then the closing tag.
		int XMLEntries = 45;
		String[] XMLArray = new String[XMLEntries];
		
		int i=0;
		XMLArray[i++] = "<Property>";
		// The key is an int, so it is written as is without escaping. setXML reads it back with
		// Integer.parseInt.
		XMLArray[i++] = "<PropertyNumber>"+PropertyNumber+"</PropertyNumber>";
		XMLArray[i++] = "<PropertyName>"+xmlValue(PropertyName)+"</PropertyName>";
		XMLArray[i++] = "<PropertyDescription>"+xmlValue(PropertyDescription)+"</PropertyDescription>";
		XMLArray[i++] = "<PropertyAddressStreet>"+xmlValue(PropertyAddressStreet)+"</PropertyAddressStreet>";
		XMLArray[i++] = "<PropertyAddressTown>"+xmlValue(PropertyAddressTown)+"</PropertyAddressTown>";
		XMLArray[i++] = "<PropertyAddressPostcode>"+xmlValue(PropertyAddressPostcode)+"</PropertyAddressPostcode>";
		XMLArray[i++] = "<PropertyAddressState>"+xmlValue(PropertyAddressState)+"</PropertyAddressState>";
		XMLArray[i++] = "<PropertySpare8>"+xmlValue(PropertySpare8)+"</PropertySpare8>";
		XMLArray[i++] = "<PropertySpare9>"+xmlValue(PropertySpare9)+"</PropertySpare9>";
		XMLArray[i++] = "<PropertyOwner>"+xmlValue(PropertyOwner)+"</PropertyOwner>";
		XMLArray[i++] = "<PropertyPhone>"+xmlValue(PropertyPhone)+"</PropertyPhone>";
		XMLArray[i++] = "<PropertyNotes>"+xmlValue(PropertyNotes)+"</PropertyNotes>";
		XMLArray[i++] = "<PropertyAddressCountry>"+xmlValue(PropertyAddressCountry)+"</PropertyAddressCountry>";
		XMLArray[i++] = "<PropertySize>"+xmlValue(PropertySize)+"</PropertySize>";
		XMLArray[i++] = "<PropertyEmail>"+xmlValue(PropertyEmail)+"</PropertyEmail>";
		XMLArray[i++] = "<PropertyWebsite>"+xmlValue(PropertyWebsite)+"</PropertyWebsite>";
		XMLArray[i++] = "<PropertySpare1>"+xmlValue(PropertySpare1)+"</PropertySpare1>";
		XMLArray[i++] = "<PropertySpare2>"+xmlValue(PropertySpare2)+"</PropertySpare2>";
		XMLArray[i++] = "<PropertySpare3>"+xmlValue(PropertySpare3)+"</PropertySpare3>";
		XMLArray[i++] = "<PropertySpare4>"+xmlValue(PropertySpare4)+"</PropertySpare4>";
		XMLArray[i++] = "<PropertySpare5>"+xmlValue(PropertySpare5)+"</PropertySpare5>";
		XMLArray[i++] = "<PropertySpare6>"+xmlValue(PropertySpare6)+"</PropertySpare6>";
		XMLArray[i++] = "<PropertySpare7>"+xmlValue(PropertySpare7)+"</PropertySpare7>";
		XMLArray[i++] = "<PropertySpare10>"+xmlValue(PropertySpare10)+"</PropertySpare10>";
		XMLArray[i++] = "<PropertySpare11>"+xmlValue(PropertySpare11)+"</PropertySpare11>";
		XMLArray[i++] = "<PropertySpare12>"+xmlValue(PropertySpare12)+"</PropertySpare12>";
		XMLArray[i++] = "<PropertySpare13>"+xmlValue(PropertySpare13)+"</PropertySpare13>";
		XMLArray[i++] = "<PropertySpare14>"+xmlValue(PropertySpare14)+"</PropertySpare14>";
		XMLArray[i++] = "</Property>";
		return(XMLArray);
	}
	// Escapes markup characters; a null field is written as "null", which reads back as "".
	private String xmlValue(String value)
	{
		// "&" is replaced first; doing it later would turn the "&" inside the "&lt;" and "&gt;"
		// just produced into "&amp;lt;" and "&amp;gt;".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/******************************
	*	Set object from XML data.  Object should have been created earlier
	********************************/
	public void setXML(Node node)
	{
		// Overwrites every field, including PropertyNumber, from the child tags, and does not
		// touch the database; a later insert or update stores the result. PropertyNumber is read
		// first, so a missing or non-numeric key throws before any other field changes.
		Element element = (Element) node;
		PropertyNumber = getXMLNodeIntValue(element,"PropertyNumber");
		PropertyName = getXMLNodeValue(element,"PropertyName");
		PropertyDescription = getXMLNodeValue(element,"PropertyDescription");
		PropertyAddressStreet = getXMLNodeValue(element,"PropertyAddressStreet");
		PropertyAddressTown = getXMLNodeValue(element,"PropertyAddressTown");
		PropertyAddressPostcode = getXMLNodeValue(element,"PropertyAddressPostcode");
		PropertyAddressState = getXMLNodeValue(element,"PropertyAddressState");
		PropertySpare8 = getXMLNodeValue(element,"PropertySpare8");
		PropertySpare9 = getXMLNodeValue(element,"PropertySpare9");
		PropertyOwner = getXMLNodeValue(element,"PropertyOwner");
		PropertyPhone = getXMLNodeValue(element,"PropertyPhone");
		PropertyNotes = getXMLNodeValue(element,"PropertyNotes");
		PropertyAddressCountry = getXMLNodeValue(element,"PropertyAddressCountry");
		PropertySize = getXMLNodeValue(element,"PropertySize");
		PropertyEmail = getXMLNodeValue(element,"PropertyEmail");
		PropertyWebsite = getXMLNodeValue(element,"PropertyWebsite");
		PropertySpare1 = getXMLNodeValue(element,"PropertySpare1");
		PropertySpare2 = getXMLNodeValue(element,"PropertySpare2");
		PropertySpare3 = getXMLNodeValue(element,"PropertySpare3");
		PropertySpare4 = getXMLNodeValue(element,"PropertySpare4");
		PropertySpare5 = getXMLNodeValue(element,"PropertySpare5");
		PropertySpare6 = getXMLNodeValue(element,"PropertySpare6");
		PropertySpare7 = getXMLNodeValue(element,"PropertySpare7");
		PropertySpare10 = getXMLNodeValue(element,"PropertySpare10");
		PropertySpare11 = getXMLNodeValue(element,"PropertySpare11");
		PropertySpare12 = getXMLNodeValue(element,"PropertySpare12");
		PropertySpare13 = getXMLNodeValue(element,"PropertySpare13");
		PropertySpare14 = getXMLNodeValue(element,"PropertySpare14");
	}
	
	/******************************
	*	Extract value from XML certain fields
	********************************/
	private String getXMLNodeValue(Element element,String tag){
		// getElementsByTagName searches all descendants, not only direct children, and item(0)
		// takes the first match in document order.
		NodeList list = element.getElementsByTagName(tag);
		if (list != null)
		{
			Element subElement = (Element)list.item(0);
			if (subElement != null)
			{
				NodeList subList = subElement.getChildNodes();
				if (subList != null)
				{
					if (subList.item(0) != null)
					{
						// When the XML is parsed, the escapes written by xmlValue have already
						// been turned back into plain characters. The comparison ignores case, so
						// a field whose text is the word null in any case also comes back as "".
						if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null"))
						{
							return "";
						}
						else
						{
							// Only the first child node's text is used, trimmed of leading and
							// trailing whitespace. For example, "<PropertyName>  Hill Farm
							// </PropertyName>" gives "Hill Farm".
							return subList.item(0).getNodeValue().trim();
						}
					}
					else
					{
						// A tag written with no content, such as "<PropertyName></PropertyName>",
						// has no child node and gives an empty string.
						return "";
					}
				}
				else
				{
					return "";
				}
			}
			else
			{
				return "";
			}
		}
		else
		{
			return "";
		}
	}
	
	/******************************
	*	Extract integer value from XML
	********************************/
	private Integer getXMLNodeIntValue(Element element,String tag)
	{
		// A missing or empty tag gives "", and Integer.parseInt("") throws NumberFormatException,
		// which is not caught here or in setXML. The Integer result is unboxed when it is assigned
		// to the int PropertyNumber.
		return Integer.parseInt(getXMLNodeValue(element,tag));
	}
}
