/*
 * Works out the program's install directory from where this class was loaded and stores it in a
 * static field that getApplicationPath and isTestVersion read, so both return stale or null
 * results until an instance has been built. The folder found from the class location is adjusted:
 * a working directory whose name contains "projects" in any case replaces it, with an install
 * subfolder added, and a trailing lib folder is cut off. Every branch leaves the path ending with
 * the file separator.
 */
package com.welmemex.utilities;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Properties;

public class ApplicationPath 
{

    public ApplicationPath()
    {
        String className = this.getClass().getName();
        int index = className.lastIndexOf('.');
        className = className.substring(index + 1) + ".class";

        // The simple class-file name resolves relative to this class's package, so the URL points
        // either into a class folder or, with the jar protocol, inside a jar.
        URL url = this.getClass().getResource(className);

        if (url.getProtocol().equals("jar")) 
        {
            try 
            {
                JarURLConnection jarConnection = (JarURLConnection) url.openConnection();
                // Swaps the jar: URL for the jar file's own URL, so the parent taken below is the
                // folder that holds the jar.
                url = jarConnection.getJarFileURL();
            } 
            catch (IOException iox)
            {
                Log.logError("ApplicationPath.getApplicationPath", iox);
            }
        }
        // Turn the URL-formatted filename into a filename
        // for the current filesystem.

        File f = new File(url.getPath());
        // Only %20 is turned back into a space; for example /opt/My%20App/lib/app.jar gives
        // /opt/My App/lib/ here.
        String appPath = f.getParent().replaceAll("%20", " ") + File.separator;
        appPath = appPath.replaceAll("CLASS", "SOURCE");
        
        Properties p = new Properties(System.getProperties());
        if (p.getProperty("user.dir").toLowerCase().contains("projects") )
        {
            Log.logDebug("ApplicationPath.getApplicationPath user directory=" + p.getProperty("user.dir"));
            appPath = p.getProperty("user.dir");
            if (!p.getProperty("user.dir").toLowerCase().contains("install") )
               appPath += File.separator + "install";
            appPath += File.separator;
            appPath = appPath.replace(File.separator+File.separator,File.separator);
        }
        // jar file being run from a lib folder strip this off for the proper relative path
        if (appPath.contains(File.separator+"lib"))
        {
            // Example: /opt/app/lib/ has its last /lib at index 8, leaving /opt/app plus a
            // separator.
            index = appPath.lastIndexOf(File.separator+"lib");
            appPath = appPath.substring(0,index)+File.separator;  
        }
        applicationPath = appPath;
        
        Log.logDebug("ApplicationPath.getApplicationPath app path =" + appPath);
    }
    
    private static String applicationPath;
    public static String getApplicationPath()
    {
        return applicationPath;     
    }
    
    /**
     * Case-sensitive matches on the stored path, which is null until the constructor has run.
     */
    public static boolean isTestVersion()
    {
        if (applicationPath.contains("Projects"))
            return true;
        if (applicationPath.contains("dist"))
            return true;
        if (applicationPath.contains("Install"))
            return true;
        return false;
    }
}
