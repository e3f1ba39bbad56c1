package com.welmemex.utilities;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

//------------------------------------------------------------------------------------------
// Application Log class; call openLog/closeLog in main(). implements error, warning,
// debug methods.  Use always() for any mssage that should always appear in the log

public class Log
{
  /**
   * openLog overwrites this (true for a test version, false otherwise), so call turnDebugOn after
   * openLog or the setting is lost.
   */
  private static boolean debugOn = false;
  private static boolean logOpen = false;

  private static File logFile;

  /**
   * Joined to logFileName with no separator, so a value set here must already end in one.
   */
  private static String logPath    = "";
  private static String logFileName = "LogFile.txt";

  private static FileOutputStream fileOut;
  private static PrintStream out;

  private static PrintStream sysOut;          // saved references
  private static PrintStream sysErr;

  private static Component parent = null;
  private static boolean testVersion = false;

  private static String newline = "\n";
  private static String htmlnewline = "<br>";

  public static final Color lgsDkGreen =   new Color(189,206,181);
  public static final Color lgsGreen = new Color(217,227,215);

  private static final int lineLength = 100;

  // --------------------------------------------------------------------------
  // constructor
   
  public Log()
  {
    // Each new Log() reopens the file, and because FileOutputStream truncates, it empties the log
    // written so far.
    openLog();     // should be called from main and log methods are static methods. 
                   // Just in case constructor called
  }

  // --------------------------------------------------------------------------
  // Turn debug On
  public static void turnDebugOn()
  {
    // Needs openLog first: logFile is read here and in isTestVersion. Outside test versions,
    // logInfo also shows a modal dialog.
    debugOn = true;
    if (!isTestVersion())
    {
      Log.logInfo("Debug is ON - messages will be written to logfile " + logFile.getAbsolutePath());
    }
  }

  // --------------------------------------------------------------------------
  // Turn debug Off
  public static void turnDebugOff()
  { debugOn = false; }

  // --------------------------------------------------------------------------
  /**
   * getDebug returns the current status of the debugOn variable
   * @return debugOn  <code>boolean</code> - true = on, false = off
   */
  public static boolean getDebug()
  { return debugOn; }

  // --------------------------------------------------------------------------
  public static void logError(String origin, Exception exception)
  {
    String msg = origin + newline + exception.toString();

    logAlways(" ***error***" + msg + " ***error***" + newline);
    msgDialog(msg, "E");

    if (exception != null)
    { exception.printStackTrace(); }

    // Closing restores System.out/err and closes the file stream before exit; the process always
    // ends with status 0, even on error.
    closeLog();
    System.exit(0);
  }
    
  // --------------------------------------------------------------------------
  public static void logError(String msg)
  {
    logAlways(msg + " ***error***" + newline);
    msgDialog(msg, "E");

    closeLog();
    System.exit(0);
  }
  
  // --------------------------------------------------------------------------  
  public static void error(String msg)
  { logError(msg); }

  // --------------------------------------------------------------------------
  public static void logWarning(String origin, Exception exception, String msg)
  {
    logAlways(origin + "***warning***" + newline + msg + newline);
    // Shown to the user as a modal dialog, so the caller blocks until it is dismissed.
    msgDialog(origin + msg, "W");
    if (exception != null) { exception.printStackTrace(); }
  }

  // --------------------------------------------------------------------------
  public static void logWarning(String origin, String msg)
  {
    logAlways(origin + "***warning***" + newline + msg + newline);
    msgDialog(origin + msg, "W");
  }

  // --------------------------------------------------------------------------
  public static void logWarning(String msg)
  {
    logAlways("***warning***" + newline + msg + newline);

    msgDialog(msg, "W");
  }

  // --------------------------------------------------------------------------
  public static void logInfo(String msg)
  {
    logAlways(msg + newline);
    msgDialog(msg, "I");
  }
    
  // --------------------------------------------------------------------------
  public static void msgDialog(String msg, String Severity)
  {
    String htmlMsg = splitMsg(msg);  // break up long lines to lineLength

    // splitMsg ends non-empty text with a newline, and this drops it. An empty msg has no newline,
    // so lastIndexOf gives -1 and substring throws.
    htmlMsg = htmlMsg.substring(0, htmlMsg.lastIndexOf(newline));
    // replaceAll takes a regex; a plain "\n" pattern matches only newlines.
    htmlMsg = htmlMsg.replaceAll(newline, htmlnewline);

    // Callers have already logged the plain text, so each dialog message appears twice in the log,
    // the second time with <br> tags.
    logAlways(htmlMsg); // log message after replacing newline with htmlnewline
    
    JLabel msgArea = new JLabel("<html>" + htmlMsg + "</html>");
    msgArea.setBorder(new EmptyBorder(0,0,0,0));  // remove border
    msgArea.invalidate();

    JScrollPane msgSp = new JScrollPane(msgArea);
    msgSp.invalidate();

    // Errors are centred on the screen (null parent); warnings and info use the component set by
    // setMessageParent.
    if (Severity.equalsIgnoreCase("E"))
    { JOptionPane.showMessageDialog(null, msgSp, "Error", JOptionPane.ERROR_MESSAGE); }
    
    else
    {
      if (Severity.equalsIgnoreCase("W"))
      { JOptionPane.showMessageDialog(parent, msgSp, "Warning", JOptionPane.WARNING_MESSAGE); }
      
      else  // anything else is shown as info
      { JOptionPane.showMessageDialog(parent, msgSp, "Information", JOptionPane.INFORMATION_MESSAGE); }
    }
  }
  
