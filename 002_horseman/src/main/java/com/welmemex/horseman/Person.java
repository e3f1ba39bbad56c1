/*
 * Holds one person's contact record in memory and maps it both to a Person table, through the
 * shared connection from DBConnection, and to and from an XML fragment. Constructing an instance
 * sets every field to a default and creates the table if it is missing. The ID constructor then
 * loads the matching row. insert stores the fields and reads the generated key back into
 * PersonNumber, which fetch, update and delete then use to pick the row. lock and unlock wrap an
 * edit in a transaction by switching auto-commit on the shared connection, and getXML and setXML
 * turn the fields into an array of tag strings and back.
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

public class Person {

	/**
	 * Row key generated by the database on insert, and 0 until then; fetch, update and delete
	 * build their WHERE clause from it.
	 */
	private int PersonNumber;

	private String PersonFirstName;

	private String PersonLastName;

	private String PersonCompanyName;

	private String PersonCompanyNumber;

	private String PersonAddressStreet;

	private String PersonAddressTown;

	private String PersonAddressState;

	private String PersonAddressPostcode;

	private String PersonAddressCountry;

	private String PersonPostalAddressStreet;

	private String PersonPostalAddressTown;

	private String PersonPostalAddressState;

	private String PersonPostalAddressPostcode;

	private String PersonPostalAddressCountry;

	/**
	 * Phone and fax are stored in CHAR(200) columns, so values read back by fetch are space-padded
	 * to 200 characters; the getters' trim removes that padding.
	 */
	private String PersonPhone;

	private String PersonMobilePhone;

	private String PersonFax;

	private String PersonNotes;

	private String PersonEmail;

	private String PersonWebsite;

	private String PersonType;

	/**
	 * Raw image bytes for a BLOB column; it starts as an empty array but can become null after
	 * fetch reads a SQL NULL, which getXML handles.
	 */
	private byte[] PersonPhotograph;

	/**
	 * Builds an unsaved person with default values; nothing is read from the database, though init
	 * may create the table.
	 */
	public Person() {
		init();
	}

	/**
	 * @param ID
	 */
	public Person(int ID) {

		// init runs first so that any field the row does not supply keeps its default, and so that
		// the table exists before fetch queries it.
		init();

		PersonNumber = ID;
		// If no row has this number, the fields keep the init defaults while PersonNumber keeps
		// ID.
		fetch();
		return;
	}

	/**
	 * Both country fields take their default from Settings rather than starting empty; the table
	 * check at the end runs a metadata query on each construction.
	 */
	private void init() {
		PersonNumber = 0;
		PersonFirstName = "";
		PersonLastName = "";
		PersonAddressStreet = "";
		PersonAddressTown = "";
		PersonAddressState = "";
		PersonAddressPostcode = "";
		PersonAddressCountry = Settings.getDefaultCountry();
		PersonPostalAddressStreet = "";
		PersonPostalAddressTown = "";
		PersonPostalAddressState = "";
		PersonPostalAddressPostcode = "";
		PersonPostalAddressCountry = Settings.getDefaultCountry();
		PersonPhone = "";
		PersonFax = "";
		PersonNotes = "";
		PersonEmail = "";
		PersonWebsite = "";
		PersonMobilePhone = "";
		PersonType = "";
		PersonCompanyName = "";
		PersonCompanyNumber = "";
		PersonPhotograph = new byte[0];

		// Creating the table here lets a caller construct a Person on a fresh database and go
		// straight to insert or fetch.
		if (!existsDB())
			createDB();
	}

	/**
	 * Writes each field except the photograph through Log.logAlways, one line per field, with the
	 * values untrimmed.
	 */
	public void display() {
		Log.logAlways("PersonNumber=" + PersonNumber);
		Log.logAlways("PersonFirstName=" + PersonFirstName);
		Log.logAlways("PersonLastName=" + PersonLastName);
		Log.logAlways("PersonAddressStreet=" + PersonAddressStreet);
		Log.logAlways("PersonAddressTown=" + PersonAddressTown);
		Log.logAlways("PersonAddressState=" + PersonAddressState);
		Log.logAlways("PersonAddressPostcode=" + PersonAddressPostcode);
		Log.logAlways("PersonAddressCountry=" + PersonAddressCountry);
		Log.logAlways("PersonPostalAddressStreet=" + PersonPostalAddressStreet);
		Log.logAlways("PersonPostalAddressTown=" + PersonPostalAddressTown);
		Log.logAlways("PersonPostalAddressState=" + PersonPostalAddressState);
		Log.logAlways("PersonPostalAddressPostcode="
				+ PersonPostalAddressPostcode);
		Log.logAlways("PersonPostalAddressCountry=" + PersonPostalAddressCountry);
		Log.logAlways("PersonPhone=" + PersonPhone);
		Log.logAlways("PersonFax=" + PersonFax);
		Log.logAlways("PersonNotes=" + PersonNotes);
		Log.logAlways("PersonEmail=" + PersonEmail);
		Log.logAlways("PersonWebsite=" + PersonWebsite);
		Log.logAlways("PersonMobilePhone=" + PersonMobilePhone);
		Log.logAlways("PersonType=" + PersonType);
		Log.logAlways("PersonCompanyName=" + PersonCompanyName);
		Log.logAlways("PersonCompanyNumber=" + PersonCompanyNumber);
	}

	/**
	 * @return int
	 */
	public int getPersonNumber() {
		return PersonNumber;
	}

	/**
	 * @return String
	 */
	public String getPersonFirstName() {
		return PersonFirstName.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonLastName() {
		return PersonLastName.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonName() {
		// Only the ends of the joined string are trimmed, so an empty first name gives just the
		// last name, while "Ann " and "Lee" give "Ann  Lee" with two spaces.
		return (PersonFirstName + " " + PersonLastName).trim();
	}

	/**
	 * @return String
	 */
	public String getPersonAddressStreet() {
		return PersonAddressStreet.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonAddressTown() {
		return PersonAddressTown.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonAddressState() {
		return PersonAddressState.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonAddressPostcode() {
		return PersonAddressPostcode.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonAddressCountry() {
		return PersonAddressCountry.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonAddress() {
		// Joins the five parts with single spaces and does not skip empty ones, so "1 Main St",
		// "", "", "2000" and "X" give "1 Main St   2000 X" with three spaces.
		return PersonAddressStreet.trim() + " " + PersonAddressTown.trim()
				+ " " + PersonAddressState.trim() + " "
				+ PersonAddressPostcode.trim() + " "
				+ PersonAddressCountry.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonPostalAddressStreet() {
		return PersonPostalAddressStreet.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonPostalAddressTown() {
		return PersonPostalAddressTown.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonPostalAddressState() {
		return PersonPostalAddressState.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonPostalAddressPostcode() {
		return PersonPostalAddressPostcode.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonPostalAddressCountry() {
		return PersonPostalAddressCountry.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonPhone() {
		return PersonPhone.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonFax() {
		return PersonFax.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonNotes() {
		return PersonNotes.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonEmail() {
		return PersonEmail.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonWebsite() {
		return PersonWebsite.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonMobilePhone() {
		return PersonMobilePhone.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonType() {
		return PersonType.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonCompanyName() {
		return PersonCompanyName.trim();
	}

	/**
	 * @return String
	 */
	public String getPersonCompanyNumber() {
		return PersonCompanyNumber.trim();
	}

	/**
	 * @return byte[]
	 */
	public byte[] getPersonPhotograph() {
		// Returns the stored array itself, so any change the caller makes to it alters this
		// object's photograph.
		return PersonPhotograph;
	}

	/**
	 * @param value
	 */
	public void setPersonNumber(int value) {
		// Changing the number makes later update and delete calls act on a different row.
		this.PersonNumber = value;
	}

	/**
	 * @param value
	 */
	public void setPersonFirstName(String value) {
		// Like every String setter here, trims its argument; a null value throws
		// NullPointerException from trim.
		this.PersonFirstName = value.trim();

	}

	/**
	 * @param value
	 */
	public void setPersonLastName(String value) {
		this.PersonLastName = value.trim();

	}

	/**
	 * @param value
	 */
	public void setPersonAddressStreet(String value) {
		this.PersonAddressStreet = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonAddressTown(String value) {
		this.PersonAddressTown = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonAddressState(String value) {
		this.PersonAddressState = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonAddressPostcode(String value) {
		this.PersonAddressPostcode = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonAddressCountry(String value) {
		this.PersonAddressCountry = value.trim();

	}

	/**
	 * @param value
	 */
	public void setPersonPostalAddressStreet(String value) {
		this.PersonPostalAddressStreet = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonPostalAddressTown(String value) {
		this.PersonPostalAddressTown = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonPostalAddressState(String value) {
		this.PersonPostalAddressState = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonPostalAddressPostcode(String value) {
		this.PersonPostalAddressPostcode = value.trim();

	}

	/**
	 * @param value
	 */
	public void setPersonPostalAddressCountry(String value) {
		this.PersonPostalAddressCountry = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonPhone(String value) {
		this.PersonPhone = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonFax(String value) {
		this.PersonFax = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonNotes(String value) {
		this.PersonNotes = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonEmail(String value) {
		this.PersonEmail = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonWebsite(String value) {
		this.PersonWebsite = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonMobilePhone(String value) {
		this.PersonMobilePhone = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonType(String value) {
		this.PersonType = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonCompanyName(String value) {
		this.PersonCompanyName = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonCompanyNumber(String value) {
		this.PersonCompanyNumber = value.trim();
	}

	/**
	 * @param value
	 */
	public void setPersonPhotograph(byte[] value) {
		// Stores the caller's array as given, without copying; null is accepted, and getXML writes
		// it as an empty element.
		this.PersonPhotograph = value;
	}

	/**
	 * Asks the connection metadata for a table named PERSON in any catalog or schema; the name is
	 * upper case because the unquoted identifier in the CREATE statement is folded to upper case.
	 */
	public static boolean existsDB() {

		boolean result = false;
		Connection con = DBConnection.getConnection();
		try {
			DatabaseMetaData dbm = con.getMetaData();

			ResultSet rs = dbm.getTables(null, null, "PERSON", null);

			if (rs.next()) {
				// Table exists
				result = true;
			} else {
				result = false;
			}
			rs.close();
		} catch (SQLException e) {

			// On failure the result stays false, so init would go on to call createDB.
			Log.logError("Person.existsDB - sql exception " + e);
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Removes the table together with all its rows; failures are only logged, so a missing table
	 * is not reported to the caller.
	 */
	public static void dropDB() {
		try {
			PreparedStatement PersonPS = DBConnection.getConnection()
					.prepareStatement("DROP TABLE Person");
			PersonPS.executeUpdate();
			PersonPS.close();

		} catch (SQLException e) {
			Log.logError("Person.dropDB - sql exception " + e);

		}
		return;
	}

	public static void createDB() {
		try {

			// PersonNumber is generated by the database, so insert leaves it out and reads it back
			// afterwards; every text column is NOT NULL with an empty default, while the
			// photograph column allows NULL.
			PreparedStatement ps = DBConnection
					.getConnection()
					.prepareStatement(
							"CREATE TABLE Person(PersonNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,PersonFirstName VARCHAR(32000) NOT NULL DEFAULT '',PersonLastName VARCHAR(32000) NOT NULL DEFAULT '',PersonAddressStreet VARCHAR(32000) NOT NULL DEFAULT '',PersonAddressTown VARCHAR(32000) NOT NULL DEFAULT '',PersonAddressState VARCHAR(32000) NOT NULL DEFAULT '',PersonAddressPostcode VARCHAR(32000) NOT NULL DEFAULT '',PersonAddressCountry VARCHAR(32000) NOT NULL DEFAULT '',PersonPostalAddressStreet VARCHAR(32000) NOT NULL DEFAULT '',PersonPostalAddressTown VARCHAR(32000) NOT NULL DEFAULT '',PersonPostalAddressState VARCHAR(32000) NOT NULL DEFAULT '',PersonPostalAddressPostcode VARCHAR(32000) NOT NULL DEFAULT '',PersonPostalAddressCountry VARCHAR(32000) NOT NULL DEFAULT '',PersonPhone CHAR(200) NOT NULL DEFAULT '',PersonFax CHAR(200) NOT NULL DEFAULT '',PersonNotes VARCHAR(32000) NOT NULL DEFAULT '',PersonEmail VARCHAR(32000) NOT NULL DEFAULT '',PersonWebsite VARCHAR(32000) NOT NULL DEFAULT '',PersonMobilePhone VARCHAR(32000) NOT NULL DEFAULT '',PersonType VARCHAR(32000) NOT NULL DEFAULT '',PersonCompanyName VARCHAR(32000) NOT NULL DEFAULT '',PersonCompanyNumber VARCHAR(32000) NOT NULL DEFAULT '',PersonPhotograph BLOB(3M))");

			ps.executeUpdate();
			ps.close();

			ps = DBConnection.getConnection().prepareStatement(
					"CREATE INDEX PersonIndex01 ON Person(PersonNumber ASC)");
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("Person.createDB - sql exception " + e);
		}
		return;
	}

	/**
	 * @param ID
	 * @return boolean
	 */
	public static boolean exists(int ID) {
		// True when a row with this number is present; a failing query is logged and returns
		// false, which looks the same as an absent row.
		ResultSet rs = null;
		String SqlQuery = "select PersonNumber from Person where PersonNumber= "
				+ ID;
		// Try-with-resources closes the statement on every return path, and closing the statement
		// also closes its result set.
		try (Statement s = DBConnection.getConnection().createStatement()) {

			rs = s.executeQuery(
					SqlQuery);
			if (!rs.next()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("Person.exists-SQL Exception =" + e);
			return false;
		}

	}

	/**
	 * Checks whether a person with the given first name exists.
	 * 
	 * @param ID
	 * @return boolean
	 */
	public static boolean exists(String ID) {
		ResultSet rs = null;
		// The name is bound as a parameter and compared exactly as stored; several matching rows
		// still give true.
		String SqlQuery = "select PersonNumber from Person where PersonFirstName= ?";
		try (PreparedStatement ps = DBConnection.getConnection()
					.prepareStatement(SqlQuery)) {

			ps.setString(1, ID);
			rs = ps.executeQuery();
			if (!rs.next()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("Person.exists-SQL Exception =" + e);
			return false;
		}

	}

	/**
	 * Loads every column of the row numbered PersonNumber into the fields; when no row matches,
	 * the fields are left unchanged.
	 */
	private void fetch() {
		ResultSet rs = null;
		String SqlQuery = "SELECT PersonNumber,PersonFirstName,PersonLastName,PersonAddressStreet,PersonAddressTown,PersonAddressState,PersonAddressPostcode,PersonAddressCountry,PersonPostalAddressStreet,PersonPostalAddressTown,PersonPostalAddressState,PersonPostalAddressPostcode,PersonPostalAddressCountry,PersonPhone,PersonFax,PersonNotes,PersonEmail,PersonWebsite,PersonMobilePhone,PersonType,PersonCompanyName,PersonCompanyNumber,PersonPhotograph FROM Person  WHERE PersonNumber = "
				+ PersonNumber;
		try {

			rs = DBConnection.getConnection().createStatement().executeQuery(
					SqlQuery);

			// At most one row is read, and each column is copied without trimming.
			if (rs.next()) {

				PersonNumber = rs.getInt("PersonNumber");
				PersonFirstName = rs.getString("PersonFirstName");
				PersonLastName = rs.getString("PersonLastName");
				PersonAddressStreet = rs.getString("PersonAddressStreet");
				PersonAddressTown = rs.getString("PersonAddressTown");
				PersonAddressState = rs.getString("PersonAddressState");
				PersonAddressPostcode = rs.getString("PersonAddressPostcode");
				PersonAddressCountry = rs.getString("PersonAddressCountry");
				PersonPostalAddressStreet = rs
						.getString("PersonPostalAddressStreet");
				PersonPostalAddressTown = rs
						.getString("PersonPostalAddressTown");
				PersonPostalAddressState = rs
						.getString("PersonPostalAddressState");
				PersonPostalAddressPostcode = rs
						.getString("PersonPostalAddressPostcode");
				PersonPostalAddressCountry = rs
						.getString("PersonPostalAddressCountry");
				PersonPhone = rs.getString("PersonPhone");
				PersonFax = rs.getString("PersonFax");
				PersonNotes = rs.getString("PersonNotes");
				PersonEmail = rs.getString("PersonEmail");
				PersonWebsite = rs.getString("PersonWebsite");
				PersonMobilePhone = rs.getString("PersonMobilePhone");
				PersonType = rs.getString("PersonType");
				PersonCompanyName = rs.getString("PersonCompanyName");
				PersonCompanyNumber = rs.getString("PersonCompanyNumber");
				// getBytes returns null for a SQL NULL column, so the photograph may be null after
				// this.
				PersonPhotograph = rs.getBytes("PersonPhotograph");

			}
			// The statement was created inline, so it is closed through the result set to release
			// it.
			rs.getStatement().close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("Person.fetch - SQL Exception =" + e);
		}

	}

	/**
	 * Finds a row whose first name, a single space and last name equal the given text, then loads
	 * it through fetch; "Ann Lee" matches first "Ann" with last "Lee". A row with an empty first
	 * name is stored as " Lee", so the trimmed output of getPersonName will not find it. The first
	 * match is used, and with no match the object is unchanged.
	 */
	public void fetchByName(String name) {
		ResultSet rs = null;
		String SqlQuery = "SELECT PersonNumber FROM Person  WHERE CAST(PersonFirstName || ' ' || PersonLastName AS VARCHAR(128)) = ?";
		try {

			PreparedStatement ps = DBConnection.getConnection()
					.prepareStatement(SqlQuery);
			ps.setString(1, name);
			rs = ps.executeQuery();

			if (rs.next()) {

				PersonNumber = rs.getInt("PersonNumber");
				fetch();
			}
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("Person.fetchByName - SQL Exception =" + e);
		}

	}

	/**
	 * @return int
	 */
	public int insert() {

		try {
			String PersonString = "INSERT INTO Person(PersonFirstName,PersonLastName,PersonAddressStreet,PersonAddressTown,PersonAddressState,PersonAddressPostcode,PersonAddressCountry,PersonPostalAddressStreet,PersonPostalAddressTown,PersonPostalAddressState,PersonPostalAddressPostcode,PersonPostalAddressCountry,PersonPhone,PersonFax,PersonNotes,PersonEmail,PersonWebsite,PersonMobilePhone,PersonType,PersonCompanyName,PersonCompanyNumber,PersonPhotograph) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
			PreparedStatement ps = DBConnection.getConnection()
					.prepareStatement(PersonString);

			// Placeholders are filled through a running index, so these calls must follow the
			// column order in the INSERT text; adding a column means editing both.
			int i = 1;
			ps.setString(i++, PersonFirstName);
			ps.setString(i++, PersonLastName);
			ps.setString(i++, PersonAddressStreet);
			ps.setString(i++, PersonAddressTown);
			ps.setString(i++, PersonAddressState);
			ps.setString(i++, PersonAddressPostcode);
			ps.setString(i++, PersonAddressCountry);
			ps.setString(i++, PersonPostalAddressStreet);
			ps.setString(i++, PersonPostalAddressTown);
			ps.setString(i++, PersonPostalAddressState);
			ps.setString(i++, PersonPostalAddressPostcode);
			ps.setString(i++, PersonPostalAddressCountry);
			ps.setString(i++, PersonPhone);
			ps.setString(i++, PersonFax);
			ps.setString(i++, PersonNotes);
			ps.setString(i++, PersonEmail);
			ps.setString(i++, PersonWebsite);
			ps.setString(i++, PersonMobilePhone);
			ps.setString(i++, PersonType);
			ps.setString(i++, PersonCompanyName);
			ps.setString(i++, PersonCompanyNumber);
			ps.setBytes(i++, PersonPhotograph);

			ps.executeUpdate();
			ps.close();

			// IDENTITY_VAL_LOCAL gives the key most recently generated by an insert on this
			// connection, so it must run on the same shared connection right after executeUpdate.
			// The query repeats that value once for each row in the table, and only the first row
			// is read.
			ResultSet rs = DBConnection.getConnection().createStatement()
					.executeQuery(
							"SELECT IDENTITY_VAL_LOCAL() AS ID FROM Person ");
			rs.next();
			PersonNumber = rs.getInt("ID");
			rs.getStatement().close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("Person.insert - SQL Exception =" + e);
		}
		return PersonNumber;
	}

	/**
	 * Overwrites every column of the row numbered PersonNumber with the current fields; when no
	 * row has that number, nothing changes and no error is raised.
	 */
	public void update() {
		try {
			String PersonString = "Update Person SET PersonFirstName=?,PersonLastName=?,PersonAddressStreet=?,PersonAddressTown=?,PersonAddressState=?,PersonAddressPostcode=?,PersonAddressCountry=?,PersonPostalAddressStreet=?,PersonPostalAddressTown=?,PersonPostalAddressState=?,PersonPostalAddressPostcode=?,PersonPostalAddressCountry=?,PersonPhone=?,PersonFax=?,PersonNotes=?,PersonEmail=?,PersonWebsite=?,PersonMobilePhone=?,PersonType=?,PersonCompanyName=?,PersonCompanyNumber=?,PersonPhotograph=? "
					+ " WHERE PersonNumber=" + PersonNumber;
			PreparedStatement ps = DBConnection.getConnection()
					.prepareStatement(PersonString);

			// Binding follows the same order as insert; the row number sits in the SQL text rather
			// than in a placeholder.
			int i = 1;
			ps.setString(i++, PersonFirstName);
			ps.setString(i++, PersonLastName);
			ps.setString(i++, PersonAddressStreet);
			ps.setString(i++, PersonAddressTown);
			ps.setString(i++, PersonAddressState);
			ps.setString(i++, PersonAddressPostcode);
			ps.setString(i++, PersonAddressCountry);
			ps.setString(i++, PersonPostalAddressStreet);
			ps.setString(i++, PersonPostalAddressTown);
			ps.setString(i++, PersonPostalAddressState);
			ps.setString(i++, PersonPostalAddressPostcode);
			ps.setString(i++, PersonPostalAddressCountry);
			ps.setString(i++, PersonPhone);
			ps.setString(i++, PersonFax);
			ps.setString(i++, PersonNotes);
			ps.setString(i++, PersonEmail);
			ps.setString(i++, PersonWebsite);
			ps.setString(i++, PersonMobilePhone);
			ps.setString(i++, PersonType);
			ps.setString(i++, PersonCompanyName);
			ps.setString(i++, PersonCompanyNumber);
			ps.setBytes(i++, PersonPhotograph);

			ps.executeUpdate();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("Person.update - SQL Exception =" + e);
		}
	}

	/**
	 * Removes the row numbered PersonNumber but leaves the fields in memory, so a later insert
	 * would store them again under a new number.
	 */
	public void delete() {
		try {
			String PersonSqlString = "DELETE FROM Person  WHERE PersonNumber="
					+ PersonNumber;
			PreparedStatement ps;

			ps = DBConnection.getConnection().prepareStatement(PersonSqlString);
			ps.executeUpdate();
			ps.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("Person.delete - SQL Exception =" + e);
		}
	}

	/**
	 * Turns off auto-commit and selects the person row FOR UPDATE so it is
	 * locked before an update is attempted.
	 * 
	 * @param ID
	 * @return boolean
	 */
	public boolean lock(int ID) {
		// Becomes true only when the query succeeds and finds the row.
		boolean rowLocked = false;
		try {
			PreparedStatement ps;
			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"SELECT PersonNumber from Person  WHERE PersonNumber = ?"
									+ " FOR UPDATE");
			ps.setInt(1, ID);
			// Auto-commit is turned off on the shared connection before the query runs, so the row
			// lock lasts until unlock commits; meanwhile every other statement on that connection
			// shares the same open transaction.
			DBConnection.getConnection().setAutoCommit(false);
			ResultSet rs = ps.executeQuery();
			rowLocked = rs.next();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("Person.lock-SQL Exception =" + e);
		}
		return rowLocked;

	}

	/**
	 * @return boolean
	 */
	public boolean unlock() {
		// Commits the open transaction, which releases the lock taken by lock, then restores
		// auto-commit. It returns the connection's auto-commit state at the end, which is true
		// when restoring succeeded.
		boolean rowLockReleased = false;
		try {
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		} catch (SQLException e) {
			Log.logError("Person.unlock-SQL Exception =" + e);
		}

		// This second read reports the final state even when commit failed and the first block
		// stopped before restoring auto-commit.
		try {
			rowLockReleased = DBConnection.getConnection().getAutoCommit();

		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("Person.unlock-SQL Exception =" + e);
		}
		return rowLockReleased;

	}

	public String[] getXML() {
		// Only 25 of the 33 slots are filled: the opening tag, 23 field elements and the closing
		// tag, at indexes 0 to 24. Slots 25 to 32 stay null, so callers must skip nulls.
		int XMLEntries = 33;
		// construct XML template
		String[] XMLArray = new String[XMLEntries];

		int i = 0;
		XMLArray[i++] = "<Person>";
		XMLArray[i++] = "<PersonNumber>" + PersonNumber + "</PersonNumber>";
		XMLArray[i++] = "<PersonFirstName>" + xmlValue(PersonFirstName)
				+ "</PersonFirstName>";
		XMLArray[i++] = "<PersonLastName>" + xmlValue(PersonLastName)
				+ "</PersonLastName>";
		XMLArray[i++] = "<PersonAddressStreet>" + xmlValue(PersonAddressStreet)
				+ "</PersonAddressStreet>";
		XMLArray[i++] = "<PersonAddressTown>" + xmlValue(PersonAddressTown)
				+ "</PersonAddressTown>";
		XMLArray[i++] = "<PersonAddressState>" + xmlValue(PersonAddressState)
				+ "</PersonAddressState>";
		XMLArray[i++] = "<PersonAddressPostcode>" + xmlValue(PersonAddressPostcode)
				+ "</PersonAddressPostcode>";
		XMLArray[i++] = "<PersonAddressCountry>" + xmlValue(PersonAddressCountry)
				+ "</PersonAddressCountry>";
		XMLArray[i++] = "<PersonPostalAddressStreet>"
				+ xmlValue(PersonPostalAddressStreet) + "</PersonPostalAddressStreet>";
		XMLArray[i++] = "<PersonPostalAddressTown>" + xmlValue(PersonPostalAddressTown)
				+ "</PersonPostalAddressTown>";
		XMLArray[i++] = "<PersonPostalAddressState>" + xmlValue(PersonPostalAddressState)
				+ "</PersonPostalAddressState>";
		XMLArray[i++] = "<PersonPostalAddressPostcode>"
				+ xmlValue(PersonPostalAddressPostcode) + "</PersonPostalAddressPostcode>";
		XMLArray[i++] = "<PersonPostalAddressCountry>"
				+ xmlValue(PersonPostalAddressCountry) + "</PersonPostalAddressCountry>";
		XMLArray[i++] = "<PersonPhone>" + xmlValue(PersonPhone) + "</PersonPhone>";
		XMLArray[i++] = "<PersonFax>" + xmlValue(PersonFax) + "</PersonFax>";
		XMLArray[i++] = "<PersonNotes>" + xmlValue(PersonNotes) + "</PersonNotes>";
		XMLArray[i++] = "<PersonEmail>" + xmlValue(PersonEmail) + "</PersonEmail>";
		XMLArray[i++] = "<PersonWebsite>" + xmlValue(PersonWebsite) + "</PersonWebsite>";
		XMLArray[i++] = "<PersonMobilePhone>" + xmlValue(PersonMobilePhone)
				+ "</PersonMobilePhone>";
		XMLArray[i++] = "<PersonType>" + xmlValue(PersonType) + "</PersonType>";
		XMLArray[i++] = "<PersonCompanyName>" + xmlValue(PersonCompanyName)
				+ "</PersonCompanyName>";
		XMLArray[i++] = "<PersonCompanyNumber>" + xmlValue(PersonCompanyNumber)
				+ "</PersonCompanyNumber>";
		// The photograph is written as Base64 text, and a null array becomes an empty element.
		XMLArray[i++] = "<PersonPhotograph>" + (PersonPhotograph == null ? ""
				: new String(Base64Coder.encode(PersonPhotograph))) + "</PersonPhotograph>";
		XMLArray[i++] = "</Person>";

		return XMLArray;
	}

	// Escapes markup characters; a null field is written as "null", which reads back as "".
	private String xmlValue(String value) {
		// "A<B & C" becomes "A&lt;B &amp; C"; the ampersand is replaced first so the entities
		// added afterwards are not escaped a second time.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * This is a special SetXML function. It takes an XML node as an argument so
	 * it can move to the relevent Person node as required.
	 * 
	 * @param node
	 */
	public void setXML(Node node) {
		// The node must be an Element, or the cast throws ClassCastException.
		Element element = (Element) node;

		// PersonNumber must hold an integer: an empty or missing element makes Integer.parseInt
		// throw NumberFormatException, leaving all the later fields unchanged.
		this.PersonNumber = this.getXMLNodeIntValue(element, "PersonNumber");
		this.PersonFirstName = this
				.getXMLNodeValue(element, "PersonFirstName");
		this.PersonLastName = this.getXMLNodeValue(element, "PersonLastName");
		this.PersonAddressStreet = this.getXMLNodeValue(element,
				"PersonAddressStreet");
		this.PersonAddressTown = this.getXMLNodeValue(element,
				"PersonAddressTown");
		this.PersonAddressState = this.getXMLNodeValue(element,
				"PersonAddressState");
		this.PersonAddressPostcode = this.getXMLNodeValue(element,
				"PersonAddressPostcode");
		this.PersonAddressCountry = this.getXMLNodeValue(element,
				"PersonAddressCountry");
		this.PersonPostalAddressStreet = this.getXMLNodeValue(element,
				"PersonPostalAddressStreet");
		this.PersonPostalAddressTown = this.getXMLNodeValue(element,
				"PersonPostalAddressTown");
		this.PersonPostalAddressState = this.getXMLNodeValue(element,
				"PersonPostalAddressState");
		this.PersonPostalAddressPostcode = this.getXMLNodeValue(element,
				"PersonPostalAddressPostcode");
		this.PersonPostalAddressCountry = this.getXMLNodeValue(element,
				"PersonPostalAddressCountry");
		this.PersonPhone = this.getXMLNodeValue(element, "PersonPhone");
		this.PersonFax = this.getXMLNodeValue(element, "PersonFax");
		this.PersonNotes = this.getXMLNodeValue(element, "PersonNotes");
		this.PersonEmail = this.getXMLNodeValue(element, "PersonEmail");
		this.PersonWebsite = this.getXMLNodeValue(element, "PersonWebsite");
		this.PersonMobilePhone = this.getXMLNodeValue(element,
				"PersonMobilePhone");
		this.PersonType = this.getXMLNodeValue(element, "PersonType");
		this.PersonCompanyName = this.getXMLNodeValue(element,
				"PersonCompanyName");
		this.PersonCompanyNumber = this.getXMLNodeValue(element,
				"PersonCompanyNumber");
		// Decodes the Base64 text back into raw bytes; an empty element passes an empty string to
		// the decoder.
		this.PersonPhotograph = Base64Coder.decode(this.getXMLNodeValue(element,
				"PersonPhotograph"));

	}

	/**
	 * This helper function gets the XML node value by tagname from a parent.
	 * Missing values and the text "null" are returned as an empty string.
	 * 
	 * @param parent
	 * @param tagname
	 * @return String
	 */
	private String getXMLNodeValue(Element parent, String tagname) {
		// getElementsByTagName searches all descendants, not only direct children, and item(0)
		// takes the first match in document order.
		NodeList elements = parent.getElementsByTagName(tagname);
		if (elements != null) {

			Element subElement = (Element) elements.item(0);

			if (subElement != null) {

				NodeList subList = subElement.getChildNodes();

				if (subList != null) {

					// Only the value of the first child node is used, and entities in it have
					// already been turned back into characters by the parser.
					if (subList.item(0) != null) {
						// The check ignores case and surrounding spaces, so " NULL " and "null"
						// both give an empty string.
						if (subList.item(0).getNodeValue().trim()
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
		} else
			return "";
	}

	/**
	 * Returns an Integer that is unboxed when assigned to PersonNumber; " 42 " is trimmed to "42"
	 * and parsed to 42.
	 */
	private Integer getXMLNodeIntValue(Element parent, String tagname) {

		return Integer.parseInt(this.getXMLNodeValue(parent, tagname));

	}
}
