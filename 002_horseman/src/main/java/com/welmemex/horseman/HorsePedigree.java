/*
 * Stores one horse's pedigree as thirty ancestor names keyed by a horse number, and moves it
 * between memory, a HorsePedigree database table and XML. Every constructor runs init, which
 * blanks the fields and creates the table if it is absent. The ID constructor then loads the
 * matching row through fetch. insert, update and delete write the current fields back. lock and
 * unlock open and close a transaction around a row. getXML and setXML turn the fields into tag
 * strings and read them back from a DOM element. Database and parse errors inside the SQL methods
 * are logged rather than thrown.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.Log;

import java.sql.SQLException;

public class HorsePedigree {

	/**
	 * Key of the row this object maps to; fetch, update and delete all select their row by this
	 * value, and insert writes it as HorseNumber.
	 */
	private int horseNumber;
	/**
	 * Thirty ancestor names, doubling at each level: 2 at g2, 4 at g3, 8 at g4 and 16 at g5. Each
	 * maps to a column of the same name, declared VARCHAR(100) NOT NULL DEFAULT '' by createDB,
	 * and they appear in this same order in every SQL statement and in getXML.
	 */
	private String g2Sire;
	private String g2Dam;
	private String g3Sire1;
	private String g3Dam1;
	private String g3Sire2;
	private String g3Dam2;
	private String g4Sire1;
	private String g4Dam1;
	private String g4Sire2;
	private String g4Dam2;
	private String g4Sire3;
	private String g4Dam3;
	private String g4Sire4;
	private String g4Dam4;
	private String g5Sire1;
	private String g5Dam1;
	private String g5Sire2;
	private String g5Dam2;
	private String g5Sire3;
	private String g5Dam3;
	private String g5Sire4;
	private String g5Dam4;
	private String g5Sire5;
	private String g5Dam5;
	private String g5Sire6;
	private String g5Dam6;
	private String g5Sire7;
	private String g5Dam7;
	private String g5Sire8;
	private String g5Dam8;

	/**
	 * Builds a blank pedigree with horse number 0; nothing is read from the database, but init
	 * still makes sure the table exists.
	 */
	public HorsePedigree() {
		init();
	}

	/**
	 * init runs first so the table exists before fetch queries it. If no row matches ID, the
	 * fields keep their blank values while horseNumber keeps ID, so a later insert would create
	 * that row.
	 */
	public HorsePedigree(int ID) {
		init();
		this.horseNumber = ID;
		fetch();
	}

	/**
	 * Sets every name to the empty string rather than null, which keeps getXML usable on a fresh
	 * object, since xmlValue calls isEmpty on each value.
	 */
	private void init() {
		this.horseNumber = 0;
		this.g2Sire = "";
		this.g2Dam = "";
		this.g3Sire1 = "";
		this.g3Dam1 = "";
		this.g3Sire2 = "";
		this.g3Dam2 = "";
		this.g4Sire1 = "";
		this.g4Dam1 = "";
		this.g4Sire2 = "";
		this.g4Dam2 = "";
		this.g4Sire3 = "";
		this.g4Dam3 = "";
		this.g4Sire4 = "";
		this.g4Dam4 = "";
		this.g5Sire1 = "";
		this.g5Dam1 = "";
		this.g5Sire2 = "";
		this.g5Dam2 = "";
		this.g5Sire3 = "";
		this.g5Dam3 = "";
		this.g5Sire4 = "";
		this.g5Dam4 = "";
		this.g5Sire5 = "";
		this.g5Dam5 = "";
		this.g5Sire6 = "";
		this.g5Dam6 = "";
		this.g5Sire7 = "";
		this.g5Dam7 = "";
		this.g5Sire8 = "";
		this.g5Dam8 = "";

		// This check runs on every construction, so each new instance costs at least one metadata
		// query.
		if (!HorsePedigree.existsDB()) {
			HorsePedigree.createDB();
		}
	}

	/**
	 * Writes each field as Name=value through Log.logAlways, in the same order as the table
	 * columns.
	 */
	public void display() {
		Log.logAlways("HorseNumber=" + this.horseNumber);
		Log.logAlways("G2Sire=" + this.g2Sire);
		Log.logAlways("G2Dam=" + this.g2Dam);
		Log.logAlways("G3Sire1=" + this.g3Sire1);
		Log.logAlways("G3Dam1=" + this.g3Dam1);
		Log.logAlways("G3Sire2=" + this.g3Sire2);
		Log.logAlways("G3Dam2=" + this.g3Dam2);
		Log.logAlways("G4Sire1=" + this.g4Sire1);
		Log.logAlways("G4Dam1=" + this.g4Dam1);
		Log.logAlways("G4Sire2=" + this.g4Sire2);
		Log.logAlways("G4Dam2=" + this.g4Dam2);
		Log.logAlways("G4Sire3=" + this.g4Sire3);
		Log.logAlways("G4Dam3=" + this.g4Dam3);
		Log.logAlways("G4Sire4=" + this.g4Sire4);
		Log.logAlways("G4Dam4=" + this.g4Dam4);
		Log.logAlways("G5Sire1=" + this.g5Sire1);
		Log.logAlways("G5Dam1=" + this.g5Dam1);
		Log.logAlways("G5Sire2=" + this.g5Sire2);
		Log.logAlways("G5Dam2=" + this.g5Dam2);
		Log.logAlways("G5Sire3=" + this.g5Sire3);
		Log.logAlways("G5Dam3=" + this.g5Dam3);
		Log.logAlways("G5Sire4=" + this.g5Sire4);
		Log.logAlways("G5Dam4=" + this.g5Dam4);
		Log.logAlways("G5Sire5=" + this.g5Sire5);
		Log.logAlways("G5Dam5=" + this.g5Dam5);
		Log.logAlways("G5Sire6=" + this.g5Sire6);
		Log.logAlways("G5Dam6=" + this.g5Dam6);
		Log.logAlways("G5Sire7=" + this.g5Sire7);
		Log.logAlways("G5Dam7=" + this.g5Dam7);
		Log.logAlways("G5Sire8=" + this.g5Sire8);
		Log.logAlways("G5Dam8=" + this.g5Dam8);
	}

	/**
	 * The getters return the stored strings as they are; after fetch they hold whatever the
	 * database returned for each column.
	 */
	public int getHorseNumber() {
		return horseNumber;
	}

	public String getG2Sire() {
		return g2Sire;
	}

	public String getG2Dam() {
		return g2Dam;
	}

	public String getG3Sire1() {
		return g3Sire1;
	}

	public String getG3Dam1() {
		return g3Dam1;
	}

	public String getG3Sire2() {
		return g3Sire2;
	}

	public String getG3Dam2() {
		return g3Dam2;
	}

	public String getG4Sire1() {
		return g4Sire1;
	}

	public String getG4Dam1() {
		return g4Dam1;
	}

	public String getG4Sire2() {
		return g4Sire2;
	}

	public String getG4Dam2() {
		return g4Dam2;
	}

	public String getG4Sire3() {
		return g4Sire3;
	}

	public String getG4Dam3() {
		return g4Dam3;
	}

	public String getG4Sire4() {
		return g4Sire4;
	}

	public String getG4Dam4() {
		return g4Dam4;
	}

	public String getG5Sire1() {
		return g5Sire1;
	}

	public String getG5Dam1() {
		return g5Dam1;
	}

	public String getG5Sire2() {
		return g5Sire2;
	}

	public String getG5Dam2() {
		return g5Dam2;
	}

	public String getG5Sire3() {
		return g5Sire3;
	}

	public String getG5Dam3() {
		return g5Dam3;
	}

	public String getG5Sire4() {
		return g5Sire4;
	}

	public String getG5Dam4() {
		return g5Dam4;
	}

	public String getG5Sire5() {
		return g5Sire5;
	}

	public String getG5Dam5() {
		return g5Dam5;
	}

	public String getG5Sire6() {
		return g5Sire6;
	}

	public String getG5Dam6() {
		return g5Dam6;
	}

	public String getG5Sire7() {
		return g5Sire7;
	}

	public String getG5Dam7() {
		return g5Dam7;
	}

	public String getG5Sire8() {
		return g5Sire8;
	}

	public String getG5Dam8() {
		return g5Dam8;
	}

	/**
	 * Changing the number retargets the row used by a later update, delete or insert. update
	 * matches on the new value, so it cannot rename an existing row.
	 */
	public void setHorseNumber(int value) {
		this.horseNumber = value;
	}

	/**
	 * None of the setters check length or null. A null name makes getXML throw a
	 * NullPointerException in xmlValue, and the created columns are NOT NULL.
	 */
	public void setG2Sire(String value) {
		this.g2Sire = value;
	}

	public void setG2Dam(String value) {
		this.g2Dam = value;
	}

	public void setG3Sire1(String value) {
		this.g3Sire1 = value;
	}

	public void setG3Dam1(String value) {
		this.g3Dam1 = value;
	}

	public void setG3Sire2(String value) {
		this.g3Sire2 = value;
	}

	public void setG3Dam2(String value) {
		this.g3Dam2 = value;
	}

	public void setG4Sire1(String value) {
		this.g4Sire1 = value;
	}

	public void setG4Dam1(String value) {
		this.g4Dam1 = value;
	}

	public void setG4Sire2(String value) {
		this.g4Sire2 = value;
	}

	public void setG4Dam2(String value) {
		this.g4Dam2 = value;
	}

	public void setG4Sire3(String value) {
		this.g4Sire3 = value;
	}

	public void setG4Dam3(String value) {
		this.g4Dam3 = value;
	}

	public void setG4Sire4(String value) {
		this.g4Sire4 = value;
	}

	public void setG4Dam4(String value) {
		this.g4Dam4 = value;
	}

	public void setG5Sire1(String value) {
		this.g5Sire1 = value;
	}

	public void setG5Dam1(String value) {
		this.g5Dam1 = value;
	}

	public void setG5Sire2(String value) {
		this.g5Sire2 = value;
	}

	public void setG5Dam2(String value) {
		this.g5Dam2 = value;
	}

	public void setG5Sire3(String value) {
		this.g5Sire3 = value;
	}

	public void setG5Dam3(String value) {
		this.g5Dam3 = value;
	}

	public void setG5Sire4(String value) {
		this.g5Sire4 = value;
	}

	public void setG5Dam4(String value) {
		this.g5Dam4 = value;
	}

	public void setG5Sire5(String value) {
		this.g5Sire5 = value;
	}

	public void setG5Dam5(String value) {
		this.g5Dam5 = value;
	}

	public void setG5Sire6(String value) {
		this.g5Sire6 = value;
	}

	public void setG5Dam6(String value) {
		this.g5Dam6 = value;
	}

	public void setG5Sire7(String value) {
		this.g5Sire7 = value;
	}

	public void setG5Dam7(String value) {
		this.g5Dam7 = value;
	}

	public void setG5Sire8(String value) {
		this.g5Sire8 = value;
	}

	public void setG5Dam8(String value) {
		this.g5Dam8 = value;
	}

	/**
	 * Returns true when the connection's metadata lists a table with the looked-up name. A
	 * SQLException is logged and yields false, so false can mean either absent or failed.
	 */
	public static boolean existsDB() {
		boolean result = false;

		java.sql.Connection con = DBConnection.getConnection();
		java.sql.DatabaseMetaData dbm = null;
		java.sql.ResultSet rs = null;
		try {
			dbm = con.getMetaData();
			// Catalog, schema and type filters are null, so a table of that name in any schema
			// counts. The name is passed in upper case, so the match relies on how the database
			// stores identifiers.
			rs = dbm.getTables(null, null, "HORSEPEDIGREE", null);
			// Only the presence of at least one row matters; its columns are never read.
			if (rs.next()) {
				result = true;
			} else {
				result = false;
			}
			rs.close();
		} catch (SQLException e) {
			Log.logError("HorsePedigree.existsDB - sql exception " + e);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Removes the whole table and every stored pedigree. A failure, such as a missing table, is
	 * only logged.
	 */
	public static void dropDB() {
		java.sql.PreparedStatement ps;

		try {
			ps = DBConnection.getConnection().prepareStatement(
					"DROP TABLE HorsePedigree");
			ps.executeUpdate();
		} catch (SQLException e) {
			Log.logError("HorsePedigree.dropDB - sql exception " + e);
		}
	}

	/**
	 * Creates the table with one integer key column and thirty name columns, all NOT NULL with
	 * defaults of 0 or ''. Any exception is logged and swallowed, so callers get no sign of
	 * failure.
	 */
	public static void createDB() {
		java.sql.PreparedStatement ps;

		try {
			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"CREATE TABLE HorsePedigree(HorseNumber INTEGER NOT NULL DEFAULT 0,G2Sire VARCHAR(100) NOT NULL DEFAULT '',G2Dam VARCHAR(100) NOT NULL DEFAULT '',G3Sire1 VARCHAR(100) NOT NULL DEFAULT '',G3Dam1 VARCHAR(100) NOT NULL DEFAULT '',G3Sire2 VARCHAR(100) NOT NULL DEFAULT '',G3Dam2 VARCHAR(100) NOT NULL DEFAULT '',G4Sire1 VARCHAR(100) NOT NULL DEFAULT '',G4Dam1 VARCHAR(100) NOT NULL DEFAULT '',G4Sire2 VARCHAR(100) NOT NULL DEFAULT '',G4Dam2 VARCHAR(100) NOT NULL DEFAULT '',G4Sire3 VARCHAR(100) NOT NULL DEFAULT '',G4Dam3 VARCHAR(100) NOT NULL DEFAULT '',G4Sire4 VARCHAR(100) NOT NULL DEFAULT '',G4Dam4 VARCHAR(100) NOT NULL DEFAULT '',G5Sire1 VARCHAR(100) NOT NULL DEFAULT '',G5Dam1 VARCHAR(100) NOT NULL DEFAULT '',G5Sire2 VARCHAR(100) NOT NULL DEFAULT '',G5Dam2 VARCHAR(100) NOT NULL DEFAULT '',G5Sire3 VARCHAR(100) NOT NULL DEFAULT '',G5Dam3 VARCHAR(100) NOT NULL DEFAULT '',G5Sire4 VARCHAR(100) NOT NULL DEFAULT '',G5Dam4 VARCHAR(100) NOT NULL DEFAULT '',G5Sire5 VARCHAR(100) NOT NULL DEFAULT '',G5Dam5 VARCHAR(100) NOT NULL DEFAULT '',G5Sire6 VARCHAR(100) NOT NULL DEFAULT '',G5Dam6 VARCHAR(100) NOT NULL DEFAULT '',G5Sire7 VARCHAR(100) NOT NULL DEFAULT '',G5Dam7 VARCHAR(100) NOT NULL DEFAULT '',G5Sire8 VARCHAR(100) NOT NULL DEFAULT '',G5Dam8 VARCHAR(100) NOT NULL DEFAULT '')");
			ps.executeUpdate();
			// Builds the index statement on HorseNumber ASC; executeUpdate is called here only for
			// the table statement.
			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"CREATE INDEX HorsePedigreeIndex01 ON HorsePedigree(HorseNumber ASC)");
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.createDB - sql exception " + e);
		}
	}

	/**
	 * Returns true when at least one row has the given number. Duplicates are not detected, and a
	 * SQL error also returns false.
	 */
	public static boolean exists(int ID) {
		java.sql.ResultSet rs = null;
		try {
			rs = DBConnection.getConnection().createStatement()
					.executeQuery("select HorseNumber from HorsePedigree where HorseNumber= " + ID);
			if (rs.next()) {
				return true;
			}
			return false;
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.exists-SQL Exception =" + e);
			return false;
		}
	}

	/**
	 * Loads the row whose HorseNumber equals the current horseNumber into the fields. If no row
	 * matches, the fields are left unchanged and only a debug line is written.
	 */
	private void fetch() {
		java.sql.ResultSet rs = null;
		try {
			rs = DBConnection
					.getConnection()
					.createStatement()
					.executeQuery(
							"SELECT HorseNumber,G2Sire,G2Dam,G3Sire1,G3Dam1,G3Sire2,G3Dam2,G4Sire1,G4Dam1,G4Sire2,G4Dam2,G4Sire3,G4Dam3,G4Sire4,G4Dam4,G5Sire1,G5Dam1,G5Sire2,G5Dam2,G5Sire3,G5Dam3,G5Sire4,G5Dam4,G5Sire5,G5Dam5,G5Sire6,G5Dam6,G5Sire7,G5Dam7,G5Sire8,G5Dam8 FROM HorsePedigree  WHERE HorseNumber = "
									+ this.horseNumber);

			// Only the first matching row is read. If several rows share the number, the rest are
			// ignored.
			if (rs.next()) {
				// Re-reads the key from the row; it equals the value already used in the WHERE
				// clause.
				this.horseNumber = rs.getInt("HorseNumber");
				this.g2Sire = rs.getString("G2Sire");
				this.g2Dam = rs.getString("G2Dam");
				this.g3Sire1 = rs.getString("G3Sire1");
				this.g3Dam1 = rs.getString("G3Dam1");
				this.g3Sire2 = rs.getString("G3Sire2");
				this.g3Dam2 = rs.getString("G3Dam2");
				this.g4Sire1 = rs.getString("G4Sire1");
				this.g4Dam1 = rs.getString("G4Dam1");
				this.g4Sire2 = rs.getString("G4Sire2");
				this.g4Dam2 = rs.getString("G4Dam2");
				this.g4Sire3 = rs.getString("G4Sire3");
				this.g4Dam3 = rs.getString("G4Dam3");
				this.g4Sire4 = rs.getString("G4Sire4");
				this.g4Dam4 = rs.getString("G4Dam4");
				this.g5Sire1 = rs.getString("G5Sire1");
				this.g5Dam1 = rs.getString("G5Dam1");
				this.g5Sire2 = rs.getString("G5Sire2");
				this.g5Dam2 = rs.getString("G5Dam2");
				this.g5Sire3 = rs.getString("G5Sire3");
				this.g5Dam3 = rs.getString("G5Dam3");
				this.g5Sire4 = rs.getString("G5Sire4");
				this.g5Dam4 = rs.getString("G5Dam4");
				this.g5Sire5 = rs.getString("G5Sire5");
				this.g5Dam5 = rs.getString("G5Dam5");
				this.g5Sire6 = rs.getString("G5Sire6");
				this.g5Dam6 = rs.getString("G5Dam6");
				this.g5Sire7 = rs.getString("G5Sire7");
				this.g5Dam7 = rs.getString("G5Dam7");
				this.g5Sire8 = rs.getString("G5Sire8");
				this.g5Dam8 = rs.getString("G5Dam8");
			} else {
				// A missing row is not an error here; callers can use exists first to tell the
				// cases apart.
				Log.debug("HorsePedigree.fetch - no record found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.fetch - SQL Exception =" + e);
		}
	}

	/**
	 * Adds a new row from the current fields. The horse number is returned whether or not the
	 * insert worked, because failures are only logged. Nothing here stops a second row with the
	 * same number.
	 */
	public int insert() {
		java.sql.PreparedStatement ps;

		try {
			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"INSERT INTO HorsePedigree(HorseNumber,G2Sire,G2Dam,G3Sire1,G3Dam1,G3Sire2,G3Dam2,G4Sire1,G4Dam1,G4Sire2,G4Dam2,G4Sire3,G4Dam3,G4Sire4,G4Dam4,G5Sire1,G5Dam1,G5Sire2,G5Dam2,G5Sire3,G5Dam3,G5Sire4,G5Dam4,G5Sire5,G5Dam5,G5Sire6,G5Dam6,G5Sire7,G5Dam7,G5Sire8,G5Dam8) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			// Placeholder index runs from 1 to 31: the key, then the thirty names in column order.
			// Adding a column means adding it at the same place in the SQL text and in this
			// sequence.
			int i = 1;
			ps.setInt(i++, this.horseNumber);
			ps.setString(i++, this.g2Sire);
			ps.setString(i++, this.g2Dam);
			ps.setString(i++, this.g3Sire1);
			ps.setString(i++, this.g3Dam1);
			ps.setString(i++, this.g3Sire2);
			ps.setString(i++, this.g3Dam2);
			ps.setString(i++, this.g4Sire1);
			ps.setString(i++, this.g4Dam1);
			ps.setString(i++, this.g4Sire2);
			ps.setString(i++, this.g4Dam2);
			ps.setString(i++, this.g4Sire3);
			ps.setString(i++, this.g4Dam3);
			ps.setString(i++, this.g4Sire4);
			ps.setString(i++, this.g4Dam4);
			ps.setString(i++, this.g5Sire1);
			ps.setString(i++, this.g5Dam1);
			ps.setString(i++, this.g5Sire2);
			ps.setString(i++, this.g5Dam2);
			ps.setString(i++, this.g5Sire3);
			ps.setString(i++, this.g5Dam3);
			ps.setString(i++, this.g5Sire4);
			ps.setString(i++, this.g5Dam4);
			ps.setString(i++, this.g5Sire5);
			ps.setString(i++, this.g5Dam5);
			ps.setString(i++, this.g5Sire6);
			ps.setString(i++, this.g5Dam6);
			ps.setString(i++, this.g5Sire7);
			ps.setString(i++, this.g5Dam7);
			ps.setString(i++, this.g5Sire8);
			ps.setString(i++, this.g5Dam8);

			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.insert - SQL Exception =" + e);
		}
		// This is the caller's own number, not a key generated by the database.
		return this.horseNumber;
	}

	/**
	 * Overwrites every column of the rows whose HorseNumber equals the current horseNumber. If no
	 * row matches, nothing changes and no error is reported.
	 */
	public void update() {
		java.sql.PreparedStatement ps;

		try {
			// The key is placed in the WHERE clause from the field and also bound as the first SET
			// value, so HorseNumber is rewritten with the same number it was matched on.
			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"Update HorsePedigree SET HorseNumber=?,G2Sire=?,G2Dam=?,G3Sire1=?,G3Dam1=?,G3Sire2=?,G3Dam2=?,G4Sire1=?,G4Dam1=?,G4Sire2=?,G4Dam2=?,G4Sire3=?,G4Dam3=?,G4Sire4=?,G4Dam4=?,G5Sire1=?,G5Dam1=?,G5Sire2=?,G5Dam2=?,G5Sire3=?,G5Dam3=?,G5Sire4=?,G5Dam4=?,G5Sire5=?,G5Dam5=?,G5Sire6=?,G5Dam6=?,G5Sire7=?,G5Dam7=?,G5Sire8=?,G5Dam8=? WHERE HorseNumber="
									+ this.horseNumber);
			// Same 31-value binding order as insert, with index 1 as HorseNumber and 31 as G5Dam8.
			int i = 1;
			ps.setInt(i++, this.horseNumber);
			ps.setString(i++, this.g2Sire);
			ps.setString(i++, this.g2Dam);
			ps.setString(i++, this.g3Sire1);
			ps.setString(i++, this.g3Dam1);
			ps.setString(i++, this.g3Sire2);
			ps.setString(i++, this.g3Dam2);
			ps.setString(i++, this.g4Sire1);
			ps.setString(i++, this.g4Dam1);
			ps.setString(i++, this.g4Sire2);
			ps.setString(i++, this.g4Dam2);
			ps.setString(i++, this.g4Sire3);
			ps.setString(i++, this.g4Dam3);
			ps.setString(i++, this.g4Sire4);
			ps.setString(i++, this.g4Dam4);
			ps.setString(i++, this.g5Sire1);
			ps.setString(i++, this.g5Dam1);
			ps.setString(i++, this.g5Sire2);
			ps.setString(i++, this.g5Dam2);
			ps.setString(i++, this.g5Sire3);
			ps.setString(i++, this.g5Dam3);
			ps.setString(i++, this.g5Sire4);
			ps.setString(i++, this.g5Dam4);
			ps.setString(i++, this.g5Sire5);
			ps.setString(i++, this.g5Dam5);
			ps.setString(i++, this.g5Sire6);
			ps.setString(i++, this.g5Dam6);
			ps.setString(i++, this.g5Sire7);
			ps.setString(i++, this.g5Dam7);
			ps.setString(i++, this.g5Sire8);
			ps.setString(i++, this.g5Dam8);

			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.update - SQL Exception =" + e);
		}
	}

	/**
	 * Deletes every row carrying the current horse number. The in-memory fields are left as they
	 * were, so insert could write them back.
	 */
	public void delete() {
		java.sql.PreparedStatement ps;

		try {
			ps = DBConnection.getConnection().prepareStatement(
					"DELETE FROM HorsePedigree  WHERE HorseNumber="
							+ this.horseNumber);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.delete - SQL Exception =" + e);
		}
	}

	/**
	 * Turns off auto-commit, then selects the row FOR UPDATE so the row lock is held in an open
	 * transaction on the connection from DBConnection. It must be followed by unlock, which
	 * commits and restores auto-commit. Returns true only when a row with that ID was found.
	 */
	public boolean lock(int ID) {
		java.sql.PreparedStatement ps;
		java.sql.ResultSet rs;
		boolean rowLocked = false;

		try {
			ps = DBConnection
					.getConnection()
					.prepareStatement(
							"SELECT HorseNumber from HorsePedigree  WHERE HorseNumber = ?"
									+ " FOR UPDATE");
			ps.setInt(1, ID);
			// Auto-commit must be off before the query runs; with it on, the transaction would end
			// right after the select and the lock would drop at once.
			DBConnection.getConnection().setAutoCommit(false);
			rs = ps.executeQuery();
			// A missing row gives false, but auto-commit has already been switched off and stays
			// off until unlock.
			rowLocked = rs.next();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.lock-SQL Exception =" + e);
		}
		return rowLocked;
	}

	/**
	 * Commits the open transaction, which ends the row lock held by lock, then turns auto-commit
	 * back on. Returns the connection's auto-commit state, so true means the connection is back in
	 * auto-commit mode.
	 */
	public boolean unlock() {
		boolean rowLockReleased = false;

		try {
			// Commit comes before re-enabling auto-commit. If commit throws, the
			// setAutoCommit(true) step is skipped.
			DBConnection.getConnection().commit();
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
			DBConnection.getConnection().setAutoCommit(true);
		} catch (SQLException e) {
			Log.logError("HorsePedigree.unlock-SQL Exception =" + e);
		}

		try {
			// The final result comes from this second read, so a failed commit reports the
			// auto-commit state lock left in place.
			rowLockReleased = DBConnection.getConnection().getAutoCommit();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.logError("HorsePedigree.unlock-SQL Exception =" + e);
		}
		return rowLockReleased;
	}

	/**
	 * Returns one string per line of XML: an opening tag, HorseNumber, thirty name elements and a
	 * closing tag. HorseNumber is written as a number without escaping.
	 */
	public String[] getXML() {
		// 33 = 1 open tag + 1 HorseNumber + 30 names (2+4+8+16) + 1 close tag. Adding a field
		// means raising this count, or the last assignment overflows the array.
		int XMLEntries = 33;
		int i = 0;
		String XMLArray[] = new String[XMLEntries];
		XMLArray[i++] = "<HorsePedigree>";
		XMLArray[i++] = "<" + "HorseNumber" + ">" + this.horseNumber + "</" + "HorseNumber" + ">";
		XMLArray[i++] = "<" + "G2Sire" + ">" + xmlValue(this.g2Sire) + "</"
				+ "G2Sire" + ">";
		XMLArray[i++] = "<" + "G2Dam" + ">" + xmlValue(this.g2Dam) + "</"
				+ "G2Dam" + ">";
		XMLArray[i++] = "<" + "G3Sire1" + ">" + xmlValue(this.g3Sire1) + "</"
				+ "G3Sire1" + ">";
		XMLArray[i++] = "<" + "G3Dam1" + ">" + xmlValue(this.g3Dam1) + "</"
				+ "G3Dam1" + ">";
		XMLArray[i++] = "<" + "G3Sire2" + ">" + xmlValue(this.g3Sire2) + "</"
				+ "G3Sire2" + ">";
		XMLArray[i++] = "<" + "G3Dam2" + ">" + xmlValue(this.g3Dam2) + "</"
				+ "G3Dam2" + ">";
		XMLArray[i++] = "<" + "G4Sire1" + ">" + xmlValue(this.g4Sire1) + "</"
				+ "G4Sire1" + ">";
		XMLArray[i++] = "<" + "G4Dam1" + ">" + xmlValue(this.g4Dam1) + "</"
				+ "G4Dam1" + ">";
		XMLArray[i++] = "<" + "G4Sire2" + ">" + xmlValue(this.g4Sire2) + "</"
				+ "G4Sire2" + ">";
		XMLArray[i++] = "<" + "G4Dam2" + ">" + xmlValue(this.g4Dam2) + "</"
				+ "G4Dam2" + ">";
		XMLArray[i++] = "<" + "G4Sire3" + ">" + xmlValue(this.g4Sire3) + "</"
				+ "G4Sire3" + ">";
		XMLArray[i++] = "<" + "G4Dam3" + ">" + xmlValue(this.g4Dam3) + "</"
				+ "G4Dam3" + ">";
		XMLArray[i++] = "<" + "G4Sire4" + ">" + xmlValue(this.g4Sire4) + "</"
				+ "G4Sire4" + ">";
		XMLArray[i++] = "<" + "G4Dam4" + ">" + xmlValue(this.g4Dam4) + "</"
				+ "G4Dam4" + ">";
		XMLArray[i++] = "<" + "G5Sire1" + ">" + xmlValue(this.g5Sire1) + "</"
				+ "G5Sire1" + ">";
		XMLArray[i++] = "<" + "G5Dam1" + ">" + xmlValue(this.g5Dam1) + "</"
				+ "G5Dam1" + ">";
		XMLArray[i++] = "<" + "G5Sire2" + ">" + xmlValue(this.g5Sire2) + "</"
				+ "G5Sire2" + ">";
		XMLArray[i++] = "<" + "G5Dam2" + ">" + xmlValue(this.g5Dam2) + "</"
				+ "G5Dam2" + ">";
		XMLArray[i++] = "<" + "G5Sire3" + ">" + xmlValue(this.g5Sire3) + "</"
				+ "G5Sire3" + ">";
		XMLArray[i++] = "<" + "G5Dam3" + ">" + xmlValue(this.g5Dam3) + "</"
				+ "G5Dam3" + ">";
		XMLArray[i++] = "<" + "G5Sire4" + ">" + xmlValue(this.g5Sire4) + "</"
				+ "G5Sire4" + ">";
		XMLArray[i++] = "<" + "G5Dam4" + ">" + xmlValue(this.g5Dam4) + "</"
				+ "G5Dam4" + ">";
		XMLArray[i++] = "<" + "G5Sire5" + ">" + xmlValue(this.g5Sire5) + "</"
				+ "G5Sire5" + ">";
		XMLArray[i++] = "<" + "G5Dam5" + ">" + xmlValue(this.g5Dam5) + "</"
				+ "G5Dam5" + ">";
		XMLArray[i++] = "<" + "G5Sire6" + ">" + xmlValue(this.g5Sire6) + "</"
				+ "G5Sire6" + ">";
		XMLArray[i++] = "<" + "G5Dam6" + ">" + xmlValue(this.g5Dam6) + "</"
				+ "G5Dam6" + ">";
		XMLArray[i++] = "<" + "G5Sire7" + ">" + xmlValue(this.g5Sire7) + "</"
				+ "G5Sire7" + ">";
		XMLArray[i++] = "<" + "G5Dam7" + ">" + xmlValue(this.g5Dam7) + "</"
				+ "G5Dam7" + ">";
		XMLArray[i++] = "<" + "G5Sire8" + ">" + xmlValue(this.g5Sire8) + "</"
				+ "G5Sire8" + ">";
		XMLArray[i++] = "<" + "G5Dam8" + ">" + xmlValue(this.g5Dam8) + "</"
				+ "G5Dam8" + ">";
		XMLArray[i++] = "</HorsePedigree>";
		return XMLArray;
	}

	/**
	 * Escapes text for an XML element body. An empty name becomes a single space, so getXML always
	 * writes content between the tags; getXMLNodeValue trims it back to "".
	 */
	private String xmlValue(String value) {
		if (value.isEmpty()) {
			return " ";
		}
		// Ampersands are replaced first so the entities added next are not escaped again. "a<b&c"
		// becomes "a&lt;b&amp;c"; if & went last, &lt; would turn into &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Reads every field from a HorsePedigree element produced by getXML. The node must be an
	 * Element, or the cast throws ClassCastException. Missing tags give empty names.
	 */
	public void setXML(org.w3c.dom.Node node) {
		org.w3c.dom.Element element = (org.w3c.dom.Element) node;
		// HorseNumber must be present and numeric. Here "" reaches Integer.parseInt and throws
		// NumberFormatException before any name field is set.
		this.horseNumber = getXMLNodeIntValue(element, "HorseNumber");
		this.g2Sire = getXMLNodeValue(element, "G2Sire");
		this.g2Dam = getXMLNodeValue(element, "G2Dam");
		this.g3Sire1 = getXMLNodeValue(element, "G3Sire1");
		this.g3Dam1 = getXMLNodeValue(element, "G3Dam1");
		this.g3Sire2 = getXMLNodeValue(element, "G3Sire2");
		this.g3Dam2 = getXMLNodeValue(element, "G3Dam2");
		this.g4Sire1 = getXMLNodeValue(element, "G4Sire1");
		this.g4Dam1 = getXMLNodeValue(element, "G4Dam1");
		this.g4Sire2 = getXMLNodeValue(element, "G4Sire2");
		this.g4Dam2 = getXMLNodeValue(element, "G4Dam2");
		this.g4Sire3 = getXMLNodeValue(element, "G4Sire3");
		this.g4Dam3 = getXMLNodeValue(element, "G4Dam3");
		this.g4Sire4 = getXMLNodeValue(element, "G4Sire4");
		this.g4Dam4 = getXMLNodeValue(element, "G4Dam4");
		this.g5Sire1 = getXMLNodeValue(element, "G5Sire1");
		this.g5Dam1 = getXMLNodeValue(element, "G5Dam1");
		this.g5Sire2 = getXMLNodeValue(element, "G5Sire2");
		this.g5Dam2 = getXMLNodeValue(element, "G5Dam2");
		this.g5Sire3 = getXMLNodeValue(element, "G5Sire3");
		this.g5Dam3 = getXMLNodeValue(element, "G5Dam3");
		this.g5Sire4 = getXMLNodeValue(element, "G5Sire4");
		this.g5Dam4 = getXMLNodeValue(element, "G5Dam4");
		this.g5Sire5 = getXMLNodeValue(element, "G5Sire5");
		this.g5Dam5 = getXMLNodeValue(element, "G5Dam5");
		this.g5Sire6 = getXMLNodeValue(element, "G5Sire6");
		this.g5Dam6 = getXMLNodeValue(element, "G5Dam6");
		this.g5Sire7 = getXMLNodeValue(element, "G5Sire7");
		this.g5Dam7 = getXMLNodeValue(element, "G5Dam7");
		this.g5Sire8 = getXMLNodeValue(element, "G5Sire8");
		this.g5Dam8 = getXMLNodeValue(element, "G5Dam8");
	}

	/**
	 * Returns the trimmed text of the first child of the first element with the given tag, or ""
	 * when the tag, element or child is missing. A value of "null" in any case also gives "".
	 */
	private String getXMLNodeValue(org.w3c.dom.Element element, String tag) {
		// getElementsByTagName searches all descendants, not just direct children, and item(0)
		// takes the first match in document order.
		org.w3c.dom.NodeList list = element.getElementsByTagName(tag);
		if (list != null) {
			org.w3c.dom.Element subElement = (org.w3c.dom.Element) list.item(0);
			if (subElement != null) {
				org.w3c.dom.NodeList subList = subElement.getChildNodes();
				if (subList != null) {
					if (subList.item(0) != null) {

						// Reverses getXML's escaping for empties: " " trims to "", and a literal
						// NULL or null in the text is also read as empty.
						if (subList.item(0).getNodeValue().trim()
								.equalsIgnoreCase("null")) {
							return "";
						}

						return subList.item(0).getNodeValue().trim();
					}
					return "";
				}
				return "";
			}
			return "";
		}
		return "";
	}

	/**
	 * Parses the tag's text as an int. Surrounding spaces are already trimmed, so " 42 " gives 42,
	 * while "" or "abc" throws NumberFormatException.
	 */
	private Integer getXMLNodeIntValue(org.w3c.dom.Element element, String tag) {
		return Integer.parseInt(getXMLNodeValue(element, tag));
	}
}
