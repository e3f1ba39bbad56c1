/*
 * Loads a properties file from the install directory that ApplicationPath reports and keeps the
 * result in static fields, so later code such as LGSConfig can reach it through getProperties
 * without holding the instance. The constructor must run first, or getProperties returns null. A
 * missing or unreadable file leaves an empty Properties, so readers fall back to their own
 * defaults. Every loaded key is then echoed to System.out and the log, with DBpassword masked.
 */
package com.welmemex.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class ApplicationConfig {
    
    /**
     * Static, so each new instance replaces the name for every caller; it is appended straight to
     * the install path, which ApplicationPath always ends with a separator.
     */
    private static String configFileName="";
    public static Properties p = null;
  
    public ApplicationConfig(String fileName)
    {
       Log.logAlways("ApplicationConfig-constructor");
       configFileName = fileName;
       
       ApplicationPath getPath;
       getPath = new ApplicationPath();
       String installationPath = getPath.getApplicationPath();

       // Created before the load so it is non-null even when the file cannot be read.
       p = new Properties();
       
       try {        
        File config = new File(installationPath + configFileName);
        p.load(new FileInputStream(config));
        } 
        catch (IOException ioe)
        {
            Log.logAlways("ApplicationConfig-IOException=" + ioe);
            Log.logAlways("ApplicationConfig-no config file found using defaults");
        } 
        catch (Exception e) { 
            e.printStackTrace();
            Log.logError("ApplicationConfig-Exception=", e); }
        try {
            // System.out is the log once it is open, so the password is listed masked
            Properties listed = (Properties) p.clone();
            if (listed.containsKey("DBpassword")) listed.setProperty("DBpassword", "****");
            listed.list (System.out);
            // The log copy is built key by key, so the password is masked there as well as in the
            // listed clone.
            Enumeration eN = p.propertyNames (); 
            while (eN.hasMoreElements()) 
            {
                String n = eN.nextElement().toString();
                Log.logAlways("ApplicationConfig-" + n + "=" + (n.equals("DBpassword") ? "****" : p.getProperty(n)) + "'");
            }
        }
        catch (NullPointerException npe) { Log.logAlways("ApplicationConfig-\n\nproperty not set - key or value may not be null - " + npe); }
        catch (Exception e) { Log.logAlways("ApplicationConfig" + e); }
    }
   
    public static Properties getProperties()
    {
        return p;
    }
    
    public static String getConfigFileName() {
        return configFileName; }
    public static void setConfigFileName(String value) {
        configFileName = value; }
    

}
