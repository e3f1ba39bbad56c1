/*
 * Maps one horse's dental chart onto a row of the HorseDentalRecord table and onto a flat list of
 * XML lines. The chart is held as four arrays of eleven tooth settings, one per quadrant. Reads,
 * updates, deletes and locks find the row by the pair horseNumber and healthRecordNumber, while
 * RecordNumber is an identity column the database fills in. Every instance first makes sure the
 * table exists, through init, so the table is created on first use. The keyed constructor loads
 * the fields from the database, insert, update and delete write them back, lock and unlock bracket
 * a change in a transaction holding a row lock, and getXML and setXML carry the same fields out to
 * and back from XML elements.
 */
package com.welmemex.horseman;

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

/**
 *
 * DentalRecord is an instance of a horses dental records
 *
 */

public class DentalRecord
{
    /**
     * Half of the key used by fetch, update, delete and lock, together with healthRecordNumber;
     * insert also returns it as its result.
     */
    private int horseNumber;                // Horse number
    /**
     * Boxed, so a null here makes the setInt calls in insert and update and the toString call in
     * getXML throw NullPointerException; init and fetch always leave it non-null.
     */
    private Integer healthRecordNumber;     // - instance number is uniqueness
    /**
     * Stays 0, as init sets it, until fetch finds a row or setXML supplies it.
     */
    private Integer recordNumber;           // Record number is uniqueness

    /**
     * Dental quadrants
     */

    private String quadrant1[];
    private String quadrant2[];
    private String quadrant3[];
    private String quadrant4[];

    /**
     * Default constructor
     */

    public DentalRecord()
    {
        init();
    }

    /**
     * Get instance from database based on horse number and health record number
     */

    public DentalRecord(int ID,Integer hrn)
    {
        // init runs first so the table is sure to exist and every tooth starts at ToothNormal; if
        // fetch then finds no row these defaults stay and recordNumber remains 0, which is the
        // only sign that nothing was loaded.
        init();
        horseNumber=ID;
        healthRecordNumber=hrn;
        // fetch must come after both keys are assigned, because its WHERE clause is built from
        // them.
        fetch();
    }

    /**
     * initialise dental record
     */

    private void init()
    {
        horseNumber=0;
        healthRecordNumber=0;
        recordNumber=0;

        // Eleven slots per quadrant match the 44 tooth columns Q1T1 to Q4T11, with tooth n of a
        // quadrant at index n-1; fetch, insert, update and getXML all walk these arrays by length,
        // so the length must stay equal to the column count.
        quadrant1=new String[11];
        quadrant2=new String[11];
        quadrant3=new String[11];
        quadrant4=new String[11];

        for (int i=0;i<quadrant1.length;i++)
        {
            // The table's column default is the upper-case 'TOOTHNORMAL' while this in-memory
            // default is mixed case; insert always supplies every tooth column, so rows it writes
            // keep whatever case the arrays hold.
            quadrant1[i] = "ToothNormal";
            quadrant2[i] = "ToothNormal";
            quadrant3[i] = "ToothNormal";
            quadrant4[i] = "ToothNormal";
        }
        // Checked on every construction, so each new instance costs a metadata query; if existsDB
        // hits an SQL error it returns false and createDB is tried, whose own failure is only
        // logged.
        if (!DentalRecord.existsDB())
        {
            DentalRecord.createDB();
        }
    }

    /**
     * Output the settings
     */

    public void display()
    {
        int i;

        Log.logAlways("RecordNumber="+recordNumber);
        Log.logAlways("HorseNumber="+horseNumber);
        Log.logAlways("HealthRecordNumber="+healthRecordNumber);

        // One log line per quadrant per tooth, numbered from 1, so 44 tooth lines follow the three
        // key lines.
        for (i=0;i<quadrant1.length;i++)
        {
            Log.logAlways("quadrant1 tooth "+(i+1)+"="+quadrant1[i]);
            Log.logAlways("quadrant2 tooth "+(i+1)+"="+quadrant2[i]);
            Log.logAlways("quadrant3 tooth "+(i+1)+"="+quadrant3[i]);
            Log.logAlways("quadrant4 tooth "+(i+1)+"="+quadrant4[i]);
        }
    }

