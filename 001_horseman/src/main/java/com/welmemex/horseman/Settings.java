/*
 * Holds one set of site-wide settings in static fields and mirrors them to a single-row SETTINGS
 * table. The settings cover property details, a logo, the install date, and email and SMS server
 * details. Construction calls init, which loads defaults and a logo file and creates and seeds the
 * table if it is absent, then fetch, which overwrites the fields from the stored row. Callers
 * change values through the static setters and persist them with update, optionally between lock
 * and unlock so the row stays locked. getXML and setXML carry the same fields, minus the logo, to
 * and from an XML form.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.ApplicationPath;
import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.LGSLicenseGUI;
import com.welmemex.utilities.Log;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every field is static, so all instances and all static callers share one copy, and creating a
 * Settings instance resets and reloads that copy.
 */
public class Settings {
	private static String propertyName;
	private static String propertyABN;
	/**
	 * Derived only in fetch by joining the five address parts; no column holds it, and the
	 * setters, update and setXML leave it unchanged.
	 */
	private static String propertyAddress;
	private static String propertyAddressStreet;
	private static String propertyAddressTown;
	private static String propertyAddressState;
	private static String propertyAddressPostcode;
	private static String propertyAddressCountry;
	private static String propertyPhone;
	private static String propertyFax;
	private static String propertyEmail;
	private static String propertyWebSite;
	private static int fixPack;
	/**
	 * Raw image bytes, null when neither the logo file nor the stored column supplies any.
	 */
	private static byte[] propertyLogo;
	/**
	 * Kept as an unpadded d/m/y string that fits the CHAR(10) column; an empty value tells
	 * setDateInstalled() to derive one.
	 */
	private static String dateInstalled;
	private static String emailServer;
	private static String emailServerUserName;
	private static String emailServerPassword;
	private static String emailReplyAddress;
	private static String smsServer;
	private static String smsServerUserName;
	private static String smsServerPassword;
	private static String smsFrom;
	private static String smsCommand;
	
	
	/**
	 * Because the state is static, this discards any unsaved changes made through the setters:
	 * init resets every field, then fetch reloads the stored row.
	 */
	public Settings(){
		init();
		fetch();
	}
	