  // --------------------------------------------------------------------------
  // Split long lines > lineLength characters
  private static String splitMsg(String msg)
  {
    String result = "";
    String chunk = "";

    // Cuts fixed 100-char chunks, which may split words. A 250-char text with no newline becomes
    // 100 + 100 + 50, each ending in a newline.
    for (int i = 0; i < msg.length(); i += lineLength)
    {
      chunk = "";
      
      if ((i + lineLength) < msg.length())
      { chunk = msg.substring(i, i + lineLength); }
      
      else
      { chunk = msg.substring(i); }
      
      int j = chunk.indexOf(newline);
      
      // A newline at position 0 of a chunk is not a forced break (j > 0), so that chunk is kept
      // whole and gets an extra newline.
      if (j > 0)
      { 
        result = result + chunk.substring(0, j + 1);
        // With a newline at index 30 of the chunk starting at 0, i becomes -69, and the loop's +=
        // 100 resumes at 31.
        i = i - lineLength + (j + 1); // continue right after the forced newline
      }
      else
      { result = result + chunk + newline; }
    }
    return result;
  }

  // --------------------------------------------------------------------------
  public static void logDebug(String origin, Exception exception, String msg)
  {
    if (debugOn) // portable equivalent of condition compilation
    {
      logAlways(origin + " - " + msg);
      // printStackTrace writes to System.err, which outside a test version openLog points at the
      // log file.
      if (exception != null)
      { exception.printStackTrace(); }
    }
  }
    
  // --------------------------------------------------------------------------
  public static void logDebug(String origin, String msg)
  {
    if (debugOn) // portable equivalent of condition compilation
    { logAlways(origin + " - " + msg); }
  }
      
  // --------------------------------------------------------------------------
  public static void logDebug(String msg)
  {
    if (debugOn) // portable equivalent of condition compilation
    { logAlways(msg); }
  }

  // --------------------------------------------------------------------------
  public static void debug(String msg)
  {
    if (debugOn) // portable equivalent of condition compilation
    { logAlways(msg); }
  }

  // --------------------------------------------------------------------------
  public static void hexdump(String inStr, String comment)
  {
    // Exactly w (16) blanks, used to pad the last short segment up to w characters.
    String blanks = "                ";
    int w = 16;
    int offset = 0;

    String remainingStr = inStr;
    byte segmentBytes[] = new byte[w];
    int segment[] = new int[w];

    String outStr = "";
    String segmentStr = "";

    // An empty inStr logs nothing. Each pass logs one row for 16 characters.
    while (remainingStr.length() > 0)
    {
      if (remainingStr.length() < w)
      { remainingStr = remainingStr + blanks.substring(0, w - remainingStr.length()); }

      segmentStr = remainingStr.substring(0, w);

      // Uses the platform default charset. A multi-byte character gives more than w bytes, and
      // only the first w are shown.
      segmentBytes = segmentStr.getBytes();

      for (int i = 0; i < w; i++)
      { segment[i] = (0xff & segmentBytes[i]); }

      outStr = "";

      // Offset in hex, zero-padded to 5 digits: the third row (offset 32) shows "00020".
      outStr += rightJustify(Integer.toHexString(offset), 5) + "   ";  // offset into hexdump

      for (int i = 0; i < w; i++)
      { outStr += rightJustify(Integer.toHexString(segment[i]), 2) + " "; }

      outStr += " |";

      for (int i = 0; i < w; i++)
      {
        // The byte value 0-255 maps directly to the Latin-1 character of that code.
        char c = (char) segment[i];
        if (!isPrintableAscii(c))
        { c = '.'; }
        outStr += c;
      }

      outStr += "| " + comment;
      Log.logAlways(outStr);

      offset += w;
      remainingStr = remainingStr.substring(w);  // remainingStr is padded to a multiple of w
    }
  }

  // --------------------------------------------------------------------------
  private static boolean isPrintableAscii(char c)
  {
    // isISOControl is true only for 0x00-0x1F and 0x7F-0x9F, so bytes 0xA0-0xFF count as printable
    // here.
    return !Character.isISOControl(c);
  }

  // --------------------------------------------------------------------------
  private static String rightJustify(String str, int width)
  {
    // Pads on the left with zeros, not spaces, so "a" at width 2 gives "0a". Longer strings are
    // returned unchanged.
    for (int i = width - str.length(); i > 0; i--)
    { str = "0" + str; }
    return str;
  }

