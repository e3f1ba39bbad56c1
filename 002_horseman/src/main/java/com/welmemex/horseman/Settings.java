/*
 * Holds the system-wide settings as static fields mirrored from a one-row SETTINGS table, and
 * moves them between memory, the database and XML. Constructing a Settings runs init, which resets
 * the fields to defaults and creates and seeds the table when it is missing, and then fetch, which
 * overwrites the fields from the first row. Getters read the shared static state, and setters
 * change only memory until update writes every column back. lock and unlock bracket a row lock on
 * the shared connection by turning auto-commit off and back on. getXML and setXML carry just three
 * of the fields.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.LGSLicenseGUI;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Settings {
	private static String owner;					//name of business or owner of Horseman system
	private static String propertyName;			//name of property 
	private static int fixPack;					//applied fixpack
	private static String dateInstalled;			//date horse management was installed
	private static String defaultCountry;			//default country for new records
	/**
	 * Holds Yes/No text; useStableNames() treats only a trimmed, case-insensitive "Yes" as true.
	 */
	private static String useStableNames;
	private static String useStandardBirthdays; //use standard birthdays for foals
	private static String horseBirthdayMonth; //nominally August, but can be January
	
	/**
	 * init must run before fetch so the table exists and defaults are in place if no row is found
	 * or the query fails.
	 */
	public Settings() {
		init();
		fetch();	
	}
	public static void init() {
		propertyName = "";
		fixPack = 0;
		dateInstalled = "";
		owner = "";
		Locale locale = Locale.getDefault() ;
		// Uses the display name of the JVM's default locale country as the default until a stored
		// value replaces it.
		defaultCountry = locale.getDisplayCountry();
		useStableNames = "Yes";
		useStandardBirthdays = "No";
		horseBirthdayMonth = "August";
		// Creating the table also reruns init and inserts these defaults, so a fresh database
		// starts with one row holding them.
		if (!existsDB()) {createDB();}
	}

	public static void display() {
		Log.always("propertyName=" + propertyName);
		Log.always("fixPack=" + fixPack);
		Log.always("dateInstalled=" + dateInstalled);
		Log.always("owner=" + owner);
		Log.always("DefaultCountry=" + defaultCountry);
		Log.always("UseStableNames=" + useStableNames);
		Log.always("UseStandardBirthdays=" + useStandardBirthdays);
	}
	public static String getowner() {
		return owner;
	}
	public static String getDefaultCountry() {
		return defaultCountry;
	}
	public static String getUseStableNames() {
		return useStableNames.trim();
	}
	/**
	 * Any text other than "Yes", including "No" or blank, gives false.
	 */
	public static Boolean useStableNames() {
		if (useStableNames.trim().equalsIgnoreCase("Yes")) {
			return true;
		} else {
			return false;
		}
	}
	public static String getUseStandardBirthdays() {
		return useStandardBirthdays;
	}
	public static Boolean useStandardBirthdays() {
		if (useStandardBirthdays.trim().equalsIgnoreCase("Yes")) {
			return true;
		} else {
			return false;
		}
	}
	public static String getHorseBirthdayMonth() {
		return horseBirthdayMonth;
	}
	/**
	 * Converts the stored month name to Calendar's zero-based month: "January" gives 0 and
	 * "August" gives 7. Any other text also gives 0.
	 */
	public static int getHorseBirthdayMonthNumber() {
		if (horseBirthdayMonth.equalsIgnoreCase("January")) {return 0;};
		if (horseBirthdayMonth.equalsIgnoreCase("August")) {return 7;};
		return 0;
	}	
	public static String getpropertyName() {
		return propertyName;
	}
	public static int getFixPack() {
		return fixPack;
	}
	public static String getDateInstalled() {
		return dateInstalled;
	}
	
	public static void setowner(String value) {
		owner = value;
	}
	public static void setDefaultCountry(String value) {
		defaultCountry = value;
	}
	public static void setUseStableNames(String value) {
		useStableNames = value;
	}
	public static void setUseStandardBirthdays(String value) {
		useStandardBirthdays = value;
	}
	public static void setHorseBirthdayMonth(String value) {
		horseBirthdayMonth = value;
	}
	public static void setpropertyName(String value) {
		propertyName = value;
	}
	public static void setOwner(String value) {
		owner = value;
	}
	public static void setFixPack(int value) {
		fixPack = value;
	}
	public static void setDateInstalled(String value) {
		dateInstalled = value;
	}	
	public static void setDateInstalled() {
	//if date installed not yet set, derive it as 30 days before the installed licence expiry and store it
		Log.debug("Settings.setDateInstalled");
		// fetch turns a NULL dateInstalled into "", so a row whose install date was never stored
		// takes this branch.
		if (dateInstalled.isEmpty()) {
			String installDate = LGSLicenseGUI.getInstalledLicenseExpiry(); //as installed date is not set in Settings, calculate it
			Calendar install = Calendar.getInstance();
			// The expiry is read as day/month/year split on "/". The month is reduced by one
			// because Calendar months start at zero, so an expiry month of 3 becomes Calendar
			// month 2.
			install.set(Integer.parseInt(installDate.split("/")[2]), (Integer.parseInt(installDate.split("/")[1])-1), Integer.parseInt(installDate.split("/")[0]));
			// Stepping back 30 days lets Calendar roll into the previous month or year as needed.
			install.add(Calendar.DAY_OF_MONTH, -30);
			// The result is rebuilt without zero padding, adding one back to the month. Its
			// longest form, two-digit day and month plus four-digit year, is 10 characters and
			// fits the CHAR(10) column.
			dateInstalled = install.get(Calendar.DAY_OF_MONTH) + "/" + (install.get(Calendar.MONTH) + 1)+ "/" +  install.get(Calendar.YEAR);
			try {
				Connection con= DBConnection.getConnection();
				// With no WHERE clause this writes every row, which relies on the table holding
				// the single row that createDB inserts.
				PreparedStatement ps=con.prepareStatement("UPDATE Settings SET DateInstalled = (?)");
				ps.setString(1, dateInstalled);
				ps.executeUpdate();	
			}catch (SQLException e) {
				Log.error("Settings.setDateInstalled - Exception = " + e);
			}
		}
	}