    /**
     * Gets for the database columns
     */

    public int getHorseNumber()
    {
        return(horseNumber);
    }

    /**
     *
     * @return HealthRecordNumber
     */

    public Integer getHealthRecordNumber()
    {
        return(healthRecordNumber);
    }

    /**
     *
     * @return Record Number
     */

    public Integer getRecordNumber()
    {
        return(recordNumber);
    }

    /**
     * Return a tooth setting
     *
     * @param quadrant
     * @param tooth
     * @return Tooth setting
     */

    public String getTooth(int quadrant,int tooth)
    {
        // Quadrant is 1 to 4 and tooth is 1 to 11; a tooth outside that range throws
        // ArrayIndexOutOfBoundsException, while an unknown quadrant falls through to the empty
        // string below. For example getTooth(3,11) reads quadrant3[10].
        switch(quadrant)
        {
            case 1:
                return(quadrant1[tooth-1]);
            case 2:
                return(quadrant2[tooth-1]);
            case 3:
                return(quadrant3[tooth-1]);
            case 4:
                return(quadrant4[tooth-1]);
        }
        return("");
    }
    
    /**
     * Sets for the database columns
     */

    public void setHorseNumber(int value)
    {
        horseNumber=value;
    }


    public void setHealthRecordNumber(Integer value)
    {
        healthRecordNumber=value;
    }

    /**
     * Set a tooth setting
     *
     * @param value
     * @param quadrant
     * @param tooth
     */
    public void setTooth(String value,int quadrant,int tooth)
    {
        // Same 1-based numbering as getTooth; an unknown quadrant is ignored with no error, and a
        // tooth outside 1 to 11 throws ArrayIndexOutOfBoundsException. The value lives only in
        // memory until insert or update writes it.
        switch(quadrant)
        {
            case 1:
                quadrant1[tooth-1]=value;
                break;
            case 2:
                quadrant2[tooth-1]=value;
                break;
            case 3:
                quadrant3[tooth-1]=value;
                break;
            case 4:
                quadrant4[tooth-1]=value;
                break;
        }
    }

    /**
     * Test that the DB exists
     */
   public static boolean existsDB()
    {
        ResultSet       rs;
        DatabaseMetaData dbm;
        Connection      con;
        boolean         result = false;

        // The table is looked up through JDBC metadata rather than by querying it, so an absent
        // table gives an empty result instead of an error.
        con = DBConnection.getConnection();

        try
        {
            dbm = con.getMetaData();
            // The name is given in upper case because createDB uses an unquoted identifier, which
            // standard SQL stores in upper case in the catalog.
            rs = dbm.getTables(null, null, "HORSEDENTALRECORD",null);


            if (rs.next())
            {

                result=true;
            }
            else
            {
                result=false;
            }
            rs.close();
            return(result);
        }
        catch(SQLException e)
        {
            Log.logError("DentalRecord.existsDB - sql exception "+e);
            e.printStackTrace();
            // A failed lookup is reported as absent, which makes init try to create the table.
            return(false);
        }
    }

    /**
     * Drop the database
     */

    public static void dropDB()
    {
        PreparedStatement ps;

        try
        {
            // Any failure, such as the table not existing, is only logged and the method returns
            // normally.
            ps = DBConnection.getConnection().prepareStatement("DROP TABLE HorseDentalRecord");
            ps.executeUpdate();
            ps.close();
        }
        catch(SQLException e)
        {
            Log.logError("DentalRecord.dropDB - sql exception "+e);
        }
    }

    /**
     * Create the database
     */

