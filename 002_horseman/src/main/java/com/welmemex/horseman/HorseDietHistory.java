package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.DateFunctions;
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
 * One diet record of a horse, held in the HorseDietHistory table. Every constructor creates the
 * table if it is absent.
 */
public class HorseDietHistory  {
    private int recordNumber;
    private int horseNumber;
    private String recordDate;
    private String feed;
    private String amountPerDay;
    private String supplements;
    private String dietNotes;

    /** Creates a new instance of HorseDietHistory */
    public HorseDietHistory() {
        //need to make sure this table exists - create it if it doesnt
        init();
    }
    
    /** Creates a new instance of HorseDietHistory
     * create instance of a new diet record for the given horse
     */
    public HorseDietHistory(int ID) {
        //need to make sure this table exists - create it if it doesnt
        init(ID);
        horseNumber=ID;
    }

    /** Creates a new instance of HorseDietHistory and fetches data
     * create instance of requested record by horse number and record number
     */
    public HorseDietHistory(int ID,Integer rnum) {
        //need to make sure this table exists - create it if it doesnt
        init(ID);
        horseNumber=ID;
        // recordNumber must be set after init, which resets it to 0. It must also be set before
        // fetch, which looks the row up by horse and record number.
        recordNumber=rnum;
        fetch();
    }

    /**
     * horseNumber is set before fetchPreviousFeed because that query filters on it. A new record
     * therefore starts with the horse's latest stored feed.
     */
    private void init(int ID) {
        //need to make sure this table exists - create it if it doesnt
        if (!existsDB())
            createDB();
        
        horseNumber=ID;
        // 0 marks a record not yet stored. The database assigns the real number through the
        // identity column on insert.
        recordNumber=0;
        recordDate=DateFunctions.getTodaysDate(7).toString();
        feed=fetchPreviousFeed();
        amountPerDay="";
        supplements="";
        dietNotes="";
    }
    private void init() {
        init(0);
    }
    public void display() {
        Log.logAlways("RecordNumber="+recordNumber);
        Log.logAlways("HorseNumber="+horseNumber);
        Log.logAlways("RecordDate="+recordDate);
        Log.logAlways("Feed="+feed);
        Log.logAlways("AmountPerDay="+amountPerDay);
        Log.logAlways("Supplements="+supplements);
        Log.logAlways("DietNotes="+dietNotes);
    }

    /**
     * get recordNumber - index field unique to a diet record
     * @return int containing recordNumber
     */    
    
    public int getRecordNumber() {
        return recordNumber;
    }
    /**
     * get HorseNumber
     * @return int containing  HorseNumber
     */    
    public int getHorseNumber() {
        return horseNumber;
    }
    /**
     * get recordDate
     * @return string containing the record date
     */    
    public String getRecordDate() {
        return recordDate;
    }
    /**
     * get recordDate formatted
     * @return String containing recordDate reformatted for display
     */    
    public String getRecordDateFormatted() {
        return DateFunctions.convertDate(recordDate,5,9);
    }
    /**
     * get Feed
     * @return String containing Feed
     */    
    public String getFeed() {
        return feed;
    }
    /**
     * get AmountPerDay
     * @return String containing AmountPerDay
     */    
    public String getAmountPerDay() {
        return amountPerDay;
    }
    /**
     * get Supplements
     * @return String containing Supplements
     */    
    public String getSupplements() {
        return supplements;
    }
    /**
     * Calculate amount per feed - amountPerDay divided by the number held in supplements,
     * this is a calculated field not stored
     * @return String containing the amount per feed
     */    
    public String getAmountPerFeed() {
        // Both fields must hold whole numbers, or NumberFormatException is thrown; an empty string
        // fails too. Integer division truncates, so 10 per day over 3 feeds gives "3". With 0
        // feeds the result is "0".
        Integer feeds = Integer.parseInt(supplements);
        Integer perDay = Integer.parseInt(amountPerDay);
        Integer perFeed = 0;
        if (feeds != 0)
            perFeed = perDay / feeds;
        return perFeed.toString();
    }
    /**
     * get getDietNotes
     * @return String containing DietNotes
     */    
    public String getDietNotes() {
        return dietNotes;
    }