	/**
	 * Defaults must be assigned before the existsDB check, because createDB seeds a new table by
	 * inserting the current field values, so on a fresh database these defaults become the stored
	 * row.
	 */
	public static void init(){
		propertyName              = "";
		propertyABN               = "";
		propertyAddress			  = "";
		propertyAddressStreet     = "";
		propertyAddressTown       = "";
		propertyAddressState      = "";
		propertyAddressPostcode   = "";
		propertyAddressCountry    = "Australia";
		propertyPhone             = "";
		propertyFax               = "";
		propertyEmail             = "";
		propertyWebSite           = "";
		fixPack                   = 0;
		propertyLogo              = null;
		// A propertyLogo.jpg in the application directory, if present, becomes the default logo;
		// its length is cast to int to size the buffer, and a read error is logged and leaves the
		// buffer as allocated.
		File photoFile = new File(ApplicationPath.getApplicationPath() + "/propertyLogo.jpg");
		if (photoFile.exists()){
			Log.debug("Image size is " + photoFile.length());
			propertyLogo = new byte[(int)photoFile.length()];
			try {
				FileInputStream fis = new FileInputStream(photoFile);
                fis.read(propertyLogo);
			} catch (Exception e) {  
				Log.error("Settings.init-Exception reading propertyLogo - "+ e);
			}
		}
		dateInstalled = ""; 
		emailServer = ""; 
		emailServerUserName = "";
		emailServerPassword = ""; 
		emailReplyAddress = "";
		smsServer = ""; 
		smsServerUserName = ""; 
		smsServerPassword = "";
		smsFrom = "";
		smsCommand = "action=sendsms";
		if(!existsDB()){
			createDB();
		}
	}
	/**
	 * Writes each field except the logo to the log at the always level, including the derived
	 * propertyAddress.
	 */
	public static void display(){
		Log.always("propertyName="              +propertyName);
		Log.always("propertyAddress="           +propertyAddress);
		Log.always("propertyABN="               +propertyABN);
		Log.always("propertyAddressStreet="     +propertyAddressStreet);
		Log.always("propertyAddressTown="       +propertyAddressTown);
		Log.always("propertyAddressState="      +propertyAddressState);
		Log.always("propertyAddressPostcode="   +propertyAddressPostcode);
		Log.always("propertyAddressCountry="    +propertyAddressCountry);
		Log.always("propertyPhone="             +propertyPhone);
		Log.always("propertyFax="               +propertyFax);
		Log.always("propertyEmail="             +propertyEmail);
		Log.always("propertyWebSite="           +propertyWebSite);
		Log.always("fixPack="                   +fixPack);
		Log.always("dateInstalled="             +dateInstalled);
		Log.always("emailServer="               +emailServer);
		Log.always("emailServerUserName="       +emailServerUserName);
		// passwords are masked so they never reach the log
		Log.always("emailServerPassword="       +"********");
		Log.always("emailReplyAddress="         +emailReplyAddress);
		Log.always("smsServer="                 +smsServer);
		Log.always("smsServerUserName="         +smsServerUserName);
		Log.always("smsServerPassword="         +"********");
		Log.always("smsFrom="                   +smsFrom);
		Log.always("smsCommand="                +smsCommand);
	}
	public static String getpropertyName() {
		return propertyName;
	}
	public static String getpropertyABN() {
		return propertyABN;
	}
	public static String getpropertyAddressStreet() {
		return propertyAddressStreet;
	}
	public static String getpropertyAddressTown() {
		return propertyAddressTown;
	}
	public static String getpropertyAddressState() {
		return propertyAddressState;
	}
	public static String getpropertyAddressPostcode() {
		return propertyAddressPostcode;
	}
	public static String getpropertyAddressCountry() {
		return propertyAddressCountry;
	}
	public static String getpropertyPhone() {
		return propertyPhone;
	}
	public static String getpropertyFax() {
		return propertyFax;
	}
	public static String getpropertyEmail() {
		return propertyEmail;
	}
	public static String getpropertyWebSite() {
		return propertyWebSite;
	}
	public static int getFixPack() {
		return fixPack;
	}
	public static byte[] getpropertyLogo() {
		return propertyLogo;
	}
	public static String getDateInstalled() {
		return dateInstalled;
	}
	public static String getEmailServer() {
		return emailServer;
	}
	public static String getEmailServerUserName() {
		return emailServerUserName;
	}
	public static String getEmailServerPassword() {
		return emailServerPassword;
	}
	public static String getEmailReplyAddress() {
		return emailReplyAddress;
	}
	public static String getSMSServer() {
		return smsServer;
	}
	public static String getSMSServerUserName() {
		return smsServerUserName;
	}
	public static String getSMSServerPassword() {
		return smsServerPassword;
	}
	public static String getSMSFrom() {
		return smsFrom;
	}
	public static String getSMSCommand() {
		return smsCommand;
	}
	/**
	 * Setters change only the in-memory copy; nothing reaches the database until update() runs,
	 * and a new Settings instance or a call to init() would discard the change.
	 */
	public static void setpropertyName(String value) {
		Settings.propertyName = value;
	}
	public static void setpropertyABN(String value) {
		Settings.propertyABN = value;
	}
	public static void setpropertyAddressStreet(String value) {
		Settings.propertyAddressStreet = value;
	}
	public static void setpropertyAddressTown(String value) {
		Settings.propertyAddressTown = value;
	}
	public static void setpropertyAddressState(String value) {
		Settings.propertyAddressState = value;
	}
	public static void setpropertyAddressPostcode(String value) {
		Settings.propertyAddressPostcode = value;
	}
	public static void setpropertyAddressCountry(String value) {
		Settings.propertyAddressCountry = value;
	}
	public static void setpropertyPhone(String value) {
		Settings.propertyPhone = value;
	}
	public static void setpropertyFax(String value) {
		Settings.propertyFax = value;
	}
	public static void setpropertyEmail(String value) {
		Settings.propertyEmail = value;
	}
	public static void setpropertyWebSite(String value) {
		Settings.propertyWebSite = value;
	}
	public static void setFixPack(int value) {
		Settings.fixPack = value;
	}
	/**
	 * The array reference is stored as given, so later changes to the caller's array show through
	 * getpropertyLogo and are written by update.
	 */
	public static void setpropertyLogo(byte[] value) {
		Settings.propertyLogo = value;
	}
	public static void setDateInstalled(String value) {
		Settings.dateInstalled = value;
	}
	public static void setEmailServer(String value) {
		Settings.emailServer = value;
	}
	public static void setEmailServerUserName(String value) {
		Settings.emailServerUserName = value;
	}
	public static void setEmailServerPassword(String value) {
		Settings.emailServerPassword = value;
	}
	public static void setEmailReplyAddress(String value) {
		Settings.emailReplyAddress = value;
	}
	public static void setSMSServer(String value) {
		Settings.smsServer = value;
	}
	public static void setSMSServerUserName(String value) {
		Settings.smsServerUserName = value;
	}
	public static void setSMSServerPassword(String value) {
		Settings.smsServerPassword = value;
	}
	public static void setSMSFrom(String value) {
		Settings.smsFrom = value;
	}
	public static void setSMSCommand(String value) {
		Settings.smsCommand = value;
	}
	/**
	 * Unlike setDateInstalled(String), this derives a date only when none is held and writes it
	 * straight away to the DateInstalled column of every row, leaving the other columns untouched.
	 */
	public static void setDateInstalled(){
		Log.debug("Settings.setDateInstalled");
		if(dateInstalled.isEmpty()){
			// install date is taken as 30 days before the licence expiry (d/m/y)
			String installDate=LGSLicenseGUI.getInstalledLicenseExpiry();
			Calendar install = Calendar.getInstance();
			// The expiry string is split on '/' as day, month, year, and the month is made
			// zero-based for Calendar; a string without three numeric parts throws out of this
			// method, since only SQLException is caught below.
			install.set(Integer.parseInt(installDate.split("/")[2]),(Integer.parseInt(installDate.split("/")[1])-1),Integer.parseInt(installDate.split("/")[0]));
			// Calendar.add carries across month and year ends, so an expiry in the first days of
			// January yields a date in December of the year before.
			install.add(Calendar.DATE, -30);
			// The month goes back to one-based and no part is zero-padded, so a single-digit day
			// or month gives a string shorter than ten characters.
			dateInstalled=install.get(Calendar.DAY_OF_MONTH)+"/"+(install.get(Calendar.MONTH)+1)+"/"+install.get(Calendar.YEAR);
			try{
				// With no WHERE clause every row gets this date, which with the single seeded row
				// means the settings row.
				PreparedStatement ps = DBConnection.getConnection().prepareStatement("UPDATE Settings SET DateInstalled = (?)");
				ps.setString(1,dateInstalled);
				ps.executeUpdate();
			}
			catch (SQLException e){
				Log.error("Settings.setDateInstalled - Exception = "+e);
			}
		}
	}
	
