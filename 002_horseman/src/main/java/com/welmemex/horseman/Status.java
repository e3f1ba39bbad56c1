/*
 * Keeps one row of the Status table in memory as a number and a name, and creates the table on
 * first use. Both constructors run init, which blanks the fields and builds the table when
 * existsDB finds none; the int constructor then loads that row through fetch. insert, update and
 * delete act on the row named by the current fields, and insert and fetch write database values
 * back into them. lock and unlock wrap a SELECT FOR UPDATE by switching auto-commit on the
 * connection from DBConnection, and getXML and setXML carry both fields to and from an XML
 * fragment.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Status {

   /**
    * Identity key of the row; it is 0 until fetch, fetchByName, insert or setXML sets it, and it
    * is the key that update and delete use.
    */
   private int StatusNumber;
   private String StatusName;


   /** 
     * Creates table Status if it does not exist.
     */
   public Status (){
      init();
   }
   /**
     * Load entry from table Status.
     * 
     * @param  ID set StatusNumber.
     */
   public Status (int ID){
      // init must come first so the table exists before fetch queries it; if no row has this ID,
      // fetch changes nothing and the object keeps ID with an empty name.
      init();
      StatusNumber = ID;
      fetch();
   }
   /**
    * Runs on every construction, so each new object costs one catalog lookup through existsDB.
    */
   private void init(){
      StatusNumber = 0;
      StatusName = "";
      if (!existsDB()) {
         createDB();
      }
   }

   /**
    * Display Status values.
    */
   public void display(){
      Log.logAlways("StatusNumber="+ StatusNumber);
      Log.logAlways("StatusName="+ StatusName);
   }

   /**
     * Get StatusNumber.
     * @return StatusNumber int.
     */
   public int getStatusNumber(){
      return StatusNumber;
   }


   /**
     * Get StatusName.
     * @return StatusName String.
     */
   public String getStatusName(){
      return StatusName;
   }


   /**
     * Set StatusNumber.
     * @param  value int.
     */
   public void setStatusNumber( int value ){
      StatusNumber = value;
   } 

   /**
     * Set StatusName.
     * @param  value String.
     */
   public void setStatusName( String value ){
      StatusName = value;
   } 

   /**
     * exists Status.
     */
   public static boolean existsDB(){
      boolean result = false;
      Connection con = DBConnection.getConnection();
      try {
         java.sql.DatabaseMetaData dbm = con.getMetaData();
         // Unquoted table names are stored in upper case in the catalog, so the lookup uses
         // STATUS; rs.next is true when any matching table is listed.
         java.sql.ResultSet rs = dbm.getTables( null, null, "STATUS", null );
         if ( rs.next()) {
            result = true;
         } else {
            //table does not exist
            result = false;
         }
         rs.close();  
      } catch ( java.sql.SQLException e ) {
         // A failed lookup leaves result false, so init then attempts createDB.
         Log.logError("Status.existsDB - sql exception "+e );
         e.printStackTrace();
      }

      return result;
   }


   /**
    * drop Status.
    */
   public static void dropDB(){ 
      try {
         // Removes the whole table; a failure such as a missing table is only logged.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE Status");
         ps.executeUpdate();
      } catch ( java.sql.SQLException e ) {	
         Log.logError("Status.dropDB - sql exception "+e );
      }

   }


   /**
    * CREATE Status.
    */
   public static void createDB(){
      try {
         // The database assigns StatusNumber itself, so insert supplies only the name; if the
         // table already exists this fails and the exception is logged, not thrown.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement("CREATE TABLE Status("+
            "StatusNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"+
            "StatusName VARCHAR(32000) NOT NULL DEFAULT ''"+
            ")");
         ps.executeUpdate();	

         // Index statement for Status
         ps = DBConnection.getConnection().prepareStatement("CREATE INDEX StatusIndex01 ON Status(StatusNumber ASC)");

      } catch (Exception e) {	
         e.printStackTrace();
         Log.logError("Status.createDB - sql exception " + e);
      }
   }

   /**
    * initalize Status table.
    */
   public  void load(){
      int i;

      // Names go in array order, each through insert, which does not check exists(String), so
      // running load twice stores every name a second time.
      String[] NameArray = {"Normal", "Died", "Sold", "Retired", "In Training", "Overseas", "In Foal"};
      for (i=0; i<NameArray.length;i++){
         // The loop reuses this object's fields, so afterwards the object holds the last name and
         // the number the database gave it.
         StatusName = NameArray[i];
         insert();   
      }
   }


   /**
    * Does  the entry exist in Status already.
    * @return boolean.
    */
   public static boolean exists(int ID){
      java.sql.ResultSet rs = null;
      try {
         // The int is joined into the SQL text. The result is true when at least one row has the
         // number; a SQL error also gives false, so a failure looks the same as absence.
         rs = DBConnection.getConnection().createStatement().executeQuery(
            "select StatusNumber from Status "+
            "where StatusNumber= "+ID);
         if (!rs.next()) {
            return false;
         } else {
            return true ;
         }
      } catch (SQLException e ) {
         e.printStackTrace();
         Log.logError("Status.exists-SQL Exception =" + e );
         return false;
      }
   }


   /**
    * Does  the entry exist in Status already.
    * @return boolean.
    */
   public static boolean exists(String ID){
      java.sql.ResultSet rs = null;
      try {
         // The name is bound as a parameter and compared for equality by the database.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "select StatusNumber from Status "+
            "where StatusName= ?");
         ps.setString(1, ID);
         rs = ps.executeQuery();
         if (!rs.next()) {
            return false;
         } else {
            return true ;
         }
      } catch (SQLException e ) {
         e.printStackTrace();
         Log.logError("Status.exists-SQL Exception =" + e );
         return false;
      }
   }

   /**
    * get  entry from Status.
    */
   private void fetch(){
      java.sql.ResultSet rs = null;
      try {
         // The fields change only when a row matches; with no match the previous number and name
         // stay.
         rs = DBConnection.getConnection().createStatement().executeQuery(
            "SELECT StatusNumber,StatusName FROM Status "+
            " WHERE StatusNumber = "+StatusNumber );
         if (rs.next()) {
            StatusNumber = rs.getInt("StatusNumber");
            StatusName = rs.getString("StatusName");
         } 
      } catch ( Exception e ) {
         e.printStackTrace();
         Log.logError("Status.fetch - SQL Exception =" + e );
      }
   }

   /**
    * get  entry from Status by StatusName.
    */
   public void fetchByName(String name){
      java.sql.ResultSet rs = null;
      try {
         // Looks up the number first and then calls fetch to load the whole row; if several rows
         // share the name only the first one returned is used, and with none the object is left
         // unchanged.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "SELECT StatusNumber FROM Status "+
            " WHERE StatusName = ?");
         ps.setString(1, name);
         rs = ps.executeQuery();
         if (rs.next()) {
            StatusNumber = rs.getInt("StatusNumber");
            fetch();
         } 
      } catch ( Exception e ) {
         e.printStackTrace();
         Log.logError("Status.fetchByName - SQL Exception =" + e );
      }
   }

   /**
    * insert entry into Status.
    * @return  int returns inserted id.
    */
   public int insert() {
      try {
         // A null StatusName breaks the NOT NULL column, so the insert fails, the error is logged
         // and the old number is returned, which is 0 for a fresh object.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "INSERT INTO Status(StatusName) VALUES(?) ");
         int i = 1;
         ps.setString(i++,StatusName);
         ps.executeUpdate();

         // IDENTITY_VAL_LOCAL() gives the identity value most recently generated on the
         // connection, so this depends on getConnection returning the connection that ran the
         // INSERT; FROM Status yields one row per table row, all carrying that value, and the
         // first is read.
         java.sql.ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(
            "SELECT IDENTITY_VAL_LOCAL() AS ID FROM Status ");
         rs.next();
         StatusNumber = rs.getInt("ID");

      } catch (Exception e) {
         e.printStackTrace();
         Log.logError("Status.insert - SQL Exception =" + e );
      }
      return StatusNumber;
   }

   /**
    * update entry in Status.
    */
   public void update(){
      try{
         // Targets the row with the current StatusNumber; if no row has it, nothing is updated and
         // nothing is reported.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "Update Status SET StatusName=? WHERE StatusNumber="+StatusNumber);
         int i = 1;
         ps.setString(i++,StatusName);
         ps.executeUpdate();
      } catch ( Exception e ) {
         e.printStackTrace();
         Log.logError("Status.update - SQL Exception =" + e );
      }
   }

   /**
    * delete entry from Status.
    */
   public void delete(){
      // execute the statement
      try {
         // The fields survive the delete, so a later insert on this object adds a new row under a
         // new number.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement("DELETE FROM Status "+
            " WHERE StatusNumber="+StatusNumber );
         ps.executeUpdate();
      } catch (Exception e) {
         e.printStackTrace();
         Log.logError("Status.delete - SQL Exception =" + e );
      }
   }


   /** method lock
     */
   public boolean lock(int ID){
      java.sql.ResultSet rs = null;
      // Auto-commit is turned off before the query so the row lock taken by FOR UPDATE stays in an
      // open transaction until unlock commits. The result is true only when a row with the ID
      // argument exists; StatusNumber is not used here.
      boolean rowLocked = false;
      try {
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "SELECT StatusNumber from Status "+
            " WHERE StatusNumber = ? FOR UPDATE");
         ps.setInt(1, ID);
         DBConnection.getConnection().setAutoCommit(false);
         rs = ps.executeQuery();
         rowLocked = rs.next();
      } catch (SQLException e ) {
         e.printStackTrace();
         Log.logError("Status.lock-SQL Exception =" + e );
      }
      return rowLocked;
   }
   /**                                                                                  
    * method unlock                                                                             
    */                                                                                  
   public boolean unlock(){                                                             
      boolean rowLockReleased = false;
      try {                                                                             
         // Committing ends the transaction begun in lock, releasing its row locks, before
         // auto-commit is switched back on.
         DBConnection.getConnection().commit();                                                               
         rowLockReleased = DBConnection.getConnection().getAutoCommit();                                      
         DBConnection.getConnection().setAutoCommit(true);
      } catch (SQLException e ) {
         Log.logError("Status.unlock-SQL Exception =" + e );
      }
      try{                                                                              
         // The returned value comes from this read when it succeeds, so it is true once
         // auto-commit is back on; the earlier read only stands if this one throws.
         rowLockReleased = DBConnection.getConnection().getAutoCommit();
      } catch (SQLException e ) {
         e.printStackTrace();
         Log.logError("Status.unlock-SQL Exception =" + e );
      }

      return rowLockReleased;
   }

   public String[] getXML(){
      // Of the 19 slots only the first four are filled and the rest stay null, so a reader of the
      // array should stop at the first null.
      int XMLEntries = 19;
      String[] XMLArray = new String[XMLEntries];
      int i =0;

      XMLArray[i++] = "<Status>";
      XMLArray[i++] = "<StatusNumber>"+StatusNumber+"</StatusNumber>";
      // The ampersand is replaced first so the ones added for < and > are not escaped again: a<b&c
      // becomes a&lt;b&amp;c. A null name is written as the text null, which getXMLNodeValue reads
      // back as an empty name.
      XMLArray[i++] = "<StatusName>"+String.valueOf(StatusName).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</StatusName>";
      XMLArray[i++] = "</Status>";

      return XMLArray;
   }

   public void setXML(org.w3c.dom.Node node ){
      // The node must be an Element or the cast throws ClassCastException; a missing or empty
      // StatusNumber tag yields an empty string, and Integer.parseInt then throws
      // NumberFormatException.
      org.w3c.dom.Element element = (org.w3c.dom.Element)node;

      StatusNumber =  getXMLNodeIntValue(element, "StatusNumber");
      StatusName =  getXMLNodeValue(element, "StatusName");
   }
   /**
    * Takes the first element with the tag anywhere below the given one and trims its first child's
    * value, so '  Sold ' gives Sold; the text null in any letter case, a missing tag or an empty
    * element all give the empty string.
    */
   private String getXMLNodeValue(org.w3c.dom.Element element,String tag){
      String returnString = "";

      org.w3c.dom.NodeList list = element.getElementsByTagName(tag);
      if ( list != null ) {
         org.w3c.dom.Element subElement = (org.w3c.dom.Element)list.item(0);
         if ( subElement != null ) {
            org.w3c.dom.NodeList subList = subElement.getChildNodes();
            if ( subList != null ) {
               if ( subList.item(0) != null ) {
                  if ( subList.item(0).getNodeValue().trim().equalsIgnoreCase("null") ) {
                     returnString = "";
                  } else {
                     returnString = subList.item(0).getNodeValue().trim();
                  }
               }
            }
         }
      }

      return returnString;
   }
   private Integer getXMLNodeIntValue(org.w3c.dom.Element element,String tag){

      String stringValue = getXMLNodeValue(element, tag);

      return Integer.parseInt(stringValue);
   }
}
