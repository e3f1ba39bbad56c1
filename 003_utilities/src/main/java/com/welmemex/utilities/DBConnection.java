/*
 * Opens and holds one JDBC connection to an Apache Derby database in static fields shared by the
 * whole program. Settings come from LGSConfig through getDBConfig, so LGSConfig must be
 * constructed first; connect then builds the URL and driver for standalone (embedded) mode or for
 * server and client modes over Derby's network server. A failed client connection is retried once
 * after starting a network server in this process, and a final failure logs the chained errors and
 * exits the JVM. disconnect, DBRestore and releaseRowLock all work on that same shared connection.
 */
package com.welmemex.utilities;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.derby.drda.NetworkServerControl;

public class DBConnection
{
   // The jdbc driver and URL used to connect to the database
   private static Connection connection = null;
   private static Statement statement = null;
   /**
    * Guards connect and closeConnection so repeated calls do nothing; set true only after
    * DriverManager returns a connection and false only by a successful close.
    */
   private static boolean connected = false;
   
   private static String dbUser = "user";
   private static String dbPassword = "";
   private static String dbName = ""; 
   /**
    * Compared ignoring case with standalone, server and client; any other value takes the network
    * URL path without starting a server or retrying.
    */
   private static String dbMode = "standalone";
   private static String dbHost = "";
   private static String dbPort = "1527";
   private static String dbDrive = "";
   private static String dbDir = "";
   private static String dbType = "Derby";
   
   private static Properties connectionProperties;
   
   /**
    * Built in connect and reused by disconnect, DBRestore and checkConnection, which reopen the
    * database from it.
    */
   private static String URL;
   private static String driver;
   private static final String DerbyDriver = "org.apache.derby.jdbc.EmbeddedDriver";
   private static final String DerbyClientDriver = "org.apache.derby.jdbc.ClientDriver";
   private static String DerbyClientPort = "1527";
   private static String DerbyURL = "jdbc:derby:";
   private static final String DerbyClientURL = "jdbc:derby:";
   private static NetworkServerControl serverControl;
   /**
    * Applied as the network server's thread limit once it answers a ping, so it must be set before
    * startServer runs.
    */
   public static int maxClients = 20;

   private static String dataLocation="";
       

   /**
    * False only for standalone mode; decides whether checkConnection shows a dialog and exits or
    * keeps looping on failure.
    */
   private static boolean netVersion=false;

   /**
    * Only the first construction reads the settings and connects; later ones reuse the static
    * connection.
    */
   public DBConnection()
    {
        if (!connected)
        {
            getDBConfig();
            connect(); // connect to database in standalone or server mode
        }
    }

    public static boolean connect()
    {    
        Exception lastException = null;
        if (!connected)
        {    
            connectionProperties = new Properties();
            connectionProperties.setProperty("user", dbUser);
            connectionProperties.setProperty("password", dbPassword);
            connectionProperties.setProperty("lockWaitTime", "1000");
            connectionProperties.setProperty("tableLockTables", "*");
            connectionProperties.setProperty("create", "true"); // the first start creates the database
            
            Platform clientPlatform = new Platform();
            
            // Example: drive D and dir db give D:\db\ with a backslash separator, or /db/ on a Mac
            // where the drive is ignored; with both empty the relative Data folder is used.
            if (dbDrive.isEmpty() && dbDir.isEmpty())
            {
              dataLocation = "Data"+File.separator;
            }
            else
            {
              if (clientPlatform.isMac())
              {
              dataLocation = File.separator+dbDir+File.separator;
              }
              else
              {
               dataLocation = dbDrive + ":"+File.separator+dbDir+File.separator;
              }
            }
            if (dbMode.equalsIgnoreCase("StandAlone"))
            {
                // no port needed - defaults to local files
                dbPort = DerbyClientPort; 
                // Embedded example: location Data/ and name mydb give jdbc:derby:Data/mydb.
                URL = DerbyURL + dataLocation+dbName;
                driver = DerbyDriver;
            }   
            else
            {
                if (clientPlatform.isMac()) // no drive no port
                {
                 URL = "jdbc:derby://" + dbHost+ dataLocation + dbName;
                }
                else
                {
                    URL = "jdbc:derby://" + dbHost + ":" + dbPort + "/" + dataLocation + dbName;
                }   
                driver = DerbyClientDriver;
             }   

            Log.logDebug("DBConnection-final URL=" + URL);
            try 
            {
                // Server mode starts the network server in this JVM before connecting to it
                // through the client driver.
                if (dbMode.equalsIgnoreCase("Server"))
                {
                   startServer();
                }   
                Log.logDebug("DBConnection-driver=" + driver);
                Log.logDebug("DBConnection-URL=" + URL);

                // Loading the driver class registers it with DriverManager before getConnection
                // needs it.
                Class.forName(driver).newInstance();
                connection = DriverManager.getConnection(URL, connectionProperties);
                Log.logDebug("DBConnection connection to "+ dbType +" successful");
                connected = true;
            }
            catch (Exception e) { 
              lastException = e; 
            }
            // The fallback switches dbMode to Server for good, so a later disconnect also shuts
            // down the server this process started.
            if (dbMode.equalsIgnoreCase("client") && !connected)
            {
                try
                {
                  Log.logDebug("DBConnection-failed in client mode, retrying connection in server mode");
                  dbMode = "Server";
                  startServer();

                  Log.logDebug("DBConnection-driver=" + driver);
                  Log.logDebug("DBConnection-URL=" + URL);
                
                  Class.forName(driver).newInstance();
                  connection = DriverManager.getConnection(URL, connectionProperties);
                
                  Log.logDebug("DBConnection connection to "+ dbType +" successful");  
                  connected = true;
                }
                catch (Exception e) { 
                   lastException = e; 
                }
            }
                
            if (!connected)
            {

                lastException.printStackTrace();
                String errorMessage="DBConnection connection to database " +  dataLocation + dbName + " in "+ dbMode +" mode failed ";
                // Walks the SQLException chain appending each message, so the log shows the
                // underlying causes and not only the top error.
                Exception nextError = lastException;
                while(nextError != null)
                    {
                        errorMessage = errorMessage + nextError.getMessage() + "<br>";
                        nextError = ((SQLException)nextError).getNextException();
                    }
                Log.logError(errorMessage);
             
                // Cleans up and ends the process, so a failed connect never returns to its caller.
                closeConnection();
                shutdownServer();
                System.exit(0);
            } 
        }   
        // Runs even when already connected, checking the live connection by reading its metadata
        // URL.
        try { checkConnection(); }
        catch (Exception e) {Log.logError("DBConnection checkConnection failed ", e);}
        return false;
    }  
    