    public static void createDB()
    {
        PreparedStatement ps;

        try
        {
            // Column order matters: RecordNumber, HorseNumber and HealthRecordNumber come first,
            // then Q1T1 to Q4T11, and fetch reads the teeth by position in that order.
            // RecordNumber is generated on each insert and cannot be supplied by the caller.
            ps = DBConnection.getConnection().prepareStatement(
                "CREATE TABLE HorseDentalRecord("+

                "RecordNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"+
                "HorseNumber INTEGER NOT NULL DEFAULT 0,"+
                "HealthRecordNumber INTEGER NOT NULL DEFAULT 0,"+

                "Q1T1 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T2 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T3 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T4 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T5 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T6 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T7 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T8 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T9 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T10 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q1T11 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+


                "Q2T1 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T2 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T3 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T4 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T5 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T6 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T7 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T8 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T9 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T10 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q2T11 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+



                "Q3T1 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T2 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T3 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T4 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T5 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T6 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T7 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T8 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T9 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T10 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q3T11 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+


                "Q4T1 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T2 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T3 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T4 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T5 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T6 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T7 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T8 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T9 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T10 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL',"+
                "Q4T11 VARCHAR(100) NOT NULL DEFAULT 'TOOTHNORMAL'"+
                ")");

            ps.executeUpdate();
            ps.close();

            // Runs only if the table was created; if CREATE TABLE throws, the catch below skips
            // the index as well.
            ps = DBConnection.getConnection().prepareStatement("CREATE INDEX DentalRecordIndex01 ON HorseDentalRecord(RecordNumber ASC)");
            ps.executeUpdate();
            ps.close();


        }
        catch(Exception e)
        {
            // Errors are logged and swallowed, so a caller learns whether the table now exists
            // only by calling existsDB again.
            e.printStackTrace();
            Log.logError("DentalRecord.createDB - sql exception "+e);
        }
    }

   /**
     * Tests whether a HorseNumber exists in the DB
     *
     * @return Boolean true if HorseNumber exists
     */

