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

/**
 * 
 * Breed Class
 * 
 * 
 */
public class Breed
{

	private int BreedNumber;

	private String BreedName;

	private String Description;

	private String Notes;

	/**
	 * Create a Class reference for Breed and initialize the values to zero  
	 */
	public Breed()
	{
		// init() checks the table and creates it if missing, so every new Breed costs a metadata
		// query.
		init();
	}

	/**
	 * Create a Class reference for Breed and call the fetch method to populate the values
	 * @param ID	
	 */
	public Breed(int ID)
	{
		init();
		BreedNumber = ID;
		// If no row has this ID, the fields keep their defaults but BreedNumber stays ID.
		fetch();
	}

	private void init()
	{
		BreedNumber = 0;
		BreedName = "";
		Description = "";
		Notes = "";
		// existsDB() also returns false on an SQL error, and then a create is attempted.
		if (!existsDB())
		{
			createDB();
		}
	}

	/**
	 * displays the Breed Values
	 */
	public void display()
	{
		Log.logAlways("BreedNumber=" + BreedNumber);
		Log.logAlways("BreedName=" + BreedName);
		Log.logAlways("Description=" + Description);
		Log.logAlways("Notes=" + Notes);
	}

	/**
	 * Return the current BreedNumber.
	 * @return The BreedNumber for the Breed.
	 */
	public int getBreedNumber()
	{
		return BreedNumber;
	}
	/**
	 * Return the current BreedName.
	 * @return The BreedName for the Breed.
	 */
	public String getBreedName()
	{
		return BreedName;
	}
	/**
	 * Return the current BreedDescription.
	 * @return Breed's Description.
	 */
	public String getDescription()
	{
		return Description;
	}
	/**
	 * Return the current BreedNotes.
	 * @return The BreedNotes for the Breed.
	 */
	public String getNotes()
	{
		return Notes;
	}

	/**
	 * Set the Breed Number 
	 * @param value value to use as the Breed Number.
	 */
	public void setBreedNumber(int value)
	{
		BreedNumber = value;
	}
	/**
	 * Set the Breed Name
	 * @param value value to use as the Breed Name.
	 */
	public void setBreedName(String value)
	{
		BreedName = value;
	}
	/**
	 * Set the Breed Description
	 * @param value value to use as the Breed Description.
	 */
	public void setDescription(String value)
	{
		Description = value;
	}
	/**
	 * Set the Breed Notes
	 * @param value value to use as the Breed Notes.
	 */
	public void setNotes(String value)
	{
		Notes = value;
	}