    public static Connection getConnection() {
        // Null before the first successful connect and closed after disconnect.
        return connection; }
    public static Statement getStatement() {
        return statement; }
 
    public static String getDBType() {
        return dbType; }
    public static String getDBMode() {
        return dbMode; }
    public static String getDBName() {
        return dbName; }
    public static String getURL() {
        return URL; }
    public static String getDBLocation() {
        return dataLocation; }
    /**
     * Takes effect on the next connect or disconnect; it does not reconnect by itself.
     */
    public static void setDBMode(String value) {
        dbMode = value; } 

    /**
     * Outside client mode, after closing, it reconnects with shutdown=true so Derby closes the
     * database; that request is expected to answer with an SQLException, and state 08006 is taken
     * as the normal outcome and not logged.
     */
    public static void disconnect()
    {
          if (connected)
          {    
            closeConnection();
            if (!dbMode.equalsIgnoreCase("client")) // a client leaves the server's database open for the others
                try 
                {
                    connectionProperties.put("shutdown", "true");
                    connection = DriverManager.getConnection(URL, connectionProperties);
                }
                catch (SQLException e) 
                {
                    if (!e.getSQLState().equals("08006")) 
                    {
                        Log.logDebug("DBConnection.disconnect - Error during shutdown =" + e);
                        e.printStackTrace();
                    }
                }
            // Removed because DBRestore reuses these properties right after disconnect and must
            // not send shutdown again.
            connectionProperties.remove("shutdown");
            if (dbMode.equalsIgnoreCase("Server")) shutdownServer(); // after the database, shut down through it
          }  
    }
    
    /**
     * Starts Derby's network server on all local interfaces at its default port and waits until it
     * answers; failures are printed and the method returns normally.
     */
    public static void startServer()
    {
        Log.logDebug("DBConnection.startServer");
        
        try 
        {      
           try 
           {
                serverControl = new NetworkServerControl (InetAddress.getByName("0.0.0.0"),NetworkServerControl.DEFAULT_PORTNUMBER);
                Log.logDebug("Derby Network Server created");
                serverControl.start(null);
                for (int tries = 1; ; tries++) // start returns before the server listens: ping until it answers
                {
                    // With 50 tries and 100 ms sleeps the wait lasts about five seconds before the
                    // last ping failure is rethrown.
                    try { serverControl.ping(); break; }
                    catch (Exception e) { if (tries == 50) throw e; Thread.sleep(100); }
                }
                serverControl.setMaxThreads(maxClients);                

                // Server diagnostics are printed only in debug mode.
                if (Log.getDebug())
                {
                  Log.logDebug(serverControl.getSysinfo());
                  Log.logDebug(serverControl.getRuntimeInfo());
                  Properties p = serverControl.getCurrentProperties();
                  p.list(System.out);
                }    
            }
            catch (Exception e) { e.printStackTrace(); }
         }    
         catch (Exception e)
         {
             Log.logError("Unable to obtain a connection to network server ", e);
             e.printStackTrace();
             System.exit(0);
         }
            Log.logDebug("Derby Network Server started.");

    } 
    
    /**
     * Acts only in Server mode, where startServer created serverControl in this process.
     */
    public static void shutdownServer()
    {
      Log.logDebug("DBConnection.shutdownServer");
      if (dbMode.equalsIgnoreCase("Server"))
      {
        try 
        {
            serverControl.shutdown(); 
        }
        catch (Exception e) {Log.logError("Derby Server shutdown failed ", e);}    
      }    
    } 