    public static boolean exists(int ID)
    {
        // Looks at HorseNumber only, so it answers whether the horse has any dental row at all,
        // across every health record number.
        ResultSet rs=null;

        try (Statement s= DBConnection.getConnection().createStatement())
        {
            // Closing the Statement at the end of the try block also closes this ResultSet, as
            // JDBC specifies.
            rs=s.executeQuery("select HorseNumber from HorseDentalRecord"+" where HorseNumber= "+ID);

            if (!rs.next())
            {
               return(false);
            }
            else
            {
               return(true);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            Log.logError("DentalRecord.exists-SQL Exception ="+e);
        }
        // Reached only after an SQL error, which is reported the same way as no row.
        return(false);
    }

    /**----------------------------------------------------------------------------------
    * Methods
    * ----------------------------------------------------------------------------------
     */
    
    /**
     *  Gets the setting in the database based on the horse number and health record number
     */
    private void fetch()
    {
        // Loads the row matching the current horseNumber and healthRecordNumber into the fields;
        // if several rows share that pair only the first returned is used, and if none does the
        // fields are left as they were.
        ResultSet       rs =null;
        int             i;

        try
        {
            rs=DBConnection.getConnection().createStatement().executeQuery(
                    "SELECT "             +
                    "RecordNumber,"         +
                    "HorseNumber,"          +
                    "HealthRecordNumber,"   +
                    
                    "Q1T1,"                 +
                    "Q1T2,"                 +
                    "Q1T3,"                 +
                    "Q1T4,"                 +
                    "Q1T5,"                 +
                    "Q1T6,"                 +
                    "Q1T7,"                 +
                    "Q1T8,"                 +
                    "Q1T9,"                 +
                    "Q1T10,"                +
                    "Q1T11,"                +

                    "Q2T1,"                 +
                    "Q2T2,"                 +
                    "Q2T3,"                 +
                    "Q2T4,"                 +
                    "Q2T5,"                 +
                    "Q2T6,"                 +
                    "Q2T7,"                 +
                    "Q2T8,"                 +
                    "Q2T9,"                 +
                    "Q2T10,"                +
                    "Q2T11,"                +


                    "Q3T1,"                 +
                    "Q3T2,"                 +
                    "Q3T3,"                 +
                    "Q3T4,"                 +
                    "Q3T5,"                 +
                    "Q3T6,"                 +
                    "Q3T7,"                 +
                    "Q3T8,"                 +
                    "Q3T9,"                 +
                    "Q3T10,"                +
                    "Q3T11,"                +


                    "Q4T1,"                 +
                    "Q4T2,"                 +
                    "Q4T3,"                 +
                    "Q4T4,"                 +
                    "Q4T5,"                 +
                    "Q4T6,"                 +
                    "Q4T7,"                 +
                    "Q4T8,"                 +
                    "Q4T9,"                 +
                    "Q4T10,"                +
                    "Q4T11"                 +
                    " FROM HorseDentalRecord "+
                    " WHERE HorseNumber = "+horseNumber+
                    " AND HealthRecordNumber="+healthRecordNumber
                    );

            if (rs.next())
            {
                recordNumber=rs.getInt("RecordNumber");
                horseNumber=rs.getInt("HorseNumber");
                healthRecordNumber=rs.getInt("HealthRecordNumber");
                
                // JDBC columns are numbered from 1 and the first three are the key columns, so
                // teeth start at column 4: Q1T1 is 4, Q1T11 is 14, Q2T1 is 15 and Q4T11 is 47.
                // Reordering the SELECT list would shift every tooth.
                i=4;
                for (int j=0;j<quadrant1.length;j++)
                {
                    quadrant1[j]=rs.getString(i++);
                }
                for (int j=0;j<quadrant2.length;j++)
                {
                    quadrant2[j]=rs.getString(i++);
                }
                for (int j=0;j<quadrant3.length;j++)
                {
                    quadrant3[j]=rs.getString(i++);
                }
                for (int j=0;j<quadrant4.length;j++)
                {
                    quadrant4[j]=rs.getString(i++);
                }
            }
            else
            {
                Log.debug("DentalRecord.fetch - no record found");
            }
            // Closes the statement that produced the ResultSet, which closes the ResultSet too; an
            // exception above skips this line.
            rs.getStatement().close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.logError("DentalRecord.fetch - SQL Exception ="+e);
        }
    }

    /**
     * Creates an sql insert statement and persists it to the database
     */

    public int insert()
    {
        // Writes the current fields as a new row; RecordNumber is left out because the database
        // generates it, and the recordNumber field is not updated with the new value.
        PreparedStatement ps;
        int i;

        try
        {
            ps=DBConnection.getConnection().prepareStatement(
                    "INSERT INTO HorseDentalRecord("+
                         " HorseNumber,HealthRecordNumber,"+
                          "Q1T1,Q1T2,Q1T3,Q1T4,Q1T5,Q1T6,Q1T7,Q1T8,Q1T9,Q1T10,Q1T11,"+
                          "Q2T1,Q2T2,Q2T3,Q2T4,Q2T5,Q2T6,Q2T7,Q2T8,Q2T9,Q2T10,Q2T11,"+
                          "Q3T1,Q3T2,Q3T3,Q3T4,Q3T5,Q3T6,Q3T7,Q3T8,Q3T9,Q3T10,Q3T11,"+
                          "Q4T1,Q4T2,Q4T3,Q4T4,Q4T5,Q4T6,Q4T7,Q4T8,Q4T9,Q4T10,Q4T11) "+
                          " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "

            );
            // Parameter indexes run from 1: HorseNumber is 1, HealthRecordNumber 2, Q1T1 3 and
            // Q4T11 46, so the loops must visit the quadrants in the order of the column list.
            i=1;

            ps.setInt(i++,horseNumber);
            ps.setInt(i++,healthRecordNumber);
            for (int j=0;j<quadrant1.length;j++)
            {
                ps.setString(i++,quadrant1[j]);
            }
            for (int j=0;j<quadrant2.length;j++)
            {
                ps.setString(i++,quadrant2[j]);
            }
            for (int j=0;j<quadrant3.length;j++)
            {
                ps.setString(i++,quadrant3[j]);
            }
            for (int j=0;j<quadrant4.length;j++)
            {
                ps.setString(i++,quadrant4[j]);
            }
            ps.executeUpdate();
            ps.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.logError("DentalRecord.insert - SQL Exception ="+e);
        }
        // Returns the horse number it already held, not a generated key, and returns it even when
        // the insert failed, so the result says nothing about success.
        return(horseNumber);
    }

    /**
     * Creates an sql update statement and persists it to the database
     */

    public void update()
    {
        PreparedStatement ps;
        int i;

        try
        {
            // The SET list uses parameters while the WHERE clause is built from the same key
            // fields, so update rewrites every tooth of every row with that pair and leaves the
            // keys unchanged. Changing a key with a setter first makes update target the row under
            // the new key, not the old one.
            ps=DBConnection.getConnection().prepareStatement(
                    "Update HorseDentalRecord SET "+
                    "HorseNumber=?,"        +
                    "HealthRecordNumber=?,"   +

                    "Q1T1=?,"                 +
                    "Q1T2=?,"                 +
                    "Q1T3=?,"                 +
                    "Q1T4=?,"                 +
                    "Q1T5=?,"                 +
                    "Q1T6=?,"                 +
                    "Q1T7=?,"                 +
                    "Q1T8=?,"                 +
                    "Q1T9=?,"                 +
                    "Q1T10=?,"                +
                    "Q1T11=?,"                +

                    "Q2T1=?,"                 +
                    "Q2T2=?,"                 +
                    "Q2T3=?,"                 +
                    "Q2T4=?,"                 +
                    "Q2T5=?,"                 +
                    "Q2T6=?,"                 +
                    "Q2T7=?,"                 +
                    "Q2T8=?,"                 +
                    "Q2T9=?,"                 +
                    "Q2T10=?,"                +
                    "Q2T11=?,"                +


                    "Q3T1=?,"                 +
                    "Q3T2=?,"                 +
                    "Q3T3=?,"                 +
                    "Q3T4=?,"                 +
                    "Q3T5=?,"                 +
                    "Q3T6=?,"                 +
                    "Q3T7=?,"                 +
                    "Q3T8=?,"                 +
                    "Q3T9=?,"                 +
                    "Q3T10=?,"                +
                    "Q3T11=?,"                +


                    "Q4T1=?,"                 +
                    "Q4T2=?,"                 +
                    "Q4T3=?,"                 +
                    "Q4T4=?,"                 +
                    "Q4T5=?,"                 +
                    "Q4T6=?,"                 +
                    "Q4T7=?,"                 +
                    "Q4T8=?,"                 +
                    "Q4T9=?,"                 +
                    "Q4T10=?,"                +
                    "Q4T11=?"                 +
                    " WHERE HorseNumber="+horseNumber+
                    " AND HealthRecordNumber="+healthRecordNumber
                    );
            // Same index layout as insert: keys at 1 and 2, teeth at 3 through 46.
            i=1;
            ps.setInt(i++,horseNumber);
            ps.setInt(i++,healthRecordNumber);

            for (int j=0;j<quadrant1.length;j++)
            {
                ps.setString(i++,quadrant1[j]);
            }
            for (int j=0;j<quadrant2.length;j++)
            {
                ps.setString(i++,quadrant2[j]);
            }
            for (int j=0;j<quadrant3.length;j++)
            {
                ps.setString(i++,quadrant3[j]);
            }
            for (int j=0;j<quadrant4.length;j++)
            {
                ps.setString(i++,quadrant4[j]);
            }

            // The row count is not checked, so a pair with no row updates nothing and reports no
            // error.
            ps.executeUpdate();
            ps.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.logError("DentalRecord.update - SQL Exception ="+e);
        }
    }

    /**
     * Creates an sql delete statement and persists it to the database
     */

    public void delete()
    {
        // Removes every row with this horseNumber and healthRecordNumber; the fields in memory are
        // kept, so a later insert could write them back.
        PreparedStatement ps;

        try
        {
            ps=DBConnection.getConnection().prepareStatement(
                "DELETE FROM HorseDentalRecord "+
                " WHERE HorseNumber="+horseNumber+
                " AND HealthRecordNumber="+healthRecordNumber
                );
            ps.executeUpdate();
            ps.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.logError("DentalRecord.delete - SQL Exception ="+e);
        }
    }

    /**
     * Locks this dental record in the database based on its HorseNumber and HealthRecordNumber
     * @param ID not used
     * @return Boolean
     */

    public boolean lock(int ID)
    {
        // Takes a row lock with SELECT FOR UPDATE on the pair's row; the ID argument is not read.
        // The lock lasts until unlock commits, and lock and unlock only act on one transaction if
        // DBConnection.getConnection returns the same connection each time.
        PreparedStatement ps;
        ResultSet         rs;

        boolean rowLocked=false;
        try
        {
            ps = DBConnection.getConnection().prepareStatement("SELECT HorseNumber"+
                                                               " from HorseDentalRecord "+
                                                               " WHERE HorseNumber ="+horseNumber+
                                                               " AND HealthRecordNumber="+healthRecordNumber+
                                                               " FOR UPDATE");
            // Auto-commit is turned off before the query runs, so the statement is not committed
            // at once and the lock it takes is not released straight away.
            DBConnection.getConnection().setAutoCommit(false);
            rs = ps.executeQuery();
            // True only when a matching row exists; auto-commit stays off whether or not a row was
            // found, so unlock is needed either way.
            rowLocked=rs.next();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            Log.logError("DentalRecord.lock-SQL Exception ="+e);
        }
        return(rowLocked);
    }

    /**
     * Unlocks the record by committing and restoring auto-commit
     * @return true if auto-commit is on afterwards
     */

    public boolean unlock()
    {
        // Commits whatever the connection has done since lock, which releases the row lock, then
        // puts the connection back in auto-commit mode.
        boolean rowLockReleased=false;

        try
        {
            DBConnection.getConnection().commit();
            // Read while auto-commit is still off, so this is false here and is overwritten below.
            rowLockReleased= DBConnection.getConnection().getAutoCommit();
            DBConnection.getConnection().setAutoCommit(true);
        }
        catch (SQLException e)
        {
            Log.logError("DentalRecord.unlock-SQL Exception ="+e);
        }

        try
        {
            // Read again in its own try so the result reflects the final state: true once
            // setAutoCommit(true) has succeeded, or the unchanged mode if commit threw before
            // reaching it.
            rowLockReleased= DBConnection.getConnection().getAutoCommit();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            Log.logError("DentalRecord.unlock-SQL Exception ="+e);
        }

        return(rowLockReleased);
    }

    /**
     * Get an XML representation of the object
     * @return XML lines
     */

    public String[] getXML()
    {
        String[]            XMLArray;
        int                 i;
        // One opening tag, three key lines, 44 tooth lines and one closing tag make 49; a change
        // to the quadrant length must change this count.
        int                 XMLEntries=49;

        i=0;
        XMLArray = new String[XMLEntries];

        XMLArray[i++] = "<DentalRecord>";
        // A record that was never fetched writes 0 here.
        XMLArray[i++] = "<RecordNumber>" +recordNumber+ "</RecordNumber>";
        XMLArray[i++] = "<HorseNumber>" +horseNumber+ "</HorseNumber>";
        // Only this key goes through xmlValue; a null healthRecordNumber throws
        // NullPointerException here, while the two keys above are written as they are.
        XMLArray[i++] = "<HealthRecordNumber>" +xmlValue(healthRecordNumber.toString())+ "</HealthRecordNumber>";

        /**
         * Teeth of all four quadrants
         */

        for (int j=0;j<quadrant1.length;j++)
        {
            // Teeth are written tooth by tooth across quadrants: Quadrant1Tooth1, Quadrant2Tooth1,
            // Quadrant3Tooth1, Quadrant4Tooth1, then tooth 2; setXML finds tags by name, so this
            // order only shapes the text.
            XMLArray[i++] = "<Quadrant1Tooth"+(j+1)+">" +xmlValue(quadrant1[j])+ "</Quadrant1Tooth"+(j+1)+">";
            XMLArray[i++] = "<Quadrant2Tooth"+(j+1)+">" +xmlValue(quadrant2[j])+ "</Quadrant2Tooth"+(j+1)+">";
            XMLArray[i++] = "<Quadrant3Tooth"+(j+1)+">" +xmlValue(quadrant3[j])+ "</Quadrant3Tooth"+(j+1)+">";
            XMLArray[i++] = "<Quadrant4Tooth"+(j+1)+">" +xmlValue(quadrant4[j])+ "</Quadrant4Tooth"+(j+1)+">";
        }

        XMLArray[i++] = "</DentalRecord>";
        return(XMLArray);
    }
    
    private String xmlValue(String value)
    {
        // An empty value becomes a single space; getXMLNodeValue trims on the way back in, so an
        // empty tooth returns as an empty string. A null value throws NullPointerException here.
        if (value.isEmpty())
        {
            return(" ");
        }
        else
        {
            // The ampersand is replaced first so the entities added for < and > are not escaped a
            // second time; for example a<b&c becomes a&lt;b&amp;c.
            return(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
    }

    /**
     * Set the object based on an XML representation
     * @param node
     */

    public void setXML(Node node)
    {
        // The node must be an Element, otherwise this cast throws ClassCastException.
        Element element=(Element) node;

        // Fields are assigned one after another with no rollback, so a missing or non-numeric key
        // tag raises NumberFormatException and leaves any earlier fields already changed.
        recordNumber = getXMLNodeIntValue(element,"RecordNumber");
        horseNumber    = getXMLNodeIntValue(element, "HorseNumber");
        healthRecordNumber = getXMLNodeIntValue(element, "HealthRecordNumber");

        /**
         * Teeth of all four quadrants
         */

        for (int j=0;j<quadrant1.length;j++)
        {
            // A missing tooth tag sets that tooth to the empty string instead of keeping its
            // previous value.
            quadrant1[j] = getXMLNodeValue(element, "Quadrant1Tooth"+(j+1));
            quadrant2[j] = getXMLNodeValue(element, "Quadrant2Tooth"+(j+1));
            quadrant3[j] = getXMLNodeValue(element, "Quadrant3Tooth"+(j+1));
            quadrant4[j] = getXMLNodeValue(element, "Quadrant4Tooth"+(j+1));
        }

    }

    /**
     * Get an XML node value
     * @param element XML document element
     * @param tag XML tag name
     * @return XML node value
     */

    private String getXMLNodeValue(Element element,String tag)
    {
        NodeList            nodeList;
        Element             subElement;
        NodeList            subList;

        // getElementsByTagName searches all descendants, not only direct children, and only the
        // first match is used.
        nodeList    = element.getElementsByTagName(tag);
        if (nodeList != null)
        {
            subElement  = (Element) nodeList.item(0);
            if (subElement != null)
            {
                subList     = subElement.getChildNodes();
                if (subList!= null)
                {
                    // An element with no child, such as an empty Quadrant1Tooth1 tag, reads as the
                    // empty string.
                    if (subList.item(0) != null)
                    {
                        // The word null in any letter case, after trimming, is read as empty, so a
                        // tooth text of NULL becomes the empty string.
                        if ((subList.item(0).getNodeValue().trim()).equalsIgnoreCase("null"))
                        {
                            return("");
                        }
                        else
                        {
                            // Only the first child node is read, so text split over several child
                            // nodes returns just its first part.
                            return(subList.item(0).getNodeValue().trim());
                        }
                    }
                    else
                    {
                        return("");
                    }
                }
                else
                {
                    return("");
                }
            }
            else
            {
                return("");
            }
        }
        else
        {
            return("");
        }
    }

    /**
     * Get the value of an XML node as an Integer
     * @param element XML Document element
     * @param tag XML tag Name
     * @return XML Node value
     */
    private Integer getXMLNodeIntValue(Element element,String tag)
    {
        // Parses the trimmed text, so " 12 " gives 12; a missing or empty tag yields the empty
        // string, which Integer.parseInt rejects with NumberFormatException.
        return(Integer.parseInt(getXMLNodeValue(element,tag)));
    }
}