	/**
	 * Looks the table up through JDBC metadata under schema HORSEMAN and name SETTINGS; any
	 * SQLException is logged and reported as not existing, which leads init to call createDB.
	 */
	public static boolean existsDB(){
		boolean result = false;
		Connection con = DBConnection.getConnection();
		try {
			DatabaseMetaData dbm = con.getMetaData();
			// Any row from getTables counts as the table existing; only presence is checked, not
			// the columns.
			ResultSet rs = dbm.getTables(null, "HORSEMAN", "SETTINGS", null);
			if (rs.next()){
				result = true;
			} else {
				result = false;
			}
			rs.close();
		}
		catch (SQLException e){
			e.printStackTrace();
			Log.error("Settings.existsDB - sql exception " + e);
		}
		return result;
	}
	/**
	 * Creates the table and then seeds it through insert; insert sits outside the try, so it runs
	 * even when the CREATE fails.
	 */
	public static void createDB(){
		try{
			// Column order here matches the column lists in fetch, insert and update, so a new
			// setting needs a column here, a matching entry in all three, and entries in getXML
			// and setXML.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("CREATE TABLE SETTINGS(propertyName CHAR(100) NOT NULL DEFAULT ' ',propertyABN CHAR(20) NOT NULL DEFAULT ' ',propertyAddressStreet VARCHAR(500) NOT NULL DEFAULT ' ',propertyAddressTown CHAR(200) NOT NULL DEFAULT ' ',propertyAddressState CHAR(100) NOT NULL DEFAULT ' ',propertyAddressPostcode CHAR(20) NOT NULL DEFAULT ' ',propertyAddressCountry CHAR(40) NOT NULL DEFAULT ' ',propertyPhone CHAR(40) NOT NULL DEFAULT ' ',propertyFax CHAR(40) NOT NULL DEFAULT ' ',propertyEmail VARCHAR(500) NOT NULL DEFAULT ' ',propertyWebSite VARCHAR(500) NOT NULL DEFAULT ' ',fixPack INTEGER NOT NULL DEFAULT 0,propertyLogo BLOB(3M),dateInstalled CHAR(10),emailServer CHAR(100) NOT NULL DEFAULT '',emailServerUserName CHAR(100) NOT NULL DEFAULT '',emailServerPassword CHAR(100) NOT NULL DEFAULT '',emailReplyAddress CHAR(100) NOT NULL DEFAULT '',smsServer CHAR(100) NOT NULL DEFAULT '',smsServerUserName CHAR(100) NOT NULL DEFAULT '',smsServerPassword CHAR(100) NOT NULL DEFAULT '',smsFrom CHAR(100) NOT NULL DEFAULT '',smsCommand CHAR(100) NOT NULL DEFAULT 'Action=sendsms')");
			ps.executeUpdate();
		}
		catch (Exception e){
			e.printStackTrace();
			Log.error("Settings.createDB - sql exception " + e);
		}
		insert();
	}
	/**
	 * Reads only the first row returned; with no row the fields keep their current values, and an
	 * error part-way leaves earlier fields updated and later ones as they were.
	 */
	public static void fetch(){
		ResultSet rs=null;
		try{
			rs = DBConnection.getConnection().createStatement().executeQuery("SELECT propertyName,propertyABN,propertyAddressStreet,propertyAddressTown,propertyAddressState,propertyAddressPostcode,propertyAddressCountry,propertyPhone,propertyFax,propertyEmail,propertyWebSite,fixPack,propertyLogo,dateInstalled,emailServer,emailServerUserName,emailServerPassword,emailReplyAddress,smsServer,smsServerUserName,smsServerPassword,smsFrom,smsCommand FROM SETTINGS ");
			if (rs.next()) {
				// CHAR columns come back padded with spaces to their declared length, so each
				// value is trimmed; these columns are declared NOT NULL.
				propertyName              = rs.getString("propertyname").trim();
				propertyABN               = rs.getString("propertyABN").trim();
				propertyAddressStreet     = rs.getString("propertyAddressStreet").trim();
				propertyAddressTown       = rs.getString("propertyAddressTown").trim();
				propertyAddressState      = rs.getString("propertyAddressState").trim();
				propertyAddressPostcode   = rs.getString("propertyAddressPostcode").trim();
				propertyAddressCountry    = rs.getString("propertyAddressCountry").trim();
				propertyPhone             = rs.getString("propertyPhone").trim();
				propertyFax               = rs.getString("propertyFax").trim();
				propertyEmail             = rs.getString("propertyEmail").trim();
				propertyWebSite           = rs.getString("propertyWebSite").trim();
				// Joins the parts with single spaces without skipping blanks, so with only the
				// country set the result is four spaces followed by the country.
				propertyAddress			  = propertyAddressStreet+" "+propertyAddressTown+" "+propertyAddressState+" "+propertyAddressPostcode+" "+propertyAddressCountry;
				fixPack                   = rs.getInt("fixPack");
				propertyLogo              = rs.getBytes("propertyLogo");
				// dateInstalled is the one nullable text column, so a SQL NULL becomes "" before
				// trimming, which is what lets setDateInstalled() see the date as unset.
				dateInstalled        	  = java.util.Objects.toString(rs.getString("dateInstalled"), "").trim(); 
				emailServer        	  	  = rs.getString("emailServer").trim(); 
				emailServerUserName       = rs.getString("emailServerUserName").trim();
				emailServerPassword       = rs.getString("emailServerPassword").trim(); 
				emailReplyAddress         = rs.getString("emailReplyAddress").trim();
				smsServer                 = rs.getString("smsServer").trim(); 
				smsServerUserName 		  = rs.getString("smsServerUserName").trim(); 
				smsServerPassword 		  = rs.getString("smsServerPassword").trim();
				smsFrom           		  = rs.getString("smsFrom").trim();
				smsCommand        		  = rs.getString("smsCommand").trim();
			}			
		}
		catch (Exception e){
			e.printStackTrace();
			Log.error("Settings.fetch - SQL Exception ="+e);
		}
	}
	/**
	 * Parameters are bound by a running index, so the set calls must follow the column list
	 * exactly, with one placeholder and one binding per column in the same order.
	 */
	public static void insert(){
		try{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("INSERT INTO SETTINGS(propertyName,propertyABN,propertyAddressStreet,propertyAddressTown,propertyAddressState,propertyAddressPostcode,propertyAddressCountry,propertyPhone,propertyFax,propertyEmail,propertyWebSite,fixPack,propertyLogo,dateInstalled,emailServer,emailServerUserName,emailServerPassword,emailReplyAddress,smsServer,smsServerUserName,smsServerPassword,smsFrom,smsCommand) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			int i =1;
			ps.setString(i++	,propertyName);
			ps.setString(i++	,propertyABN);
			ps.setString(i++	,propertyAddressStreet);
			ps.setString(i++	,propertyAddressTown);
			ps.setString(i++	,propertyAddressState);
			ps.setString(i++	,propertyAddressPostcode);
			ps.setString(i++	,propertyAddressCountry);
			ps.setString(i++	,propertyPhone);
			ps.setString(i++	,propertyFax);
			ps.setString(i++	,propertyEmail);
			ps.setString(i++	,propertyWebSite);
			ps.setInt(i++       ,fixPack);
			ps.setBytes(i++     ,propertyLogo);
			ps.setString(i++	,dateInstalled);
			ps.setString(i++	,emailServer);
			ps.setString(i++	,emailServerUserName);
			ps.setString(i++	,emailServerPassword);
			ps.setString(i++	,emailReplyAddress);
			ps.setString(i++	,smsServer);
			ps.setString(i++	,smsServerUserName);
			ps.setString(i++	,smsServerPassword);
			ps.setString(i++	,smsFrom);
			ps.setString(i++	,smsCommand);
			ps.executeUpdate();
		}
		catch (Exception e){
			e.printStackTrace();
			Log.error("Settings.insert - SQL Exception ="+e);
		}
	}
	/**
	 * Writes every in-memory field back with no WHERE clause, so all rows take these values; the
	 * derived propertyAddress is not stored and is refreshed only by the next fetch.
	 */
	public static void update(){
		try{
			// The SET list follows the same order as insert's columns, so the bindings below match
			// insert's one for one.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("Update SETTINGS SET propertyname=?,propertyABN=?,propertyAddressStreet=?,propertyAddressTown=?,propertyAddressState=?,propertyAddressPostcode=?,propertyAddressCountry=?,propertyPhone=?,propertyFax=?,propertyEmail=?,propertyWebSite=?,fixPack=?,propertyLogo=?,dateInstalled=?,emailServer=?,emailServerUserName=?,emailServerPassword=?,emailReplyAddress=?,smsServer=?,smsServerUserName=?,smsServerPassword=?,smsFrom=?,smsCommand=?");
			int i =1;
			ps.setString(i++	,propertyName);
			ps.setString(i++	,propertyABN);
			ps.setString(i++	,propertyAddressStreet);
			ps.setString(i++	,propertyAddressTown);
			ps.setString(i++	,propertyAddressState);
			ps.setString(i++	,propertyAddressPostcode);
			ps.setString(i++	,propertyAddressCountry);
			ps.setString(i++	,propertyPhone);
			ps.setString(i++	,propertyFax);
			ps.setString(i++	,propertyEmail);
			ps.setString(i++	,propertyWebSite);
			ps.setInt(i++       ,fixPack);
			ps.setBytes(i++     ,propertyLogo);
			ps.setString(i++	,dateInstalled);
			ps.setString(i++	,emailServer);
			ps.setString(i++	,emailServerUserName);
			ps.setString(i++	,emailServerPassword);
			ps.setString(i++	,emailReplyAddress);
			ps.setString(i++	,smsServer);
			ps.setString(i++	,smsServerUserName);
			ps.setString(i++	,smsServerPassword);
			ps.setString(i++	,smsFrom);
			ps.setString(i++	,smsCommand);
			ps.executeUpdate();
		}
		catch (Exception e){
			e.printStackTrace();
			Log.error("Settings.update - SQL Exception ="+e);
		}
	}
	/**
	 * Turning autocommit off before running SELECT ... FOR UPDATE keeps the lock inside an open
	 * transaction until unlock commits it; the result is true once the query runs, whether or not
	 * a row came back.
	 */
	public static boolean lock(int ID){
		boolean rowLocked = false;
		try{
			PreparedStatement ps= DBConnection.getConnection().prepareStatement("SELECT propertyName from SETTINGS   FOR UPDATE");
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs = ps.executeQuery();
			rs.next();
			rowLocked = true;
		}
		catch(SQLException e){
			Log.error("Settings.lock-SQL Exception ="+e);
		}
		return rowLocked;
	}
	/**
	 * Commits to release the lock and then restores autocommit; the value returned is the
	 * autocommit state read last, so true means the connection is back in autocommit mode and a
	 * failed final read gives false.
	 */
	public static boolean unlock(){
		boolean rowLockReleased = false;
		try {
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		} 
		catch (SQLException e) {	
			Log.error("Settings.unlock-SQL Exception ="+e);
		}
		try {
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		} catch (SQLException e) {
			Log.error("Settings.unlock-SQL Exception ="+e);
		}
		return rowLockReleased;
	}
	/**
	 * Builds one string per tag, including the opening and closing Settings tags, into a fixed
	 * 78-slot array that is returned whole, so a new tag must fit within that size; the logo and
	 * propertyAddress are not exported.
	 */
	public static String[] getXML(){
		int XMLEntries = 78;
		String[] XMLArray = new String[XMLEntries];
		int i=0;
		
		XMLArray[i++]="<Settings>";
		XMLArray[i++]="<propertyName>"					+ xmlValue(propertyName)				+"</propertyName>";
		XMLArray[i++]="<propertyABN>"					+ xmlValue(propertyABN)				+"</propertyABN>";
		XMLArray[i++]="<propertyAddressStreet>"			+ xmlValue(propertyAddressStreet)		+"</propertyAddressStreet>";
		XMLArray[i++]="<propertyAddressTown>"			+ xmlValue(propertyAddressTown)		+"</propertyAddressTown>";
		XMLArray[i++]="<propertyAddressState>"			+ xmlValue(propertyAddressState)		+"</propertyAddressState>";
		XMLArray[i++]="<propertyAddressPostcode>"		+ xmlValue(propertyAddressPostcode)	+"</propertyAddressPostcode>";
		XMLArray[i++]="<propertyAddressCountry>"		+ xmlValue(propertyAddressCountry)	+"</propertyAddressCountry>";
		XMLArray[i++]="<propertyPhone>"					+ xmlValue(propertyPhone)				+"</propertyPhone>";
		XMLArray[i++]="<propertyFax>"					+ xmlValue(propertyFax)				+"</propertyFax>";
		XMLArray[i++]="<propertyEmail>"					+ xmlValue(propertyEmail)				+"</propertyEmail>";
		XMLArray[i++]="<propertyWebSite>"				+ xmlValue(propertyWebSite)			+"</propertyWebSite>";
		// fixPack is an int and needs no escaping; setXML reads it back with Integer.parseInt.
		XMLArray[i++]="<fixPack>"						+ fixPack					+"</fixPack>";
		XMLArray[i++]="<dateInstalled>"		            + xmlValue(dateInstalled)	        	+"</dateInstalled>"; 
		XMLArray[i++]="<emailServer>"		            + xmlValue(emailServer)	        	+"</emailServer>"; 
		XMLArray[i++]="<emailServerUserName>"           + xmlValue(emailServerUserName)	 	+"</emailServerUserName>";
		// Unlike display, the passwords are written here as plain values, so setXML gets them back
		// as they were.
		XMLArray[i++]="<emailServerPassword>"			+ xmlValue(emailServerPassword)		+"</emailServerPassword>"; 
		XMLArray[i++]="<emailReplyAddress>"				+ xmlValue(emailReplyAddress)	    	+"</emailReplyAddress>";
		XMLArray[i++]="<smsServer>"				        + xmlValue(smsServer)	            	+"</smsServer>"; 
		XMLArray[i++]="<smsServerUserName>"             + xmlValue(smsServerUserName)	 		+"</smsServerUserName>"; 
		XMLArray[i++]="<smsServerPassword>"	            + xmlValue(smsServerPassword)			+"</smsServerPassword>";
		XMLArray[i++]="<smsFrom>"					    + xmlValue(smsFrom)	      			+"</smsFrom>";
		XMLArray[i++]="<smsCommand>"					+ xmlValue(smsCommand)	      		+"</smsCommand>";
		XMLArray[i++]="</Settings>";

		return XMLArray;
	}
	// Escapes markup characters; a null field is written as "null", which reads back as "".
	private static String xmlValue(String value){
		// & is replaced first so that the entities added for < and > are not escaped a second
		// time.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * Copies tag values into the static fields in memory only; call update() to persist them. A
	 * missing or non-numeric fixPack throws NumberFormatException after the earlier fields are
	 * already replaced, the logo and propertyAddress are left as they were, and a node that is not
	 * an Element fails the cast.
	 */
	public void setXML(Node node){
		Element element = (Element) node;
		
		propertyName				= getXMLNodeValue(element,"propertyName");
		propertyABN					= getXMLNodeValue(element,"propertyABN");
		propertyAddressStreet		= getXMLNodeValue(element,"propertyAddressStreet");	
		propertyAddressTown			= getXMLNodeValue(element,"propertyAddressTown");	
		propertyAddressState		= getXMLNodeValue(element,"propertyAddressState");	
		propertyAddressPostcode		= getXMLNodeValue(element,"propertyAddressPostcode");	
		propertyAddressCountry		= getXMLNodeValue(element,"propertyAddressCountry");
		propertyPhone				= getXMLNodeValue(element,"propertyPhone");
		propertyFax					= getXMLNodeValue(element,"propertyFax");
		propertyEmail				= getXMLNodeValue(element,"propertyEmail");
		propertyWebSite				= getXMLNodeValue(element,"propertyWebSite");
		fixPack						= getXMLNodeIntValue(element,"fixPack");
		dateInstalled				= getXMLNodeValue(element,"dateInstalled");
		emailServer					= getXMLNodeValue(element,"emailServer");
		emailServerUserName			= getXMLNodeValue(element,"emailServerUserName");
		emailServerPassword			= getXMLNodeValue(element,"emailServerPassword");
		emailReplyAddress			= getXMLNodeValue(element,"emailReplyAddress");
		smsServer					= getXMLNodeValue(element,"smsServer");
		smsServerUserName			= getXMLNodeValue(element,"smsServerUserName");
		smsServerPassword			= getXMLNodeValue(element,"smsServerPassword");
		smsFrom						= getXMLNodeValue(element,"smsFrom");
		smsCommand					= getXMLNodeValue(element,"smsCommand");
	}
	/**
	 * getElementsByTagName searches all descendants, so the first match anywhere under the element
	 * is used; the value is the trimmed text of its first child, or "" when the tag or its content
	 * is absent.
	 */
	private String getXMLNodeValue(Element element, String tag){
		NodeList list = element.getElementsByTagName(tag);
		if (list != null) {
			Element subElement = (Element) list.item(0);
			if(subElement != null){
				NodeList subList = subElement.getChildNodes();
				if (subList != null){
					if(subList.item(0) != null) {
						// Any letter case of "null" maps to "", matching what xmlValue writes for
						// a null field, so a real value spelled that way also comes back empty.
						if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null")){
							return "";
						} else {	
							return subList.item(0).getNodeValue().trim();
						}
					} else return "";
				} else return "";
			} else return "";
		} else return "";
	}
	/**
	 * Returns Integer, which is unboxed into the int field; an absent or empty tag yields "" and
	 * therefore a NumberFormatException.
	 */
	private Integer getXMLNodeIntValue(Element element, String tag){
		return Integer.parseInt(getXMLNodeValue(element, tag));
	}
	
}
