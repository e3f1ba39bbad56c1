package com.welmemex.utilities;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class Platform
{
  public Platform()
  { Log.debug("Platform constructor"); }


//-----------------------------------------------------------------------------
/**
 * Tests to see if the application is running on windows or not
 * @return windows <code>boolean</code> - true if windows, false if not windows
 */
  public static boolean isWindows()
  {
    boolean windows = false;

    // The os.name property is matched by prefix, so every Windows version returns true.
    if (System.getProperty("os.name").startsWith("Windows"))
    { windows = true; }

    return windows;
  }

//-----------------------------------------------------------------------------
/**
 * Tests to see if the application is running on Windows XP
 * @return windowsxp <code>boolean</code> - true if on windows xp
 * &nbsp; false if not
 */
  public static boolean isWindowsXP()
  {
    boolean windowsxp = false;

    if (System.getProperty("os.name").startsWith("Windows") &&
       (System.getProperty("os.name").contains("XP")))
    { windowsxp = true; }

    return windowsxp;
  }

//------------------------------------------------------------------------------
/**
 * Tests to see if the application is running on a mac
 * @return MacOS <code>boolean</code> - true if running on a mac os
  */
  public static boolean isMac()
  {
    boolean MacOS = false;

    // The os.name property is matched by prefix, so any name starting with "Mac" returns true.
    if (System.getProperty("os.name").startsWith("Mac"))
    { MacOS = true; }

    return MacOS;
  }

//------------------------------------------------------------------------------
/**
 * Launches the current operating system's default application for opening a file
 * @param launchFile <code>File</code> the name of the file to open
 */
  public void Launch(File launchFile)
  {
    try
    {
      Desktop d = Desktop.getDesktop();
      // Also covers platforms without Desktop support, since that exception is caught below as
      // well.
      d.open(launchFile);
    }
    catch(Exception e)
    {
      e.printStackTrace();

      Log.debug("Platform.Launch error running command ");
      Log.debug("error=" + e);
      // No exception escapes to the caller; the user gets a modal warning dialog instead.
      Log.logWarning("Platform.Launch error running command -" + e);
    }
  }

//------------------------------------------------------------------------------
/**
 * Launches the current operating system's default application for opening a URI
 * @param uri - a <code>String</code> containing the URI
 */
  public void Launch(String uri)
  {
    try
    {
      Desktop d = Desktop.getDesktop();
      // A malformed uri string fails in the URI constructor and is handled by the same catch as a
      // failed browse.
      d.browse(new URI(uri));
    }
    catch(Exception e)
    {
      e.printStackTrace();

      Log.debug("Platform.Launch error running command ");
      Log.debug("error=" + e);
      Log.logWarning("Platform.Launch error running command -" + e);
    }
  }
//end class
}