   /**
     * setHorseNumber
     * sets current HorseNumber to value
     */    
    public void setHorseNumber(int value) {
        horseNumber=value;
    }
   /**
     * setRecordDate
     * set current RecordDate to value.
     */    
    public void setRecordDate(String value) {
        recordDate=value;
    }
   /**
     * setFeed
     * set current Feed to value.
     */    
    public void setFeed(String value) {
        feed=value;
    }
   /**
     * setAmountPerDay
     * set current amountPerDay to value.
     */    
    public void setAmountPerDay(String value) {
        amountPerDay=value;
    }
   /**
     * setSupplements
     * set current supplements to value.
     */    
    public void setSupplements(String value) {
        supplements=value;
    }
   /**
     * setDietNotes
     * set current dietNotes to value.
     */    
    public void setDietNotes(String value) {
        dietNotes=value;
    }
    
    public static boolean existsDB() {
        boolean result = false;
        Connection con = DBConnection.getConnection();
        try {
            DatabaseMetaData dbm = con.getMetaData();
            //check if 'HorseDietHistory' table is there
            ResultSet rs =dbm.getTables(null, null, "HORSEDIETHISTORY", null);
            if (rs.next()) {
                result = true;
            }else {
                // table does not exist
                result = false;
            } 
            rs.close();    
        } catch (SQLException e) {
            Log.logError("HorseDietHistory.existsDB - sql exception " + e);
            e.printStackTrace();
        }
        return  result;

    } 

    public static void dropDB() {
        try {
            DBConnection.getConnection().prepareStatement("DROP TABLE HorseDietHistory").executeUpdate();
        } catch (SQLException e) {
                Log.logError("HorseDietHistory.dropDB - sql exception " + e);
        } 

    }
    public static void createDB()  {
        try {
            // RecordNumber is always generated by the database and cannot be supplied on insert.
            // If creating the table fails, the index is not attempted.
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("CREATE TABLE HorseDietHistory("
                    +           "RecordNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
                    +           "HorseNumber INTEGER NOT NULL DEFAULT 0,"
                    +           "RecordDate VARCHAR(32) NOT NULL DEFAULT '',"
                    +           "Feed VARCHAR(320) NOT NULL DEFAULT '',"
                    +           "AmountPerDay VARCHAR(32) NOT NULL DEFAULT '',"
                    +           "Supplements VARCHAR(400) NOT NULL DEFAULT '',"
                    +           "DietNotes VARCHAR(32000) NOT NULL DEFAULT ''"
                    +        ")");
            ps.executeUpdate();
            ps = DBConnection.getConnection().prepareStatement("CREATE INDEX HorseDietHistoryIndex01 ON HorseDietHistory(RecordNumber ASC)");
            ps.executeUpdate();
        } catch (Exception e) {
                  e.printStackTrace();
                  Log.logError("HorseDietHistory.createDB - sql exception " + e);
        } 
    }
    
    /**
     * Checks if provided record number exists in the set
     * @param ID the record number
     * @return
     */
    public static boolean exists(int ID) {
        ResultSet rs=null;
        try {
            // ID is a record number, not a horse number. An SQL error is logged and reported as
            // false.
            rs=DBConnection.getConnection().createStatement().executeQuery("select HorseNumber from HorseDietHistory where RecordNumber= " + ID );
            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        }catch (SQLException e) {
            e.printStackTrace();
            Log.logError("HorseDietHistory.exists-SQL Exception ="+e);
        }
        return false;
    }
    
    private void fetch() {
        ResultSet rs = null;
        String queryString = "SELECT RecordNumber,HorseNumber,RecordDate,Feed,AmountPerDay,Supplements,DietNotes "
                + "FROM HorseDietHistory  WHERE HorseNumber = " + horseNumber + " AND RecordNumber=" + recordNumber;
        try {
            rs = DBConnection.getConnection().createStatement().executeQuery(queryString);

            if ( rs.next() ) {
                  recordNumber=rs.getInt("RecordNumber");
                  horseNumber=rs.getInt("HorseNumber");
                  recordDate=rs.getString("RecordDate");
                  feed=rs.getString("Feed");
                  amountPerDay=rs.getString("AmountPerDay");
                  supplements=rs.getString("Supplements");
                  dietNotes=rs.getString("DietNotes"); 
            }
        } catch (Exception e) {
              e.printStackTrace();
              Log.logError("HorseDietHistory.fetch - SQL Exception ="+e);
        }
    }
    