  // --------------------------------------------------------------------------
  // writes a message, in the format "EEE, d MMM yyyy HH:mm:ss message"
  // to System.out (the log once redirected)
  public static void logAlways(String msg)
{
    // A new formatter per call, because SimpleDateFormat instances must not be shared between
    // threads.
    SimpleDateFormat DateNow = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
    Date unformatted_now = new Date();
    String Now = DateNow.format(unformatted_now);

    // Goes to the console until openLog redirects System.out, and again after closeLog restores
    // it.
    System.out.println(Now + " " + msg);
  }

  // --------------------------------------------------------------------------
  // logAlways alias method for use in code if you don't like logAlways
  public static void always(String msg)
  { logAlways(msg); }

  // --------------------------------------------------------------------------
  // Open the log file logPath + logFileName (logPath defaults to the application path)
  // should be called once from the Main method before any logging can begin.
  //
  public static int openLog()
  {
    int rc = 0;

    if (logPath.isEmpty())
    {
      new ApplicationPath();
      logPath = ApplicationPath.getApplicationPath();
    }

    logFile = new File(logPath + logFileName);

    try
    {
      // Returns false when the file already exists. The diagnostic lines below still reach the
      // console, since redirection happens later.
      boolean rd = logFile.createNewFile();

      logAlways("openLog..created logFile (" + rd + ")");
      logAlways("openLog..logFile Canonical path ='" + logFile.getCanonicalPath() + "'");
      logAlways("openLog..logFile absolute path ='" + logFile.getAbsolutePath() + "'");
      logAlways("openLog..logFile name ='" + logFile.getName() + "'");
      logAlways("openLog..creating fileOut");

      if (logFile.exists())
      {
        if (!logFile.canWrite())
        {
          if (!logFile.setWritable(true))
          { Log.logWarning("You do not have write access to the log file " + logFile.getName() + ". Log messages will be discarded"); }
          else
          { logAlways("Log file set to write access"); }
        }
        else
        { logAlways("Write access to log file confirmed"); }

        // Truncates any existing log, so each run starts with an empty file.
        fileOut = new FileOutputStream(logFile);
        out     = new PrintStream(fileOut);

        logAlways("openLog..saving sysOut, sysErr references");
        // Must be saved before the setOut/setErr calls below, or closeLog would restore the
        // redirected stream.
        sysOut = System.out;
        sysErr = System.err;
      // above references allow system.out / system.err to be restored in closeLog

        if (isTestVersion())  // debug is on for a test version, output is not redirected
        { debugOn = true; }
        else
        {
          logAlways("openLog..redirecting System.out");
          System.setOut(out);

          logAlways("openLog..redirecting System.err");
          System.setErr(out);

          // Release runs start with debug off whatever was set earlier.
          turnDebugOff();                     // turn debugging off
        }
      }
      else
      { Log.logWarning("Failed to create log file"); }

      logOpen = true;
      rc      = 1;
    }
    catch (IOException ioe)
    { logError("openLog error" + ioe, ioe); }
    // Only 1 is ever returned: an IOException goes to logError, which exits.
    return rc;
  }

  // --------------------------------------------------------------------------
  // close the log file, setting system.out and system.err back to stdout, stderr
  public static void closeLog()
  {
    // Guarded, so a second call (such as from logError after closeLog) does nothing.
    if (logOpen)
    {
      logAlways("closeLog..closing log file");
      // Closing flushes the PrintStream, which has no autoflush, so buffered lines reach the file
      // here.
      out.close();

      System.setOut(sysOut);
      System.setErr(sysErr);
      // Written after the restore, so this and the next line go to the console, not the file.
      logAlways("closeLog..sysOut, sysErr references reset successfully");

      logAlways("closeLog..out closed");
      logOpen = false;
    }
  }

  // --------------------------------------------------------------------------
  /**
   * Sets the parent Component (such as a JFrame) for message dialogs
   * @param component <code>Component</code> parent
   */
  public static void setMessageParent(Component component)
  { parent = component; }

  // --------------------------------------------------------------------------
  public static void setLogPath(String value)
  { logPath = value; }

  // --------------------------------------------------------------------------
  public static void setLogFileName(String value)
  { logFileName = value; }

  // --------------------------------------------------------------------------
  /**
   * Checks to see if the application is a test version, judged by the log file path
   * containing "Projects", "dist" or "Install". Debug is turned on for the test version.
   * @return testVersion <code>boolean</code> - true = this is a test version
   * or false - this is a released version
   */
  public static boolean isTestVersion()
  {
    // Case-sensitive match anywhere in the absolute path, so a folder named "distribution" also
    // counts. Once true, testVersion stays true.
    if (logFile.getAbsolutePath().contains("Projects"))
    { testVersion = true; }

    if (logFile.getAbsolutePath().contains("dist"))
    { testVersion = true; }

    if (logFile.getAbsolutePath().contains("Install"))
    { testVersion = true; }

    return testVersion;
  }
// end class
}