    public static void closeConnection()
    {
        // If close throws, connected stays true, so a later call tries again.
        if (connected)
        {
           try
           {
                connection.close();
                Log.logDebug("DBConnection.closeConnection - connection closed");
                connected = false;
           }
           catch (Exception e)
           {
               Log.logDebug("DBConnection.closeConnection - Exception =" + e);
               e.printStackTrace();
           }
        }
    }
    
    /**
     * Reopens the connection from URL when it is null and proves it works by reading its metadata
     * URL. In standalone mode a failure shows a dialog and exits; in network modes the loop
     * repeats the attempt until it succeeds.
     */
    private static void checkConnection()
    {
        boolean keepTrying = true;
        while (keepTrying)
        {
            try 
            {
                if (connection == null)
                    connection = DriverManager.getConnection(URL, connectionProperties);
                connection.getMetaData().getURL();
                keepTrying = false;
            }
            catch (Exception e) 
            { 
                Log.logDebug("DBConnection.checkConnection - connection failed =" + e );
                if (!netVersion) 
                {
                    JOptionPane.showMessageDialog(null, "There is a problem with the database connection\n\nThis application will now exit!\n\n"+ e +"\n\n","Database Connection Error", JOptionPane.PLAIN_MESSAGE);
                    System.exit(0);           
                }
            }
        }    
    }
    
    /**
     * Shuts the database down, reopens it with restoreFrom set to from plus dbName, then
     * reconnects; for example from /backup with dbName mydb restores from /backup/mydb. Errors are
     * logged and the result is true either way.
     */
    public static boolean DBRestore(String from)
    {
        // from needs to be in the location expected of the database on the network server
        // this is based on the connection being made as named in the connection strings
        disconnect(); // must be disconnected!
        try 
        {
            Log.logDebug("DBConnection.DBRestore - restoring from =" + from + File.separator + dbName);
            connectionProperties.remove("create"); // Derby refuses create together with restoreFrom
            connectionProperties.put("restoreFrom", from+File.separator+dbName);
            connection = DriverManager.getConnection(URL, connectionProperties);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            Log.logError("DBConnection.DBRestore - Error during RESTORE =" + e);
        }    
        connectionProperties.remove("restoreFrom");
        connect(); // reconnect after the restore
        return true;
    }   
    
    /**
     * Copies settings from LGSConfig's static getters, so LGSConfig must have been built from the
     * loaded config before this runs.
     */
    public static void getDBConfig()
    {
        Log.logDebug("DBConnection.getDBConfig");
        dbUser = LGSConfig.getDBuser();
        dbPassword = LGSConfig.getDBpassword();
        dbName = LGSConfig.getDBname();
        dbMode = LGSConfig.getDBmode();
        // Any mode other than standalone counts as a network version.
        if(dbMode.equalsIgnoreCase("standalone"))
            netVersion = false;
        else 
            netVersion = true;
           
        dbHost = LGSConfig.getDBhost();
        dbDrive = LGSConfig.getDBdrive();
        dbDir = LGSConfig.getDBdir();
        // connect recomputes dataLocation from drive and dir before use, so this form only reaches
        // the log and getDBLocation until then.
        dataLocation = dbDrive + ":/" + dbDir + "/";
        Log.logDebug("DBConfig settings");
        Log.logDebug("DBuser = " +dbUser);
        Log.logDebug("DBpassword = ****");
        Log.logDebug("DBname = " +dbName);
        Log.logDebug("DBmode = " +dbMode);
        Log.logDebug("DBhost = " +dbHost);
        Log.logDebug("DBdrive = " +dbDrive); 
        Log.logDebug("DBdir = " +dbDir);        
        Log.logDebug("DBConnection.setDBConfig - netVersion =" + netVersion + "'");
    }
    
    /**
     * Ignores case; client and standalone both give false.
     */
    public boolean isServer() {
        boolean server = false;
        if (dbMode.equalsIgnoreCase("server")) server = true;
        return server; 
    }
    
    public boolean isNetVersion() {
        return netVersion; }
    // commits and restores auto-commit so that any row locks held are released
    // Tables will remain locked until commit or rollback
    
    public static boolean releaseRowLock()
    {  
        boolean rowLockReleased=false; 
        try
        {
            // Commits first so the current transaction's locks are freed before auto-commit is
            // switched back on.
            getConnection().commit();
            // This is the state before the switch; the read below replaces it with the state
            // after, so the result is true once auto-commit is on.
            rowLockReleased = getConnection().getAutoCommit();
            getConnection().setAutoCommit(true);
        }
        catch (SQLException sqle) { Log.logDebug("DBConnection.releaseRowLock - release Lock unsuccessfull.."
                                          + "rowLockReleased ="+ rowLockReleased + "\n\nsqlException =" + sqle); }
        try
        { 
         rowLockReleased = getConnection().getAutoCommit(); 
        }
        catch (SQLException sqle) { Log.logDebug("DBConnection.releaseRowLock - check autoCommit unsuccessful.."
                                          + "rowLockReleased =" + rowLockReleased + "\n\nsqlException =" + sqle); }
        return rowLockReleased;
    }
}