    private String fetchPreviousFeed() {
        String previousFeed = "";
        ResultSet rs = null;
        // RecordDate is VARCHAR, so rows are ordered as text, not as dates. The first row is taken
        // as the previous feed, and no rows gives "".
        String queryString = "SELECT Feed FROM HorseDietHistory  WHERE HorseNumber = " + horseNumber + " " + " ORDER BY recordDate DESC";
        try {
            rs = DBConnection.getConnection().createStatement().executeQuery(queryString);

            if ( rs.next() ) {
                previousFeed=rs.getString("Feed");
                Log.debug("HorseDietHistory.fetchPreviousFeed Previous feed="+previousFeed);
            } 
        } catch (Exception e) {
              e.printStackTrace();
              Log.logError("HorseDietHistory.fetchPreviousFeed - SQL Exception ="+e);
        }
        return previousFeed;
    }
    
    /**
     * Returns the horse number. The generated RecordNumber is not read back, so this object keeps
     * 0 after inserting.
     */
    public int insert() {
        PreparedStatement ps = null;
        int i = 1;
        try {
            ps = DBConnection.getConnection().prepareStatement("INSERT INTO HorseDietHistory"
                    + "(HorseNumber,RecordDate,Feed,AmountPerDay,Supplements,DietNotes) "
                    + "VALUES(?,?,?,?,?,?) ");
            
            ps.setInt(i++, horseNumber);
            ps.setString(i++, recordDate);
            ps.setString(i++, feed);
            ps.setString(i++, amountPerDay);
            ps.setString(i++, supplements);
            ps.setString(i++, dietNotes);
            ps.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError("HorseDietHistory.insert - SQL Exception ="+e);
        }
        return  horseNumber;
    }
    
    public void update() {
        int i = 1;
        PreparedStatement ps = null;
        try {
            // HorseNumber is not in the SET list. It only identifies the row, together with
            // RecordNumber.
            String queryString = "Update HorseDietHistory SET RecordDate=?,Feed=?,"
                    + "AmountPerDay=?,Supplements=?,DietNotes=? WHERE HorseNumber="+horseNumber
                    + " AND RecordNumber="+recordNumber;
            ps = DBConnection.getConnection().prepareStatement(queryString);
            ps.setString(i++, recordDate);
            ps.setString(i++, feed);
            ps.setString(i++, amountPerDay);
            ps.setString(i++, supplements);
            ps.setString(i++, dietNotes);
            ps.executeUpdate();
        } catch (Exception e) {
                e.printStackTrace();
                Log.logError("HorseDietHistory.update - SQL Exception ="+e);
        }
    }
    
    public void delete() {
        PreparedStatement ps = null;
        try {
            ps = DBConnection.getConnection().prepareStatement("DELETE FROM HorseDietHistory  WHERE HorseNumber="+horseNumber+" AND RecordNumber="+recordNumber);   
            ps.executeUpdate();
        } catch (Exception e) {
                e.printStackTrace();
                Log.logError("HorseDietHistory.delete - SQL Exception ="+e);
        }
    }

