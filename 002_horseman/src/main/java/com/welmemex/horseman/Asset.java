/*
 * Keeps one asset record in memory and copies it to and from the Assets database table and an XML
 * form. Building an object resets every field to an empty default and creates the table if it is
 * missing; the ID constructor then loads the matching row. Callers change fields with the setters,
 * then call insert(), which stores a new row and reads back its generated number, or update() and
 * delete(), which act on the row named by AssetNumber. lock() turns off autocommit and only
 * unlock() commits and turns it back on, so the two must be called as a pair.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Base64Coder;
import com.welmemex.utilities.DBConnection;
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

public class Asset
{
	/*******************************************************************************************************************/
	/* P R I V A T E   F I E L D S                                                                                     */
	/*******************************************************************************************************************/
	private int AssetNumber;
	/**
	 * Every field after AssetNumber is plain text, including counts, prices, dates, rates and
	 * coordinates; the code stores and returns them as given and never parses or checks them.
	 */
	private String AssetName;
	private String AssetType;
	private String AssetCondition;
	private String AssetLocationAddressStreet;
	private String AssetLocationAddressTown;
	private String AssetLocationAddressPostcode;
	private String AssetLocationAddressState;
	private String AssetLocationAddressCountry;
	private String AssetLocationAddressLatitude;
	private String AssetLocationAddressLongitude;
	private String AssetCount;
	private String AssetUnitPrice;
	private String AssetPurchaseDate;
	private String AssetDepreciationRate;
	private String AssetCustodian;
	private String AssetDisposedOf;
	private String AssetDisposalDate;
	private String AssetDisposalMethod;
	private String AssetManufacturer;
	private String AssetNotes;
	private String AssetCareGroup;
	private String AssetAutomaticDepreciation;
	private String AssetAcquiredFrom;
	private String AssetSerialNumber;
	private String AssetDescription;
	/**
	 * Raw image bytes, stored in the only column without NOT NULL; the field starts as an empty
	 * array, but fetch() can leave it null when the stored column is null.
	 */
	private byte AssetPhotograph[];
	/**
	 * Photo height and width are text like the other fields; nothing here checks them against the
	 * bytes in AssetPhotograph.
	 */
	private String AssetPhotoHeight;
	private String AssetPhotoWidth;
	/*******************************************************************************************************************/
	/* C O N S T R U C T O R S                                                                                         */
	/*******************************************************************************************************************/
	public Asset()
	{
		// init() resets every field and also checks the database and creates the Assets table if
		// it is missing, so even an empty Asset touches the database.
		init();
	}
	public Asset(int ID)
	{
		// init() must run before the ID is set, or it would wipe it back to 0. If no row has this
		// ID, fetch() changes nothing, and the object keeps empty defaults with AssetNumber still
		// equal to ID.
		init();
		AssetNumber=ID;
		fetch();
	}

	/*******************************************************************************************************************/
	/* P R I V A T E   F U N C T I O N S                                                                               */
	/*******************************************************************************************************************/
	private void init()
	{
		// Key Field
		AssetNumber=0;
		// Non Key Fields
		AssetName="";
		AssetType="";
		AssetCondition="";
		AssetLocationAddressStreet="";
		AssetLocationAddressTown="";
		AssetLocationAddressPostcode="";
		AssetLocationAddressState="";
		AssetLocationAddressCountry="";
		AssetLocationAddressLatitude="";
		AssetLocationAddressLongitude="";
		AssetCount="";
		AssetUnitPrice="";
		AssetPurchaseDate="";
		AssetDepreciationRate="";
		AssetCustodian="";
		AssetDisposedOf="";
		AssetDisposalDate="";
		AssetDisposalMethod="";
		AssetManufacturer="";
		AssetNotes="";
		AssetCareGroup="";
		AssetAutomaticDepreciation="";
		AssetAcquiredFrom="";
		AssetSerialNumber="";
		AssetDescription="";
		// An empty array rather than null, so a fresh object inserts an empty photograph value and
		// getXML() takes its Base64 branch.
		AssetPhotograph = new byte[0];
		AssetPhotoHeight="";
		AssetPhotoWidth="";
		// existsDB() returns false on any SQL error as well as when the table is absent, so an
		// error here leads to a create attempt whose own failure is only logged.
		if(existsDB()==false) createDB();
	}
	/**
	 * Writes each field to the log as one name=value line; the photograph line shows the array's
	 * default string form (its type and identity hash, or null), not its bytes.
	 */
	public void display()
	{
			// Key Field
		Log.logAlways("AssetNumber="+AssetNumber);
			// Non Key Fields
		Log.logAlways("AssetName="+AssetName);
		Log.logAlways("AssetType="+AssetType);
		Log.logAlways("AssetCondition="+AssetCondition);
		Log.logAlways("AssetLocationAddressStreet="+AssetLocationAddressStreet);
		Log.logAlways("AssetLocationAddressTown="+AssetLocationAddressTown);
		Log.logAlways("AssetLocationAddressPostcode="+AssetLocationAddressPostcode);
		Log.logAlways("AssetLocationAddressState="+AssetLocationAddressState);
		Log.logAlways("AssetLocationAddressCountry="+AssetLocationAddressCountry);
		Log.logAlways("AssetLocationAddressLatitude="+AssetLocationAddressLatitude);
		Log.logAlways("AssetLocationAddressLongitude="+AssetLocationAddressLongitude);
		Log.logAlways("AssetCount="+AssetCount);
		Log.logAlways("AssetUnitPrice="+AssetUnitPrice);
		Log.logAlways("AssetPurchaseDate="+AssetPurchaseDate);
		Log.logAlways("AssetDepreciationRate="+AssetDepreciationRate);
		Log.logAlways("AssetCustodian="+AssetCustodian);
		Log.logAlways("AssetDisposedOf="+AssetDisposedOf);
		Log.logAlways("AssetDisposalDate="+AssetDisposalDate);
		Log.logAlways("AssetDisposalMethod="+AssetDisposalMethod);
		Log.logAlways("AssetManufacturer="+AssetManufacturer);
		Log.logAlways("AssetNotes="+AssetNotes);
		Log.logAlways("AssetCareGroup="+AssetCareGroup);
		Log.logAlways("AssetAutomaticDepreciation="+AssetAutomaticDepreciation);
		Log.logAlways("AssetAcquiredFrom="+AssetAcquiredFrom);
		Log.logAlways("AssetSerialNumber="+AssetSerialNumber);
		Log.logAlways("AssetDescription="+AssetDescription);
		Log.logAlways("AssetPhotograph="+AssetPhotograph);
		Log.logAlways("AssetPhotoHeight="+AssetPhotoHeight);
		Log.logAlways("AssetPhotoWidth="+AssetPhotoWidth);
	}

	/*******************************************************************************************************************/
	/* G E T   F U N C T I O N S                                                                                       */
	/*******************************************************************************************************************/
	public int getAssetNumber()	{ return AssetNumber;}
	/**
	 * Getters return the fields as they are, with no copying or defaults; a string getter returns
	 * null only if a setter stored null, since init(), setXML() and the NOT NULL columns read by
	 * fetch() all give strings.
	 */
	public String getAssetName()	{ return AssetName;}
	public String getAssetType()	{ return AssetType;}
	public String getAssetCondition()	{ return AssetCondition;}
	public String getAssetLocationAddressStreet()	{ return AssetLocationAddressStreet;}
	public String getAssetLocationAddressTown()	{ return AssetLocationAddressTown;}
	public String getAssetLocationAddressPostcode()	{ return AssetLocationAddressPostcode;}
	public String getAssetLocationAddressState()	{ return AssetLocationAddressState;}
	public String getAssetLocationAddressCountry()	{ return AssetLocationAddressCountry;}
	public String getAssetLocationAddressLatitude()	{ return AssetLocationAddressLatitude;}
	public String getAssetLocationAddressLongitude()	{ return AssetLocationAddressLongitude;}
	public String getAssetCount()	{ return AssetCount;}
	public String getAssetUnitPrice()	{ return AssetUnitPrice;}
	public String getAssetPurchaseDate()	{ return AssetPurchaseDate;}
	public String getAssetDepreciationRate()	{ return AssetDepreciationRate;}
	public String getAssetCustodian()	{ return AssetCustodian;}
	public String getAssetDisposedOf()	{ return AssetDisposedOf;}
	public String getAssetDisposalDate()	{ return AssetDisposalDate;}
	public String getAssetDisposalMethod()	{ return AssetDisposalMethod;}
	public String getAssetManufacturer()	{ return AssetManufacturer;}
	public String getAssetNotes()	{ return AssetNotes;}
	public String getAssetCareGroup()	{ return AssetCareGroup;}
	public String getAssetAutomaticDepreciation()	{ return AssetAutomaticDepreciation;}
	public String getAssetAcquiredFrom()	{ return AssetAcquiredFrom;}
	public String getAssetSerialNumber()	{ return AssetSerialNumber;}
	public String getAssetDescription()	{ return AssetDescription;}
	/**
	 * Returns the stored array itself, so changes the caller makes to it change this object; it
	 * can be null after fetch() reads a null column.
	 */
	public byte[] getAssetPhotograph()	{ return AssetPhotograph;}
	public String getAssetPhotoHeight()	{ return AssetPhotoHeight;}
	public String getAssetPhotoWidth()	{ return AssetPhotoWidth;}

	/*******************************************************************************************************************/
	/* S E T   F U N C T I O N S                                                                                       */
	/*******************************************************************************************************************/
	public void setAssetNumber(int value)
	{
		// Setters only change the in-memory field; nothing reaches the database until insert() or
		// update() runs. Changing AssetNumber points later update() and delete() calls at the row
		// with that number.
		AssetNumber=value;
	}
	public void setAssetName(String value)
	{
		AssetName=value;
	}
	public void setAssetType(String value)
	{
		AssetType=value;
	}
	public void setAssetCondition(String value)
	{
		AssetCondition=value;
	}
	public void setAssetLocationAddressStreet(String value)
	{
		AssetLocationAddressStreet=value;
	}
	public void setAssetLocationAddressTown(String value)
	{
		AssetLocationAddressTown=value;
	}
	public void setAssetLocationAddressPostcode(String value)
	{
		AssetLocationAddressPostcode=value;
	}
	public void setAssetLocationAddressState(String value)
	{
		AssetLocationAddressState=value;
	}
	public void setAssetLocationAddressCountry(String value)
	{
		AssetLocationAddressCountry=value;
	}
	public void setAssetLocationAddressLatitude(String value)
	{
		AssetLocationAddressLatitude=value;
	}
	public void setAssetLocationAddressLongitude(String value)
	{
		AssetLocationAddressLongitude=value;
	}
	public void setAssetCount(String value)
	{
		AssetCount=value;
	}
	public void setAssetUnitPrice(String value)
	{
		AssetUnitPrice=value;
	}
	public void setAssetPurchaseDate(String value)
	{
		AssetPurchaseDate=value;
	}
	public void setAssetDepreciationRate(String value)
	{
		AssetDepreciationRate=value;
	}
	public void setAssetCustodian(String value)
	{
		AssetCustodian=value;
	}
	public void setAssetDisposedOf(String value)
	{
		AssetDisposedOf=value;
	}
	public void setAssetDisposalDate(String value)
	{
		AssetDisposalDate=value;
	}
	public void setAssetDisposalMethod(String value)
	{
		AssetDisposalMethod=value;
	}
	public void setAssetManufacturer(String value)
	{
		AssetManufacturer=value;
	}
	public void setAssetNotes(String value)
	{
		AssetNotes=value;
	}
	public void setAssetCareGroup(String value)
	{
		AssetCareGroup=value;
	}
	public void setAssetAutomaticDepreciation(String value)
	{
		AssetAutomaticDepreciation=value;
	}
	public void setAssetAcquiredFrom(String value)
	{
		AssetAcquiredFrom=value;
	}
	public void setAssetSerialNumber(String value)
	{
		AssetSerialNumber=value;
	}
	public void setAssetDescription(String value)
	{
		AssetDescription=value;
	}
	/**
	 * Stores the caller's array without copying; a null here is written by getXML() as an empty
	 * element.
	 */
	public void setAssetPhotograph(byte[] value)
	{
		AssetPhotograph=value;
	}
	public void setAssetPhotoHeight(String value)
	{
		AssetPhotoHeight=value;
	}
	public void setAssetPhotoWidth(String value)
	{
		AssetPhotoWidth=value;
	}

	/*******************************************************************************************************************/
	/* D A T A   B A S E   F U N C T I O N S                                                                           */
	/*******************************************************************************************************************/

	// Check to see if database exists
	public static boolean existsDB()
	{
		// Starts false so that a failed metadata lookup reports the table as absent.
		boolean result = false;

		// The connection is only borrowed from DBConnection here and is not closed.
		Connection con = DBConnection.getConnection();
		try
		{
			DatabaseMetaData dbm = con.getMetaData();
	
			// Table names are looked up in upper case
			ResultSet rs = dbm.getTables(null, null, "ASSETS", null);
			
			// Because the catalog and schema arguments are null, a table named ASSETS in any
			// schema the driver reports counts as found.
			if(rs.next()) 
				result=true;
			else 
				result=false;
			rs.close();
		}
		catch (SQLException e)
		{
			Log.logError("Asset.existsDB - sql exception "+e); 
			e.printStackTrace();
		}
		return result;
	}
	// method to drop
	public static void dropDB()
	{
		// try-with-resources closes the statement even when the drop fails; errors such as a
		// missing table are only logged. The next Asset built afterwards recreates the table
		// through init().
		try (PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE Assets"))
		{
			ps.executeUpdate();
		}
		catch(SQLException e)
		{
		    Log.logError("Asset.dropDB - sql exception "+e); 
		}
	}
	// method to create the database table Assets
	public static void createDB()
	{
		try
		{
		    // Column names and order must match the lists in fetch(), insert() and update() and
		    // the tags in getXML() and setXML(); adding a field means changing all of them plus
		    // init(), display() and the accessors. AssetNumber is GENERATED ALWAYS, so the
		    // database assigns it and insert() must leave it out. Text columns are NOT NULL with
		    // an empty default, so string fields must not be null when written. Only the table's
		    // existence is checked, so a changed definition is never applied to an existing table.
		    PreparedStatement ps = DBConnection.getConnection().prepareStatement("CREATE TABLE Assets(AssetNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,AssetName VARCHAR(32000) NOT NULL DEFAULT '',AssetType VARCHAR(32000) NOT NULL DEFAULT '',AssetCondition VARCHAR(32000) NOT NULL DEFAULT '',AssetLocationAddressStreet VARCHAR(32000) NOT NULL DEFAULT '',AssetLocationAddressTown VARCHAR(32000) NOT NULL DEFAULT '',AssetLocationAddressPostcode VARCHAR(32000) NOT NULL DEFAULT '',AssetLocationAddressState VARCHAR(32000) NOT NULL DEFAULT '',AssetLocationAddressCountry VARCHAR(32000) NOT NULL DEFAULT '',AssetLocationAddressLatitude VARCHAR(32000) NOT NULL DEFAULT '',AssetLocationAddressLongitude VARCHAR(32000) NOT NULL DEFAULT '',AssetCount VARCHAR(32000) NOT NULL DEFAULT '',AssetUnitPrice VARCHAR(32000) NOT NULL DEFAULT '',AssetPurchaseDate VARCHAR(32000) NOT NULL DEFAULT '',AssetDepreciationRate VARCHAR(32000) NOT NULL DEFAULT '',AssetCustodian VARCHAR(32000) NOT NULL DEFAULT '',AssetDisposedOf VARCHAR(32000) NOT NULL DEFAULT '',AssetDisposalDate VARCHAR(32000) NOT NULL DEFAULT '',AssetDisposalMethod VARCHAR(32000) NOT NULL DEFAULT '',AssetManufacturer VARCHAR(32000) NOT NULL DEFAULT '',AssetNotes VARCHAR(32000) NOT NULL DEFAULT '',AssetCareGroup VARCHAR(32000) NOT NULL DEFAULT '',AssetAutomaticDepreciation VARCHAR(32000) NOT NULL DEFAULT '',AssetAcquiredFrom VARCHAR(32000) NOT NULL DEFAULT '',AssetSerialNumber VARCHAR(32000) NOT NULL DEFAULT '',AssetDescription VARCHAR(32000) NOT NULL DEFAULT '',AssetPhotograph BLOB(3M),AssetPhotoHeight VARCHAR(32000) NOT NULL DEFAULT '',AssetPhotoWidth VARCHAR(32000) NOT NULL DEFAULT '')");
		    ps.executeUpdate();
		    ps.close();
		    // The index is built only after the table statement succeeds; if either step throws,
		    // the catch logs it and the method returns without retrying.
		    ps = DBConnection.getConnection().prepareStatement("CREATE INDEX AssetIndex01 ON Assets(AssetNumber ASC)");
		    ps.executeUpdate();
		    ps.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		    Log.logError("Asset.createDB - sql exception "+e); 
		}
	}
	//This static method can be used by any class to determine if the a record exists in the DB table Assets
	public static boolean exists(int ID)
	{
		ResultSet rs=null;
		
		// try-with-resources closes the statement, and with it the result set, on every return
		// path.
		try (Statement s = DBConnection.getConnection().createStatement())
		{
			// The int ID is written into the SQL as a number. Any SQL error returns false, the
			// same answer as a missing row, so callers cannot tell the two apart.
			rs = s.executeQuery("select AssetNumber from Assets where AssetNumber= "+ID);
	
			if(rs.next()==false)
				return false;
			else
				return true;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Asset.exists-SQL Exception ="+e);
			return false;
		}
	}
	// Fetch
	private void fetch()
	{
		ResultSet rs=null;

		try
		{
			// Selects by the current AssetNumber, so it must be set before the call; the column
			// list must stay in step with createDB().
			rs =DBConnection.getConnection().createStatement().executeQuery("SELECT AssetNumber,AssetName,AssetType,AssetCondition,AssetLocationAddressStreet,AssetLocationAddressTown,AssetLocationAddressPostcode,AssetLocationAddressState,AssetLocationAddressCountry,AssetLocationAddressLatitude,AssetLocationAddressLongitude,AssetCount,AssetUnitPrice,AssetPurchaseDate,AssetDepreciationRate,AssetCustodian,AssetDisposedOf,AssetDisposalDate,AssetDisposalMethod,AssetManufacturer,AssetNotes,AssetCareGroup,AssetAutomaticDepreciation,AssetAcquiredFrom,AssetSerialNumber,AssetDescription,AssetPhotograph,AssetPhotoHeight,AssetPhotoWidth FROM Assets  WHERE AssetNumber = " +AssetNumber);

			// Only the first matching row is read; with no match, every field keeps its current
			// value.
			if(rs.next())
			{
					AssetNumber=rs.getInt("AssetNumber");
					AssetName=rs.getString("AssetName");
					AssetType=rs.getString("AssetType");
					AssetCondition=rs.getString("AssetCondition");
					AssetLocationAddressStreet=rs.getString("AssetLocationAddressStreet");
					AssetLocationAddressTown=rs.getString("AssetLocationAddressTown");
					AssetLocationAddressPostcode=rs.getString("AssetLocationAddressPostcode");
					AssetLocationAddressState=rs.getString("AssetLocationAddressState");
					AssetLocationAddressCountry=rs.getString("AssetLocationAddressCountry");
					AssetLocationAddressLatitude=rs.getString("AssetLocationAddressLatitude");
					AssetLocationAddressLongitude=rs.getString("AssetLocationAddressLongitude");
					AssetCount=rs.getString("AssetCount");
					AssetUnitPrice=rs.getString("AssetUnitPrice");
					AssetPurchaseDate=rs.getString("AssetPurchaseDate");
					AssetDepreciationRate=rs.getString("AssetDepreciationRate");
					AssetCustodian=rs.getString("AssetCustodian");
					AssetDisposedOf=rs.getString("AssetDisposedOf");
					AssetDisposalDate=rs.getString("AssetDisposalDate");
					AssetDisposalMethod=rs.getString("AssetDisposalMethod");
					AssetManufacturer=rs.getString("AssetManufacturer");
					AssetNotes=rs.getString("AssetNotes");
					AssetCareGroup=rs.getString("AssetCareGroup");
					AssetAutomaticDepreciation=rs.getString("AssetAutomaticDepreciation");
					AssetAcquiredFrom=rs.getString("AssetAcquiredFrom");
					AssetSerialNumber=rs.getString("AssetSerialNumber");
					AssetDescription=rs.getString("AssetDescription");
					// getBytes returns null for a SQL NULL photograph, so AssetPhotograph can be
					// null after this line even though init() set an empty array.
					AssetPhotograph=rs.getBytes("AssetPhotograph");
					AssetPhotoHeight=rs.getString("AssetPhotoHeight");
					AssetPhotoWidth=rs.getString("AssetPhotoWidth");
			}
			// Closing the statement also closes this result set; it is reached only when the query
			// succeeded, since an exception jumps to the catch.
			rs.getStatement().close();
		}
		catch(Exception e)
		{
		    e.printStackTrace();
			Log.logError("Asset.fetch - SQL Exception ="+e);
		}
	}

	// Insert
	public int insert()
	{
		try
		{
			// AssetNumber is left out because the database generates it; the 28 placeholders are
			// filled in the listed column order.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("INSERT INTO Assets(AssetName,AssetType,AssetCondition,AssetLocationAddressStreet,AssetLocationAddressTown,AssetLocationAddressPostcode,AssetLocationAddressState,AssetLocationAddressCountry,AssetLocationAddressLatitude,AssetLocationAddressLongitude,AssetCount,AssetUnitPrice,AssetPurchaseDate,AssetDepreciationRate,AssetCustodian,AssetDisposedOf,AssetDisposalDate,AssetDisposalMethod,AssetManufacturer,AssetNotes,AssetCareGroup,AssetAutomaticDepreciation,AssetAcquiredFrom,AssetSerialNumber,AssetDescription,AssetPhotograph,AssetPhotoHeight,AssetPhotoWidth) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			// Parameter indexes start at 1; each setter below must line up with its column in the
			// list above, and after the 28th call i has reached 29.
			int i=1;

			ps.setString(i++,AssetName);
			ps.setString(i++,AssetType);
			ps.setString(i++,AssetCondition);
			ps.setString(i++,AssetLocationAddressStreet);
			ps.setString(i++,AssetLocationAddressTown);
			ps.setString(i++,AssetLocationAddressPostcode);
			ps.setString(i++,AssetLocationAddressState);
			ps.setString(i++,AssetLocationAddressCountry);
			ps.setString(i++,AssetLocationAddressLatitude);
			ps.setString(i++,AssetLocationAddressLongitude);
			ps.setString(i++,AssetCount);
			ps.setString(i++,AssetUnitPrice);
			ps.setString(i++,AssetPurchaseDate);
			ps.setString(i++,AssetDepreciationRate);
			ps.setString(i++,AssetCustodian);
			ps.setString(i++,AssetDisposedOf);
			ps.setString(i++,AssetDisposalDate);
			ps.setString(i++,AssetDisposalMethod);
			ps.setString(i++,AssetManufacturer);
			ps.setString(i++,AssetNotes);
			ps.setString(i++,AssetCareGroup);
			ps.setString(i++,AssetAutomaticDepreciation);
			ps.setString(i++,AssetAcquiredFrom);
			ps.setString(i++,AssetSerialNumber);
			ps.setString(i++,AssetDescription);
			// The photograph is the only binary parameter; its position, 26, matches
			// AssetPhotograph in the column list.
			ps.setBytes(i++,AssetPhotograph);
			ps.setString(i++,AssetPhotoHeight);
			ps.setString(i++,AssetPhotoWidth);
	
		    ps.executeUpdate();
		    ps.close();
			// IDENTITY_VAL_LOCAL() gives the identity value most recently generated by an insert
			// on this connection, so this query must run on the same connection as the insert.
			// Selecting it FROM Assets returns it once per table row, each with the same value;
			// the row just inserted means there is at least one, and rs.next() reads the first.
			ResultSet rs= DBConnection.getConnection().createStatement().executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM Assets ");
			rs.next();
			AssetNumber=rs.getInt("ID");
			rs.getStatement().close();
		}
		catch(Exception e)
		{
            e.printStackTrace();
			Log.logError("Asset.insert - SQL Exception ="+e);
		}
		// Returns the new number on success; if anything throws, AssetNumber keeps its earlier
		// value, which is 0 for an object that was never fetched or inserted.
		return AssetNumber;
	}
	public void update()
	{
		try
		{
		    // Every column except AssetNumber is overwritten from the fields, so a field never
		    // loaded or set writes its empty default over stored data. The row is chosen by the
		    // current AssetNumber; if none matches, nothing changes and no error is raised.
		    PreparedStatement ps = DBConnection.getConnection().prepareStatement("Update Assets SET AssetName=?,AssetType=?,AssetCondition=?,AssetLocationAddressStreet=?,AssetLocationAddressTown=?,AssetLocationAddressPostcode=?,AssetLocationAddressState=?,AssetLocationAddressCountry=?,AssetLocationAddressLatitude=?,AssetLocationAddressLongitude=?,AssetCount=?,AssetUnitPrice=?,AssetPurchaseDate=?,AssetDepreciationRate=?,AssetCustodian=?,AssetDisposedOf=?,AssetDisposalDate=?,AssetDisposalMethod=?,AssetManufacturer=?,AssetNotes=?,AssetCareGroup=?,AssetAutomaticDepreciation=?,AssetAcquiredFrom=?,AssetSerialNumber=?,AssetDescription=?,AssetPhotograph=?,AssetPhotoHeight=?,AssetPhotoWidth=? WHERE AssetNumber="+AssetNumber);
			
			// The setters must follow the SET list order; the photograph is parameter 26 of 28, as
			// in insert().
			int i=1;
				ps.setString(i++,AssetName);
				ps.setString(i++,AssetType);
				ps.setString(i++,AssetCondition);
				ps.setString(i++,AssetLocationAddressStreet);
				ps.setString(i++,AssetLocationAddressTown);
				ps.setString(i++,AssetLocationAddressPostcode);
				ps.setString(i++,AssetLocationAddressState);
				ps.setString(i++,AssetLocationAddressCountry);
				ps.setString(i++,AssetLocationAddressLatitude);
				ps.setString(i++,AssetLocationAddressLongitude);
				ps.setString(i++,AssetCount);
				ps.setString(i++,AssetUnitPrice);
				ps.setString(i++,AssetPurchaseDate);
				ps.setString(i++,AssetDepreciationRate);
				ps.setString(i++,AssetCustodian);
				ps.setString(i++,AssetDisposedOf);
				ps.setString(i++,AssetDisposalDate);
				ps.setString(i++,AssetDisposalMethod);
				ps.setString(i++,AssetManufacturer);
				ps.setString(i++,AssetNotes);
				ps.setString(i++,AssetCareGroup);
				ps.setString(i++,AssetAutomaticDepreciation);
				ps.setString(i++,AssetAcquiredFrom);
				ps.setString(i++,AssetSerialNumber);
				ps.setString(i++,AssetDescription);
				ps.setBytes(i++,AssetPhotograph);
				ps.setString(i++,AssetPhotoHeight);
				ps.setString(i++,AssetPhotoWidth);
	    		ps.executeUpdate();
	    		ps.close();
		}
		catch(Exception e)
		{
            e.printStackTrace();
			Log.logError("Asset.update - SQL Exception ="+e);
		}
	}
	// Delete Record
	public void delete()
	{
		try
		{
		    // Removes the row by the current AssetNumber but leaves this object's fields as they
		    // were; a later insert() would store them as a new row under a new number, and
		    // update() would match nothing.
		    PreparedStatement ps = DBConnection.getConnection().prepareStatement("DELETE FROM Assets  WHERE AssetNumber=" +AssetNumber);
			ps.executeUpdate();
			ps.close();
		}
		catch(Exception e)
		{
            e.printStackTrace();
			Log.logError("Asset.delete - SQL Exception ="+e);
		}
	}
	// lock ID
	public boolean lock(int ID)
	{
		boolean rowLocked=false;
		try
		{
		    // Locks the row given by the ID argument, which need not equal this object's
		    // AssetNumber.
		    PreparedStatement ps = DBConnection.getConnection().prepareStatement("SELECT AssetNumber from Assets  WHERE AssetNumber = " +ID+ " FOR UPDATE");
			// Autocommit is turned off before the query runs, so the FOR UPDATE lock lasts past
			// this statement and is held until unlock() commits.
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs=ps.executeQuery();
			// True only if a row with that ID exists. Autocommit stays off even when false is
			// returned, so unlock() is still needed to restore it.
			rowLocked=rs.next();
		}
		catch (SQLException e)
		{
            e.printStackTrace();
			Log.logError("Asset.lock-SQL Exception ="+e);
		}
		return rowLocked;
	}
	// unlock ID
	public boolean unlock()
	{
		boolean rowLockReleased=false;
		try
		{
			// Committing ends the transaction lock() opened and releases its row locks.
			DBConnection.getConnection().commit();
			rowLockReleased=DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		}
		catch (SQLException e)
		{
            Log.logError("Asset.unlock-SQL Exception ="+e);
		}
		// The returned value is the autocommit state read after the attempt: when commit and reset
		// both succeed it is true; if commit throws, setAutoCommit(true) is skipped, autocommit
		// stays false and false is returned.
		try
		{
			rowLockReleased=DBConnection.getConnection().getAutoCommit();
		}
		catch (SQLException e)
		{
            e.printStackTrace();
			Log.logError("Asset.unlock-SQL Exception ="+e);
		}
		return rowLockReleased;
	}

	/*******************************************************************************************************************/
	/* X M L   F U N C T I O N S                                                                                      */
	/*******************************************************************************************************************/
	public String[] getXML()
	{
		// The array has 46 slots but only 31 are filled: the opening tag, AssetNumber, the 28
		// fields and the closing tag, at indexes 0 to 30. Indexes 31 to 45 stay null, so callers
		// that join or write the lines must skip nulls.
		int XMLEntries = 46;
		String[] XMLArray=new String[XMLEntries];

		int i=0;
		XMLArray[i++]="<Asset>";
		// AssetNumber is an int and needs no escaping; every text field goes through xmlValue so
		// that &, < and > cannot break the markup.
		XMLArray[i++]="<AssetNumber>"+AssetNumber+"</AssetNumber>";
		XMLArray[i++]="<AssetName>"+xmlValue(AssetName)+"</AssetName>";
		XMLArray[i++]="<AssetType>"+xmlValue(AssetType)+"</AssetType>";
		XMLArray[i++]="<AssetCondition>"+xmlValue(AssetCondition)+"</AssetCondition>";
		XMLArray[i++]="<AssetLocationAddressStreet>"+xmlValue(AssetLocationAddressStreet)+"</AssetLocationAddressStreet>";
		XMLArray[i++]="<AssetLocationAddressTown>"+xmlValue(AssetLocationAddressTown)+"</AssetLocationAddressTown>";
		XMLArray[i++]="<AssetLocationAddressPostcode>"+xmlValue(AssetLocationAddressPostcode)+"</AssetLocationAddressPostcode>";
		XMLArray[i++]="<AssetLocationAddressState>"+xmlValue(AssetLocationAddressState)+"</AssetLocationAddressState>";
		XMLArray[i++]="<AssetLocationAddressCountry>"+xmlValue(AssetLocationAddressCountry)+"</AssetLocationAddressCountry>";
		XMLArray[i++]="<AssetLocationAddressLatitude>"+xmlValue(AssetLocationAddressLatitude)+"</AssetLocationAddressLatitude>";
		XMLArray[i++]="<AssetLocationAddressLongitude>"+xmlValue(AssetLocationAddressLongitude)+"</AssetLocationAddressLongitude>";
		XMLArray[i++]="<AssetCount>"+xmlValue(AssetCount)+"</AssetCount>";
		XMLArray[i++]="<AssetUnitPrice>"+xmlValue(AssetUnitPrice)+"</AssetUnitPrice>";
		XMLArray[i++]="<AssetPurchaseDate>"+xmlValue(AssetPurchaseDate)+"</AssetPurchaseDate>";
		XMLArray[i++]="<AssetDepreciationRate>"+xmlValue(AssetDepreciationRate)+"</AssetDepreciationRate>";
		XMLArray[i++]="<AssetCustodian>"+xmlValue(AssetCustodian)+"</AssetCustodian>";
		XMLArray[i++]="<AssetDisposedOf>"+xmlValue(AssetDisposedOf)+"</AssetDisposedOf>";
		XMLArray[i++]="<AssetDisposalDate>"+xmlValue(AssetDisposalDate)+"</AssetDisposalDate>";
		XMLArray[i++]="<AssetDisposalMethod>"+xmlValue(AssetDisposalMethod)+"</AssetDisposalMethod>";
		XMLArray[i++]="<AssetManufacturer>"+xmlValue(AssetManufacturer)+"</AssetManufacturer>";
		XMLArray[i++]="<AssetNotes>"+xmlValue(AssetNotes)+"</AssetNotes>";
		XMLArray[i++]="<AssetCareGroup>"+xmlValue(AssetCareGroup)+"</AssetCareGroup>";
		XMLArray[i++]="<AssetAutomaticDepreciation>"+xmlValue(AssetAutomaticDepreciation)+"</AssetAutomaticDepreciation>";
		XMLArray[i++]="<AssetAcquiredFrom>"+xmlValue(AssetAcquiredFrom)+"</AssetAcquiredFrom>";
		XMLArray[i++]="<AssetSerialNumber>"+xmlValue(AssetSerialNumber)+"</AssetSerialNumber>";
		XMLArray[i++]="<AssetDescription>"+xmlValue(AssetDescription)+"</AssetDescription>";
		// The photograph is Base64-encoded so binary bytes fit as element text; null writes an
		// empty element, and setXML() decodes the same text back.
		XMLArray[i++]="<AssetPhotograph>"+(AssetPhotograph==null ? "" : new String(Base64Coder.encode(AssetPhotograph)))+"</AssetPhotograph>";
		XMLArray[i++]="<AssetPhotoHeight>"+xmlValue(AssetPhotoHeight)+"</AssetPhotoHeight>";
		XMLArray[i++]="<AssetPhotoWidth>"+xmlValue(AssetPhotoWidth)+"</AssetPhotoWidth>";
		XMLArray[i++]="</Asset>";

		return XMLArray;
	}
	// Escapes markup characters; a null field is written as "null", which reads back as "".
	private String xmlValue(String value)
	{
		// Ampersands are replaced first; otherwise the & in each &lt; and &gt; added later would
		// itself become &amp;. For example a<b&c becomes a&lt;b&amp;c.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	public void setXML(Node node)
	{
		// The cast needs an Element node, such as one Asset element from a parsed document; each
		// field is then looked up by tag name beneath it.
		Element element = (Element) node;

		// An absent, empty or "null" AssetNumber element yields "" from getXMLNodeValue. parseInt
		// then throws NumberFormatException, and every later field is left unset.
		AssetNumber = getXMLNodeIntValue(element,"AssetNumber");
		AssetName = getXMLNodeValue(element,"AssetName");
		AssetType = getXMLNodeValue(element,"AssetType");
		AssetCondition = getXMLNodeValue(element,"AssetCondition");
		AssetLocationAddressStreet = getXMLNodeValue(element,"AssetLocationAddressStreet");
		AssetLocationAddressTown = getXMLNodeValue(element,"AssetLocationAddressTown");
		AssetLocationAddressPostcode = getXMLNodeValue(element,"AssetLocationAddressPostcode");
		AssetLocationAddressState = getXMLNodeValue(element,"AssetLocationAddressState");
		AssetLocationAddressCountry = getXMLNodeValue(element,"AssetLocationAddressCountry");
		AssetLocationAddressLatitude = getXMLNodeValue(element,"AssetLocationAddressLatitude");
		AssetLocationAddressLongitude = getXMLNodeValue(element,"AssetLocationAddressLongitude");
		AssetCount = getXMLNodeValue(element,"AssetCount");
		AssetUnitPrice = getXMLNodeValue(element,"AssetUnitPrice");
		AssetPurchaseDate = getXMLNodeValue(element,"AssetPurchaseDate");
		AssetDepreciationRate = getXMLNodeValue(element,"AssetDepreciationRate");
		AssetCustodian = getXMLNodeValue(element,"AssetCustodian");
		AssetDisposedOf = getXMLNodeValue(element,"AssetDisposedOf");
		AssetDisposalDate = getXMLNodeValue(element,"AssetDisposalDate");
		AssetDisposalMethod = getXMLNodeValue(element,"AssetDisposalMethod");
		AssetManufacturer = getXMLNodeValue(element,"AssetManufacturer");
		AssetNotes = getXMLNodeValue(element,"AssetNotes");
		AssetCareGroup = getXMLNodeValue(element,"AssetCareGroup");
		AssetAutomaticDepreciation = getXMLNodeValue(element,"AssetAutomaticDepreciation");
		AssetAcquiredFrom = getXMLNodeValue(element,"AssetAcquiredFrom");
		AssetSerialNumber = getXMLNodeValue(element,"AssetSerialNumber");
		AssetDescription = getXMLNodeValue(element,"AssetDescription");
		// An absent or empty photograph element passes "" to the decoder, and its result replaces
		// whatever array the object held.
		AssetPhotograph = Base64Coder.decode(getXMLNodeValue(element,"AssetPhotograph"));
		AssetPhotoHeight = getXMLNodeValue(element,"AssetPhotoHeight");
		AssetPhotoWidth = getXMLNodeValue(element,"AssetPhotoWidth");
	}
	private String getXMLNodeValue(Element element,String tag)
	{
		String value="";
		
		// getElementsByTagName searches all descendants, not just direct children, and only the
		// first match is used.
		NodeList list = element.getElementsByTagName(tag);
		if (list != null)
		{
			Element subElement = (Element) list.item(0);
			if(subElement!=null)
			{
				NodeList subList = subElement.getChildNodes();
				if(subList!=null)
				{
					// Only the first child node is read, so the element's text must be a single
					// text node; the value is trimmed, so "  Pump A " gives "Pump A".
					if(subList.item(0)!=null)
					{
						// The comparison ignores case, so " NULL " also yields "" just like an
						// absent element; a real value spelled null cannot be carried through XML.
						if(subList.item(0).getNodeValue().trim().equalsIgnoreCase("null")==true) // the text "null" counts as empty
							value="";
						else
							value=subList.item(0).getNodeValue().trim();
					}
					else // return an empty default
					{
						value="";
					}
				}
				else // return an empty default
				{
					value="";
				}
			}
			else // return an empty default
			{
				value="";
			}
		}
		else // return an empty default
		{
			value="";
		}
		return value;
	} 
	private Integer getXMLNodeIntValue(Element element,String tag)
	{
		// Parses the trimmed text as a decimal int, so " 42 " gives 42; text such as 12.0 also
		// throws, and the Integer result is unboxed when assigned to AssetNumber.
		return Integer.parseInt(this.getXMLNodeValue(element,tag));
	} 
}
