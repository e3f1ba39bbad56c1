/*
 * Turns the loaded application properties into database and debug settings held in static fields,
 * which DBConnection.getDBConfig reads through the static getters. The constructor reads
 * ApplicationConfig's properties, so it must run after that class is constructed. Values are
 * trimmed, and mode, debug and registry flags are lowercased. Newer key names are read first; when
 * they leave no host, older key names replace host, drive, dir and mode. Save copies the current
 * values into the preferences node chosen by the class given to setClass.
 */
package com.welmemex.utilities;

import java.util.Enumeration;
import java.util.Properties;
import java.util.prefs.Preferences;

public class LGSConfig {

    public static Properties props;
    public static Preferences prefs;
    
       /**
        * Must be set with setClass before Save, since its package picks the preferences node.
        */
       private static Class baseClass;
       /**
        * The constructor never fills this or DBserverStart; only their setters give them a value
        * before Save writes them.
        */
       private static String DBtype;
       private static String DBuser;
       private static String DBname;
       private static String DBpassword;
       private static String DBmode;
       private static String DBserverStart;
       private static String DBhost;
       private static String DBdrive;
       private static String DBdir;
       private static String debug;
       private static String UseRegistry;
       
    public LGSConfig() {

        props = ApplicationConfig.getProperties();
        
        Log.logAlways("LGSConfig - INI file settings");
        Enumeration e = props.propertyNames();
        while(e.hasMoreElements()) {
            String name = e.nextElement().toString();
            Log.logAlways("LGSConfig - "+ name + "='" + (name.equals("DBpassword") ? "****" : props.getProperty(name)) + "'");
        }

          DBuser = props.getProperty("DBuser", "").trim();
          // Defaults to none, not empty, when the key is absent.
          DBpassword = props.getProperty("DBpassword", "none").trim();
          DBname = props.getProperty("DBname", "").trim();  
          // Lowercased so it matches the comparisons DBConnection makes and the standalone
          // default.
          DBmode = props.getProperty("DBmode", "standalone").trim().toLowerCase();
          DBhost = props.getProperty("DBhost", "").trim();
          DBdrive = props.getProperty("DBdrive", "").trim();  
          DBdir = props.getProperty("DBdir", "").trim();
          
          // A non-empty DBserver key overrides DBhost; its localhost default cannot apply because
          // the key was just found non-empty.
          if (!props.getProperty("DBserver", "").trim().isEmpty())
          {
              Log.logAlways("LGSConfig - Using alternate format for DBServer");
              DBhost = props.getProperty("DBserver", "localhost").trim();
          }
          
          // this is to cope with older config file settings .. so this works for both
          if (DBhost.isEmpty())
          {
              // Example: a file with only DB_Server=srv and Mode=client gives host srv and mode
              // client; with DB_Server absent too, the host becomes localhost. Any DBdrive, DBdir
              // or DBmode read above are replaced here.
              Log.logAlways("LGSConfig - Using old format settings");  
              DBhost = props.getProperty("DB_Server", "localhost").trim();
              DBdrive = props.getProperty("DB_Drive", "").trim();  
              DBdir = props.getProperty("DB_Dir", "").trim();
              DBmode = props.getProperty("Mode", "standalone").trim().toLowerCase();
          }

          // Defaults to no and is only stored for getdebug.
          debug = props.getProperty("Debug", "no").trim().toLowerCase();
       
          UseRegistry = props.getProperty("UseRegistry", "no").trim().toLowerCase();
          
          Log.logAlways("LGSConfig - Final settings");
          Log.logAlways("LGSConfig - DBuser = " + DBuser);
          Log.logAlways("LGSConfig - DBpassword = ****");
          Log.logAlways("LGSConfig - DBname = " + DBname);
          Log.logAlways("LGSConfig - DBmode = " + DBmode);
          Log.logAlways("LGSConfig - DBhost = " + DBhost);
          Log.logAlways("LGSConfig - DBdrive = " + DBdrive); 
          Log.logAlways("LGSConfig - DBdir = " + DBdir); 
          Log.logAlways("LGSConfig - Debug = " + debug);    
    
    }
                          
    public void Save()
    {
        // userNodeForPackage takes the node from baseClass's package, so setClass must have run
        // first.
        prefs = Preferences.userNodeForPackage(baseClass);
        // Each setting goes under its own key, the password included; debug is stored under a
        // lowercase key.
        prefs.put("DBtype", DBtype);
        prefs.put("DBuser", DBuser);
        prefs.put("DBpassword", DBpassword);
        prefs.put("DBname", DBname);
        prefs.put("DBmode", DBmode);
        prefs.put("DBserverStart", DBserverStart);
        prefs.put("DBhost", DBhost);
        prefs.put("DBdrive", DBdrive);
        prefs.put("DBdir", DBdir);
        prefs.put("debug", debug);
}
    
    public static String getDBtype() {
        return DBtype; }    
    public static String getDBuser() {
        return DBuser; }
    public static String getDBpassword() {
        return DBpassword; }    
    public static String getDBname() {
        return DBname; }
    public static String getDBmode() {
        return DBmode; }  
    public static String getDBserverStart() {
        return DBserverStart; }    
    public static String getDBhost() {
        return DBhost; }
    public static String getDBdrive() {
        return DBdrive; } 
    public static String getDBdir() {
        return DBdir; }
    public static String getdebug() {
        return debug; }

    public static void setDBtype(String value) {
        DBtype = value; }    
    public static void setDBuser(String value) {
        DBuser = value; }
    public static void setDBpassword(String value) {
        DBpassword = value; }    
    public static void setDBname(String value) {
        DBname = value; }
    public static void setDBmode(String value) {
        DBmode = value; }  
    public static void setDBserverStart(String value) {
        DBserverStart = value; }    
    public static void setDBhost(String value) {
        DBhost = value; }
    public static void setDBdrive(String value) {
        DBdrive = value; } 
    public static void setDBdir(String value) {
        DBdir = value; }
    public static void setdebug(String value) {
        debug = value; }
    public static void setClass(Class value) {
        baseClass = value; }
}