	/**
	 * Test if the Breed Table already exists in the database
	 * @return true or false - based on if the table already exists
	 */
	public static boolean existsDB()
	{
		boolean result = false;
		Connection con = DBConnection.getConnection();
		try
		{
			DatabaseMetaData dbm = con.getMetaData();
			// The match is on the upper-case name because unquoted SQL identifiers are stored in
			// upper case.
			ResultSet rs = dbm.getTables(null, null, "BREED", null);
			if (rs.next())
			{
				result = true;
			}
			else
			{
				result = false;
			}
			rs.close();
		}
		catch (SQLException e)
		{
			Log.logError("Breed.existsDB - sql exception " + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Drops the Breed Table. 
	 */
	public static void dropDB()
	{
		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE Breed");
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			Log.logError("Breed.dropDB - sql exception " + e);
		}
	}

	/**
	 *  Creates the Breed table.
	 */
	public static void createDB()
	{
		try
		{
			// BreedNumber is GENERATED ALWAYS, so insert() must leave it out of its column list.
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(
			        "CREATE TABLE Breed(BreedNumber INTEGER NOT NULL"
			                + " GENERATED ALWAYS AS IDENTITY," + "BreedName CHAR(100) NOT NULL DEFAULT '',"
			                + "Description VARCHAR(32000) NOT NULL DEFAULT '',"
			                + "Notes VARCHAR(32000) NOT NULL DEFAULT '')");
			ps.executeUpdate();

			// the index statement is prepared but not executed
			ps = DBConnection.getConnection().prepareStatement(
			        "CREATE INDEX BreedIndex01 ON Breed(BreedNumber ASC)");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.logError("Breed.createDB - sql exception " + e);
		}
	}

	/**
	 * Load the Breed Table with standard entries
	 *
	 */
	public void load()
	{
		String[] NameArray =
		{ "Acuelo Creole", "Akhal Teke", "Altai", "Andalusian", "Anglo-Arabian", "Appaloosa", "Arabian",
		        "Australian Brumby", "Australian Stock Horse", "Barb", "Boerperd", "Buckskin", "Camargue",
		        "Canadian", "Cayuse", "Chilean Corralero", "Clydesdale", "Connemara Pony", "Criollo", "Fell Pony",
		        "Friesian", "Haflinger", "Hanoverian", "Hungarian Sport Horse", "Iberian", "Icelandic", "Kisber Felver",
		        "Lipizzan", "Lusitano", "Mixed Breed", "Mangalarga Marchador", "Maremmano", "Marwari",
		        "Missouri Fox Trotting", "Mongolian", "Morgan", "Mustang", "Paint", "Paso Fino", "Peruvian Paso",
		        "Pinto", "Przewalski", "Quarter Horse", "Rocky Mountain Horse", "Saddlebred", "Selle Francais",
		        "Shagya", "Spanish", "Tennessee Walking", "Thoroughbred", "Trakehner", "Warmblood", "Welsh Pony", "Cob" };
		// Each row takes the current Description and Notes. Nothing checks for existing names, so
		// a second call adds every name again.
		for (int i = 0; i < NameArray.length; i++)
		{
			BreedName = NameArray[i];
			insert();
		}
	}

	/**
	 * Tests if a Breed Number exists on the Breed table
	 *
	 * @param ID The BreedNumber to look for
	 * @return  -  true if the record exists, false if it does not  
	 */
	public static boolean exists(int ID)
	{
		ResultSet rs = null;
		try
		{
			rs = DBConnection.getConnection().createStatement()
			        .executeQuery("select BreedNumber from Breed where BreedNumber= " + ID);
			// A query error also gives false, so false does not prove the row is absent.
			if (!rs.next())
				return false;
			else
				return true;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Breed.exists-SQL Exception =" + e);
			return false;
		}
	}

	/**
	 * Tests if a Breed Name exists on the Breed table
	 *
	 * @param name String that represents the Breed Name to search for
	 * @return  -  true if the record exists, false if it does not  
	 */
	public static boolean exists(String name)
	{
		ResultSet rs = null;
		String statement = "select BreedName from Breed where BreedName= ?";

		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(statement);
			ps.setString(1, name);
			rs = ps.executeQuery();
			if (!rs.next())
				return false;
			else
				return true;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Breed.exists-SQL Exception =" + e);
			return false;
		}
	}

	/**
	 * Populates the class fields with a Breed Record from the database
	 * based on (BreedNumber) Primary Key Index.
	 */
	private void fetch()
	{
		ResultSet rs = null;
		try
		{
			rs = DBConnection
			        .getConnection()
			        .createStatement()
			        .executeQuery(
			                "SELECT BreedNumber,BreedName,Description,Notes FROM Breed " + " WHERE BreedNumber = "
			                        + BreedNumber);

			// With no matching row the fields are left as they were.
			if (rs.next())
			{
				BreedNumber = rs.getInt("BreedNumber");
				BreedName = rs.getString("BreedName").trim();
				Description = rs.getString("Description");
				Notes = rs.getString("Notes");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.logError("Breed.fetch - SQL Exception =" + e);
		}
	}

	/**
	 * Populates the class fields with a Breed Record from the database
	 * based on (BreedName) key Index.
	 * @param Name	- key index to retrieve a Breed record
	 */
	public void fetchByName(String Name)
	{
		ResultSet rs = null;
		try
		{
			PreparedStatement ps = DBConnection
			        .getConnection()
			        .prepareStatement("SELECT BreedNumber FROM Breed " + " WHERE BreedName = ?");
			ps.setString(1, Name);
			rs = ps.executeQuery();
			// The number is looked up first, then fetch() loads the full row by that number.
			if (rs.next())
			{
				BreedNumber = rs.getInt("BreedNumber");
				fetch();
			}
			else
			{
				Log.always("Breed.fetchByBreedName - no record found for " + Name);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.logError("Breed.fetchByBreedName - SQL Exception =" + e);

		}
	}

	/**
	 * Inserts a Breed Record based on the current class fields
	 *
	 * @return  -  the BreedNumber of the record inserted 
	 */
	public int insert()
	{
		try
		{
			PreparedStatement ps = DBConnection
			        .getConnection()
			        .prepareStatement(
			                "INSERT INTO Breed(BreedName,Description,Notes) VALUES(?,?,?) ");

			int i = 1;
			// Apostrophes are stripped from the field itself, so after the call the object holds
			// the stored name. A null BreedName throws here and is caught below.
			BreedName = BreedName.replaceAll("'", "");
			ps.setString(i++, BreedName);
			ps.setString(i++, Description);
			ps.setString(i++, Notes);
			ps.executeUpdate();

			// IDENTITY_VAL_LOCAL() gives the last identity generated on this connection. FROM
			// Breed returns it once per row, and only the first is read.
			ResultSet rs = DBConnection.getConnection().createStatement()
			        .executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM Breed ");
			rs.next();
			BreedNumber = rs.getInt("ID");

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.logError("Breed.insert - SQL Exception =" + e);
		}
		// On failure this is the BreedNumber held before the call.
		return BreedNumber;
	}

	/**
	 * Updates a Breed Record based on the current class fields
	 *
	 */
	public void update()
	{
		try
		{
			// The row is picked by the current BreedNumber. If none matches, nothing changes and
			// no error is raised.
			PreparedStatement ps = DBConnection
			        .getConnection()
			        .prepareStatement(
			                "Update Breed SET BreedName=?,Description=?,Notes=? WHERE BreedNumber="
			                        + BreedNumber);

			int i = 1;
			BreedName = BreedName.replaceAll("'", "");
			ps.setString(i++, BreedName);
			ps.setString(i++, Description);
			ps.setString(i++, Notes);
			ps.executeUpdate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.logError("Breed.update - SQL Exception =" + e);
		}
	}

	/**
	 * Deletes a Breed Record based on the current class field BreedNumber
	 *
	 */
	public void delete()
	{
		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(
			        "DELETE FROM Breed " + " WHERE BreedNumber=" + BreedNumber);

			ps.executeUpdate();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.logError("Breed.delete - SQL Exception =" + e);
		}
	}

	/**
	 * Locks a database row for a specific row in the Breed table by using
	 * autoCommit and resultSet updatability. 
	 *
	 * @param ID - the BreedNumber to lock
	 *
	 * @return boolean - whether the lock was successfull
	 */
	public boolean lock(int ID)
	{
		boolean rowLocked = false;
		try
		{
			PreparedStatement ps = DBConnection
			        .getConnection()
			        .prepareStatement(
			                ("SELECT BreedNumber from Breed " + " WHERE BreedNumber = ")
			                        + ID + " FOR UPDATE");
			// With auto-commit off, the FOR UPDATE lock is held until unlock() commits.
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs = ps.executeQuery();
			rowLocked = rs.next();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Breed.lock-SQL Exception =" + e);
		}
		return rowLocked;
	}

	/**
	 * Unlocks a locked row lock on the Breed table by ending the Transaction 
	 *
	 * @return boolean - whether the row lock was ended
	 */
	public boolean unlock()
	{
		boolean rowLockReleased = false;
		try
		{
			// The commit ends the transaction and releases the row lock taken in lock().
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		}
		catch (SQLException e)
		{
			Log.logError("Breed.unlock-SQL Exception =" + e);
		}
		try
		{
			// The result is auto-commit as read after it was reset. True means the connection is
			// back in auto-commit mode.
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Log.logError("Breed.unlock-SQL Exception =" + e);
		}
		return rowLockReleased;
	}

	/**
	 * Creates an XML representation of the current Breed fields - not the best Performing
	 * but handy for testing or for infrequently used Class Table Code
	 *
	 * @return -String array of the XML
	 */
	public String[] getXML()
	{
		int XMLEntries = 27;
		// Only the first 6 of the 27 slots are filled. The rest stay null, so callers must stop at
		// the first null.
		String[] XMLArray = new String[XMLEntries];
		int i = 0;
		XMLArray[i++] = "<Breed>";
		XMLArray[i++] = "<BreedNumber>" + BreedNumber + "</BreedNumber>";
		XMLArray[i++] = "<BreedName>" + String.valueOf(BreedName).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</BreedName>";
		XMLArray[i++] = "<Description>" + String.valueOf(Description).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Description>";
		XMLArray[i++] = "<Notes>" + String.valueOf(Notes).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Notes>";
		XMLArray[i++] = "</Breed>";
		return XMLArray;
	}

	/**
	 * Populates the class fields based on XML 
	 *
	 * @param node - XML node representing the Breed
	 */
	public void setXML(Node node)
	{
		Element element = (Element) node;
		// Throws NumberFormatException when BreedNumber is missing, empty or "null", because those
		// all come back as "".
		BreedNumber = getXMLNodeIntValue(element, "BreedNumber");
		BreedName = getXMLNodeValue(element, "BreedName");
		Description = getXMLNodeValue(element, "Description");
		Notes = getXMLNodeValue(element, "Notes");
	}

	private String getXMLNodeValue(Element element, String tag)
	{
		// getElementsByTagName searches all descendants. Only the first match and its first child
		// node are read.
		NodeList list = element.getElementsByTagName(tag);
		if (list != null)
		{
			Element subElement = (Element) list.item(0);
			if (subElement != null)
			{
				NodeList subList = subElement.getChildNodes();
				if (subList != null)
				{
					// The text "null" in any case is treated as empty.
					if (subList.item(0) != null)
						if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null"))
							return "";
						else
							return subList.item(0).getNodeValue().trim();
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
		{
			return "";
		}
	}

	private Integer getXMLNodeIntValue(Element element, String tag)
	{
		return Integer.parseInt(getXMLNodeValue(element, tag));
	}
}