//static methods for database maintenance
	public static boolean existsDB() {
		boolean result = false;
		Connection con = DBConnection.getConnection() ;
		try {
			DatabaseMetaData dbm = con.getMetaData();
			// getTables matches the name exactly as given, so detection relies on the database
			// storing the unquoted table name in upper case.
			ResultSet rs = dbm.getTables(null, null, "SETTINGS", null);
			if (rs.next()) {
				Log.logDebug ("Settings.existsDB-Settings table exists");
				result = true;
			} else {
				Log.logDebug ("Settings.existsDB-Settings table does not exist");
				result = false;
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.error("Settings.existsDB - sql exception " + e);
		}
		// An SQL error also yields false, so init then tries to create the table.
		return result;
	}

	public static void dropDB() {
		try {
			Connection con = DBConnection.getConnection();
			PreparedStatement ps = con.prepareStatement("DROP TABLE SETTINGS");
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.error("Settings.dropDB - sql exception " + e);
		}
	}
	public static void createDB() {
		try {
			Connection con= DBConnection.getConnection();
			// Fixed-width CHAR columns pad stored values with spaces, which is why fetch trims
			// every string it reads. dateInstalled is the only column that can be NULL.
			PreparedStatement ps=con.prepareStatement("CREATE TABLE SETTINGS(" +
		"owner CHAR(40) NOT NULL DEFAULT ' '" +
		",propertyName CHAR(200) NOT NULL DEFAULT ' '" +
		",DefaultCountry CHAR(40) NOT NULL DEFAULT ' '" +
		",UseStableNames CHAR(3) NOT NULL DEFAULT ' '" +
		",UseStandardBirthdays CHAR(3) NOT NULL DEFAULT ' '" +
		",HorseBirthdayMonth CHAR(8) NOT NULL DEFAULT ' '" +
		",fixPack INTEGER NOT NULL DEFAULT 0" +
		",dateInstalled CHAR(10))");
			ps.executeUpdate();
		}catch(Exception e){e.printStackTrace();
			Log.error("Settings.createDB - sql exception " + e);}  
		// Resetting the fields here means the first row is always written with defaults, replacing
		// anything set in memory before creation.
		init();
		insert();
	}	
	public static boolean exists() {
		ResultSet rs = null;	
		try {
	  		// True only when the table has at least one row. An SQL error or an empty table gives
	  		// false.
	  		rs=DBConnection.getConnection().createStatement().executeQuery( "select owner from SETTINGS");
    		if(rs.next()) {
    			return true;
    		}
		}catch (SQLException e) {
			Log.error("Settings.exists-SQL Exception =" + e );
			e.printStackTrace();				
		}
	return false;
	}
	
	public static void fetch(){
		ResultSet rs = null;	
		try {	
	  		rs=DBConnection.getConnection().createStatement().executeQuery( 
	  				"SELECT " +
				"owner " +
				",DefaultCountry " +
				",UseStableNames " +
				",UseStandardBirthdays " +
				",HorseBirthdayMonth " +
				",propertyName" +
				",fixPack" + 
				",dateInstalled " +
				"FROM SETTINGS ");	
    		// Only the first row is read. With no row, every field keeps its current value.
    		if(rs.next()){
                owner = rs.getString("owner").trim();
                defaultCountry = rs.getString("DefaultCountry").trim();
                useStableNames = rs.getString("UseStableNames").trim();
                useStandardBirthdays = rs.getString("UseStandardBirthdays").trim();
                horseBirthdayMonth = rs.getString("HorseBirthdayMonth").trim();
                propertyName = rs.getString("propertyname").trim();
                fixPack = rs.getInt("fixPack");
                // The nullable column is mapped from null to "" before trimming. The other columns
                // are declared NOT NULL.
                dateInstalled = java.util.Objects.toString(rs.getString("dateInstalled"), "").trim();
    		};
		}catch(Exception e){e.printStackTrace(); 
		Log.error("Settings.fetch - SQL Exception =" + e);} 
	}
                
	public static void insert(){
		int i;
		try {
			Connection con= DBConnection.getConnection();			
			PreparedStatement ps=con.prepareStatement(
			"INSERT INTO SETTINGS(" +
			"owner " +
			",DefaultCountry " +
			",UseStableNames " +
			",UseStandardBirthdays " +
			",HorseBirthdayMonth " +
			",propertyName" +
			",fixPack" +
			",dateInstalled) " +
			"VALUES(?,?,?,?,?,?,?,?)");
			// Placeholder positions follow the column list above, so any new column must be added
			// in both places in the same order.
			i=1;
			ps.setString(i++,owner); 
			ps.setString(i++,defaultCountry); 
			ps.setString(i++,useStableNames); 
			ps.setString(i++,useStandardBirthdays); 
			ps.setString(i++,horseBirthdayMonth); 
			ps.setString(i++,propertyName);
			ps.setInt(i++,fixPack);
			ps.setString(i++,dateInstalled);
			ps.executeUpdate();
		}catch(Exception e){e.printStackTrace(); 
		Log.error("Settings.insert - SQL Exception =" + e);}               
	}

	public static void update(){
		int i;
		try {
			Connection con= DBConnection.getConnection();
			PreparedStatement ps=con.prepareStatement("Update SETTINGS " +
			"SET " +
			"owner=?" +
			",DefaultCountry=?" +
			",UseStableNames=?" +
			",UseStandardBirthdays=?" +
			",HorseBirthdayMonth=?" +
			",propertyname=?" +
			",fixPack=?" +
			",dateInstalled=?" );
			i=1;
			ps.setString(i++,owner); 
			ps.setString(i++,defaultCountry); 
			ps.setString(i++,useStableNames); 
			ps.setString(i++,useStandardBirthdays); 
			ps.setString(i++,horseBirthdayMonth); 
			ps.setString(i++,propertyName);
			ps.setInt(i++,fixPack);
			ps.setString(i++,dateInstalled);
			ps.executeUpdate();
		}catch(Exception e){e.printStackTrace(); 
		Log.error("Settings.update - SQL Exception =" + e);}               
	}

	/**
	 * The lock lives in a transaction on the connection returned by DBConnection and lasts until
	 * unlock commits. True is returned once the query runs, whether or not a row came back.
	 */
	public static boolean lock(int ID) {
		boolean rowLocked = false;
		try {
			Connection con=DBConnection.getConnection();
			PreparedStatement ps=con.prepareStatement("SELECT propertyName from SETTINGS   FOR UPDATE");
			// Auto-commit is switched off before the query so the FOR UPDATE lock is not released
			// as soon as the statement completes.
			DBConnection.getConnection().setAutoCommit(false) ;
			ResultSet rs=ps.executeQuery();
			rs.next();
			rowLocked = true;
		} catch (SQLException e) {
			Log.error("Settings.lock-SQL Exception =" + e );
		}	
		return rowLocked;
	}
	/**
	 * Commits to release the lock and restores auto-commit. The result is the auto-commit state
	 * read afterwards, so true means the connection is back in auto-commit mode.
	 */
	public static boolean unlock() {
		boolean rowLockReleased = false;
		try {	
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true) ;
		} catch (SQLException e) {	
			Log.error ("Settings.unlock-SQL Exception =" + e );
		}
		try {
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		} catch (SQLException e) {	
			Log.error ("Settings.unlock-SQL Exception =" + e );
		}
		return rowLockReleased;
	}
	
	
	//XML file handling methods
	 public static String[] getXML() {
	  // The array has 78 slots, but only the first five are filled here and the rest stay null, so
	  // callers must stop at the first null.
	  int XMLEntries = 78; //manually adjust this when new fields added
	  String[] XMLArray = new String[XMLEntries];
	  int i = 0;
	  XMLArray[i++] = "<Settings>";
	  // Only propertyName is escaped for &, < and >. A null value would be written as the text
	  // "null", which getXMLNodeValue reads back as "".
	  XMLArray[i++] = "<propertyName>" + String.valueOf(propertyName).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</propertyName>";
	  XMLArray[i++] = "<fixPack>" + fixPack + "</fixPack>";
	  XMLArray[i++] = "<dateInstalled>" + dateInstalled + "</dateInstalled>";
	  XMLArray[i++] = "</Settings>";
	  return XMLArray;
	}
	 
	 
 	/**
 	 * Reads only the three fields that getXML writes and assigns them to the shared static fields.
 	 */
 	public void setXML(Node node) {
  		Element element = (Element) node;
  		
  		propertyName = getXMLNodeValue(element, "propertyName");
  		fixPack = getXMLNodeIntValue(element, "fixPack");
  		dateInstalled = getXMLNodeValue(element, "dateInstalled");
 	}

 	/**
 	 * Returns the trimmed text of the first child of the first matching element. It gives "" when
 	 * the tag or its child is absent, or when the text is "null" in any letter case.
 	 */
 	private String getXMLNodeValue(Element element, String tag) {
  		NodeList list = element.getElementsByTagName(tag);
  		if (list != null) {  			
   			Element subElement = (Element) list.item(0);
   			if (subElement != null) {
    			NodeList subList = subElement.getChildNodes();
    			if (subList != null) {
    				if (subList.item(0) != null) {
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
  		// A missing or empty tag yields "", for which Integer.parseInt throws
  		// NumberFormatException.
  		return Integer.parseInt(getXMLNodeValue(element, tag));
	 }

}