    /**
     * This method reserves the record for update.<br>
     * @param ID not used, the current horse and record numbers identify the row
     * @return boolean; true if the record has been reserved; false if not.
     */
    public boolean lock(int ID) {
        ResultSet rs=null;
        PreparedStatement ps= null;
        boolean rowLocked = false;
        try{
            // Auto-commit must be off before the query runs, or the FOR UPDATE lock would end with
            // the statement. The transaction stays open until unlock commits it.
            ps = DBConnection.getConnection().prepareStatement("SELECT HorseNumber from HorseDietHistory  WHERE HorseNumber ="+horseNumber+" AND RecordNumber="+recordNumber+" FOR UPDATE");
            DBConnection.getConnection().setAutoCommit(false);
            rs=ps.executeQuery();
            rowLocked = rs.next();
        } catch (SQLException e){
            e.printStackTrace();
            Log.logError("HorseDietHistory.lock-SQL Exception ="+e);
        }
        return rowLocked;
    }
    /**
     * This method relinquishes a locked record on a table with the specified primary key.
     * @return boolean; true if the record lock has been released; false if not.
     */
    public boolean unlock() {
        boolean rowLockReleased = false;
        try{
            // Commit ends the transaction opened by lock, releasing its row lock, before
            // auto-commit is switched back on.
            DBConnection.getConnection().commit();
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
            //toggle auto commit on to deactivate transaction mode
            DBConnection.getConnection().setAutoCommit(true);
        } catch (SQLException e){
            Log.logError("HorseDietHistory.unlock-SQL Exception ="+e);
        }
        try {
            // True once the connection is back in auto-commit mode.
            rowLockReleased = DBConnection.getConnection().getAutoCommit();
        } catch (SQLException e) {
            e.printStackTrace();
                  Log.logError("HorseDietHistory.unlock-SQL Exception ="+e);
        } 
        return rowLockReleased;
    }
    
    public String[] getXML() {
        int i = 0;
        // Fixed size: opening tag, seven fields, closing tag.
        int XMLEntries = 9;
        String[] XMLArray = new String[XMLEntries];
        XMLArray[i++]="<HorseDietHistory>";
        XMLArray[i++]="<RecordNumber>"+recordNumber+"</RecordNumber>";
        XMLArray[i++]="<HorseNumber>"+horseNumber+"</HorseNumber>";
        XMLArray[i++]="<RecordDate>"+xmlValue(recordDate)+"</RecordDate>";
        XMLArray[i++]="<Feed>"+xmlValue(feed)+"</Feed>";
        XMLArray[i++]="<AmountPerDay>"+xmlValue(amountPerDay)+"</AmountPerDay>";
        XMLArray[i++]="<Supplements>"+xmlValue(supplements)+"</Supplements>";
        XMLArray[i++]="<DietNotes>"+xmlValue(dietNotes)+"</DietNotes>";
        XMLArray[i++]="</HorseDietHistory>";
        return XMLArray;
    }

    /**
     * An empty value is written as a single space. getXMLNodeValue trims it back to "" on reading.
     */
    private String xmlValue(String value) {
        if (value.isEmpty()) {
            return " ";
        }else{
            return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
        
    }
    
    /**
     * RecordNumber and HorseNumber must be present and numeric, or NumberFormatException is
     * thrown. Fields assigned before the failure keep their new values.
     */
    public void setXML(Node node) {
        Element element = (Element)node;
        recordNumber=getXMLNodeIntValue(element,"RecordNumber");
        horseNumber=getXMLNodeIntValue(element,"HorseNumber");
        recordDate = getXMLNodeValue(element,"RecordDate");
        feed = getXMLNodeValue(element,"Feed");
        amountPerDay = getXMLNodeValue(element,"AmountPerDay");
        supplements = getXMLNodeValue(element,"Supplements");
        dietNotes = getXMLNodeValue(element,"DietNotes");
    }

    /**
     * Only the first matching descendant and its first child node are read. A missing tag, an
     * empty element or the text "null" in any case all give "".
     */
    private String getXMLNodeValue(Element element, String tag) {
      //try to handle nodes with/without text value defined
      NodeList list = element.getElementsByTagName(tag);
      Element subElement;
      if (list!=null) {
        subElement = (Element)list.item(0);
        if (subElement!=null) {
            NodeList subList = subElement.getChildNodes();
            if (subList!=null){
              if (subList.item(0)!=null){
                if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null")) {
                    return "";
                }else {
                    return subList.item(0).getNodeValue().trim();
                }
              }else{
                return "";
              }
            }else{
                return "";
            } 
        }else{
            return "";
        }
      }else{
        return "";
      }
  }
    private Integer getXMLNodeIntValue(Element element, String tag) {
        return Integer.parseInt(getXMLNodeValue(element,tag));
    }
}
