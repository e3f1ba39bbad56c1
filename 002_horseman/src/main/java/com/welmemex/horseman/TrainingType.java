/*
 * Keeps one TrainingType table row in memory as a number and a name, and creates the table if the
 * catalog lacks it. init runs from both constructors, resetting the fields and calling createDB
 * when existsDB returns false; the int constructor then reads that row through fetch. insert,
 * update and delete use the current fields as the row to act on, while insert and fetch write
 * database values back into them. lock and unlock hold a row lock by turning auto-commit off and
 * on around a SELECT FOR UPDATE, and getXML and setXML move both fields through an XML fragment.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TrainingType {

   /**
    * Identity key assigned by the database; 0 until fetch, fetchByName, insert or setXML sets it,
    * and the key update and delete match on.
    */
   private int TrainingTypeNumber;
   private String TrainingTypeName;


   /** 
     * Creates table TrainingType if it does not exist.
     */
   public TrainingType (){
      init();
   }
   /**
     * Load entry from table TrainingType.
     * 
     * @param  ID set TrainingTypeNumber.
     */
   public TrainingType (int ID){
      // Calling init first guarantees the table exists before fetch runs; with no matching row the
      // object keeps ID and an empty name.
      init();
      TrainingTypeNumber = ID;
      fetch();
   }
   /**
    * Every new object triggers this catalog check, so construction always costs at least one
    * metadata query.
    */
   private void init(){
      TrainingTypeNumber = 0;
      TrainingTypeName = "";
      if (!existsDB()) {
         createDB();
      }
   }

   /**
    * Display TrainingType values.
    */
   public void display(){
      Log.logAlways("TrainingTypeNumber="+ TrainingTypeNumber);
      Log.logAlways("TrainingTypeName="+ TrainingTypeName);
   }

   /**
     * Get TrainingTypeNumber.
     * @return TrainingTypeNumber int.
     */
   public int getTrainingTypeNumber(){
      return TrainingTypeNumber;
   }


   /**
     * Get TrainingTypeName.
     * @return TrainingTypeName String.
     */
   public String getTrainingTypeName(){
      return TrainingTypeName;
   }


   /**
     * Set TrainingTypeNumber.
     * @param  value int.
     */
   public void setTrainingTypeNumber( int value ){
      TrainingTypeNumber = value;
   } 

   /**
     * Set TrainingTypeName.
     * @param  value String.
     */
   public void setTrainingTypeName( String value ){
      TrainingTypeName = value;
   } 

   /**
     * exists TrainingType.
     */
   public static boolean existsDB(){
      boolean result = false;
      Connection con = DBConnection.getConnection();
      try {
         java.sql.DatabaseMetaData dbm = con.getMetaData();
         // The catalog stores unquoted names in upper case, hence TRAININGTYPE; any listed table
         // makes rs.next true.
         java.sql.ResultSet rs = dbm.getTables( null, null, "TRAININGTYPE", null );
         if ( rs.next()) {
            result = true;
         } else {
            //table does not exist
            result = false;
         }
         rs.close();  
      } catch ( java.sql.SQLException e ) {
         // On a lookup failure result stays false, which makes init call createDB.
         Log.logError("TrainingType.existsDB - sql exception "+e );
         e.printStackTrace();
      }

      return result;
   }


   /**
    * drop TrainingType.
    */
   public static void dropDB(){ 
      try {
         // Drops the table with all its rows; errors are logged only.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement("DROP TABLE TrainingType");
         ps.executeUpdate();
      } catch ( java.sql.SQLException e ) {	
         Log.logError("TrainingType.dropDB - sql exception "+e );
      }

   }


   /**
    * CREATE TrainingType.
    */
   public static void createDB(){
      try {
         // The identity column is filled by the database, which is why insert sends only the name;
         // if the table is already there the statement fails and the exception is logged instead
         // of thrown.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement("CREATE TABLE TrainingType("+
            "TrainingTypeNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"+
            "TrainingTypeName VARCHAR(32000) NOT NULL DEFAULT ''"+
            ")");
         ps.executeUpdate();	

         // Index statement for TrainingType
         ps = DBConnection.getConnection().prepareStatement("CREATE INDEX TrainingTypeIndex01 ON TrainingType(TrainingTypeNumber ASC)");

      } catch (Exception e) {	
         e.printStackTrace();
         Log.logError("TrainingType.createDB - sql exception " + e);
      }
   }


   /**
    * Does  the entry exist in TrainingType already.
    * @return boolean.
    */
   public static boolean exists(int ID){
      java.sql.ResultSet rs = null;
      try {
         // ID is concatenated into the SQL. true means at least one row has that number; a SQL
         // error also returns false, so failure cannot be told from absence.
         rs = DBConnection.getConnection().createStatement().executeQuery(
            "select TrainingTypeNumber from TrainingType "+
            "where TrainingTypeNumber= "+ID);
         if (!rs.next()) {
            return false;
         } else {
            return true ;
         }
      } catch (SQLException e ) {
         e.printStackTrace();
         Log.logError("TrainingType.exists-SQL Exception =" + e );
         return false;
      }
   }


   /**
    * initalize TrainingType table.
    */
   public  void load(){
      int i;

      // Twelve names are inserted in array order through insert, which never checks for an
      // existing name, so a second load duplicates all twelve.
      String[] NameArray = {"Parelli level 1 online", "Parelli level 2 online", "Parelli level 3 online", "Parelli level 4 online",
      "Parelli level 1 freestyle", "Parelli level 2 freestyle", "Parelli level 3 freestyle", "Parelli level 4 freestyle",
      "Parelli level 1 liberty", "Parelli level 2 liberty", "Parelli level 3 liberty", "Parelli level 4 liberty",
      };
      for (i=0; i<NameArray.length;i++){
         // Each pass overwrites this object's name and number, leaving it describing the last
         // inserted row.
         TrainingTypeName = NameArray[i];
         insert();   
      }
   }


   /**
    * get  entry from TrainingType.
    */
   private void fetch(){
      java.sql.ResultSet rs = null;
      try {
         // Only a matching row overwrites the fields; otherwise the number and name set before the
         // call remain.
         rs = DBConnection.getConnection().createStatement().executeQuery(
            "SELECT TrainingTypeNumber,TrainingTypeName FROM TrainingType "+
            " WHERE TrainingTypeNumber = "+TrainingTypeNumber );
         if (rs.next()) {
            TrainingTypeNumber = rs.getInt("TrainingTypeNumber");
            TrainingTypeName = rs.getString("TrainingTypeName");
         } 
      } catch ( Exception e ) {
         e.printStackTrace();
         Log.logError("TrainingType.fetch - SQL Exception =" + e );
      }
   }

   /**
    * get  entry from TrainingType by TrainingTypeName.
    */
   public void fetchByName(String name){
      java.sql.ResultSet rs = null;
      try {
         // Finds the number by name and then calls fetch to load the full row; only the first
         // returned row is used when names repeat, and nothing changes when no row matches.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "SELECT TrainingTypeNumber FROM TrainingType "+
            " WHERE TrainingTypeName = ?");
         ps.setString(1, name);
         rs = ps.executeQuery();
         if (rs.next()) {
            TrainingTypeNumber = rs.getInt("TrainingTypeNumber");
            fetch();
         } 
      } catch ( Exception e ) {
         e.printStackTrace();
         Log.logError("TrainingType.fetchByName - SQL Exception =" + e );
      }
   }

   /**
    * insert entry into TrainingType.
    * @return  int returns inserted id.
    */
   public int insert() {
      try {
         // A null TrainingTypeName violates the NOT NULL column, so the insert fails, the
         // exception is logged and the prior number is returned, 0 for a new object.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "INSERT INTO TrainingType(TrainingTypeName) VALUES(?) ");
         int i = 1;
         ps.setString(i++,TrainingTypeName);
         ps.executeUpdate();

         // IDENTITY_VAL_LOCAL() reports the last identity value generated on the connection, so
         // this relies on getConnection giving back the connection used for the INSERT; the FROM
         // clause returns one row per table row, each with that value, and the first is taken.
         java.sql.ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(
            "SELECT IDENTITY_VAL_LOCAL() AS ID FROM TrainingType ");
         rs.next();
         TrainingTypeNumber = rs.getInt("ID");

      } catch (Exception e) {
         e.printStackTrace();
         Log.logError("TrainingType.insert - SQL Exception =" + e );
      }
      return TrainingTypeNumber;
   }

   /**
    * update entry in TrainingType.
    */
   public void update(){
      try{
         // Matches on the current TrainingTypeNumber; if no row has it, no row changes and no
         // error is raised.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "Update TrainingType SET TrainingTypeName=? WHERE TrainingTypeNumber="+TrainingTypeNumber);
         int i = 1;
         ps.setString(i++,TrainingTypeName);
         ps.executeUpdate();
      } catch ( Exception e ) {
         e.printStackTrace();
         Log.logError("TrainingType.update - SQL Exception =" + e );
      }
   }

   /**
    * delete entry from TrainingType.
    */
   public void delete(){
      // execute the statement
      try {
         // The object keeps its fields after the row is gone, so calling insert next creates a
         // fresh row with a new number.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement("DELETE FROM TrainingType "+
            " WHERE TrainingTypeNumber="+TrainingTypeNumber );
         ps.executeUpdate();
      } catch (Exception e) {
         e.printStackTrace();
         Log.logError("TrainingType.delete - SQL Exception =" + e );
      }
   }


   /** method lock
     */
   public boolean lock(int ID){
      java.sql.ResultSet rs = null;
      boolean rowLocked = false;
      try {
         // Auto-commit goes off before the query so the FOR UPDATE lock stays within an open
         // transaction until unlock commits. Returns true only if a row with the ID argument
         // exists; the object's own number is not consulted.
         PreparedStatement ps = DBConnection.getConnection().prepareStatement(
            "SELECT TrainingTypeNumber from TrainingType "+
            " WHERE TrainingTypeNumber = ? FOR UPDATE");
         ps.setInt(1, ID);
         DBConnection.getConnection().setAutoCommit(false);
         rs = ps.executeQuery();
         rowLocked = rs.next();
      } catch (SQLException e ) {
         e.printStackTrace();
         Log.logError("TrainingType.lock-SQL Exception =" + e );
      }
      return rowLocked;
   }
   /**                                                                                  
    * method unlock                                                                             
    */                                                                                  
   public boolean unlock(){                                                             
      boolean rowLockReleased = false;
      try {                                                                             
         // The commit closes the transaction opened by lock, which frees its row locks, and
         // auto-commit is then restored.
         DBConnection.getConnection().commit();                                                               
         rowLockReleased = DBConnection.getConnection().getAutoCommit();                                      
         DBConnection.getConnection().setAutoCommit(true);
      } catch (SQLException e ) {
         Log.logError("TrainingType.unlock-SQL Exception =" + e );
      }
      try{                                                                              
         // When this read succeeds it sets the result, so true means auto-commit is on again; the
         // earlier read remains only if this one throws.
         rowLockReleased = DBConnection.getConnection().getAutoCommit();
      } catch (SQLException e ) {
         e.printStackTrace();
         Log.logError("TrainingType.unlock-SQL Exception =" + e );
      }

      return rowLockReleased;
   }

   public String[] getXML(){
      // Nineteen slots are allocated but only four are written; the remaining entries are null, so
      // a reader should stop at the first null.
      int XMLEntries = 19;
      String[] XMLArray = new String[XMLEntries];
      int i =0;

      XMLArray[i++] = "<TrainingType>";
      XMLArray[i++] = "<TrainingTypeNumber>"+TrainingTypeNumber+"</TrainingTypeNumber>";
      // Replacing & before < and > keeps the entities just added from being escaped twice, e.g.
      // x>y&z becomes x&gt;y&amp;z. A null name is written as the word null, which getXMLNodeValue
      // maps back to an empty name.
      XMLArray[i++] = "<TrainingTypeName>"+String.valueOf(TrainingTypeName).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</TrainingTypeName>";
      XMLArray[i++] = "</TrainingType>";

      return XMLArray;
   }

   public void setXML(org.w3c.dom.Node node ){
      org.w3c.dom.Element element = (org.w3c.dom.Element)node;

      // The cast requires an Element; an absent or empty TrainingTypeNumber tag gives an empty
      // string, on which Integer.parseInt throws NumberFormatException.
      TrainingTypeNumber =  getXMLNodeIntValue(element, "TrainingTypeNumber");
      TrainingTypeName =  getXMLNodeValue(element, "TrainingTypeName");
   }
   /**
    * Uses the first descendant element with the tag and the trimmed value of its first child, so '
    * Basic ' becomes Basic; an absent tag, an empty element or the text null in any case gives the
    * empty string.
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
