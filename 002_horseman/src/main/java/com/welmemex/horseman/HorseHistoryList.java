/*
 * Selects every history record of one horse across the six history tables, one row per record.
 * Each row carries a type code from 1 (owner) to 6 (event) as number and the record number as
 * name. Both constructors store the horse number and set the query text before calling fetch.
 * countquery adds six single-row counts into one total, so 2 owner and 3 health records give 5.
 */
package com.welmemex.horseman;

public class HorseHistoryList extends GenericList {

    private int ID;

    public HorseHistoryList(int id)
    {
        super();
        ID=id;
        // Newest records come first by RecordDate, which all six selects expose under that same
        // column name.
        OrderBy="RecordDate DESC";
	setQuery();
        fetch();
    }
    
    public HorseHistoryList(int id,String order,String where)
    {
        super(order,where);
        ID=id;
	setQuery();
        fetch();
    }
    
    public int getHorseNumber()
    {
     return ID;
    }
   

   private void setQuery()
   {

    allItemsText = "";
    
    // UNION ALL needs each select to give the same three columns in the same order. The literal
    // code tells the rows apart, since the same record number can appear in more than one table.
    String ownerHistorySelect = "SELECT 1 AS number, RecordNumber as name,RecordDate FROM HorseOwnerHistory WHERE HorseNumber="+ ID;
    String farrierHistorySelect = "SELECT 2 number, RecordNumber as name,RecordDate FROM HorseFarrierHistory WHERE HorseNumber="+ ID;
    String healthHistorySelect = "SELECT 3 AS number,RecordNumber AS name,RecordDate as RecordDate FROM HorseHealthHistory WHERE HorseNumber="+ ID;
    String dietHistorySelect = "SELECT 4 AS number,RecordNumber AS name,RecordDate FROM HorseDietHistory WHERE HorseNumber="+ ID;
    String trainingHistorySelect = "SELECT 5 AS number,RecordNumber AS name,RecordDate FROM HorseTrainingHistory WHERE HorseNumber="+ ID;
    String eventHistorySelect = "SELECT 6 AS number,RecordNumber AS name,RecordDate FROM HorseEventHistory WHERE HorseNumber="+ ID;
    
    query = ownerHistorySelect + " UNION ALL " +
            farrierHistorySelect + " UNION ALL " +
            healthHistorySelect + " UNION ALL " +
            dietHistorySelect + " UNION ALL " +
            trainingHistorySelect + " UNION ALL " +
            eventHistorySelect;
    
    //count numbers of rows without fetching it
    countquery = "SELECT C1+C2+C3+C4+C5+C6 as rowCount FROM " +
                 "(select COUNT(*) AS C1 from HorseOwnerHistory WHERE HorseNumber=" + ID + ") AS x1" +
                  ",(select COUNT(*) AS C2 from HorseFarrierHistory WHERE HorseNumber=" + ID + ") as x2 " +
                  ",(select COUNT(*) AS C3 from HorseHealthHistory WHERE HorseNumber=" + ID + ") as x3 " +
                  ",(select COUNT(*) AS C4 from HorseDietHistory WHERE HorseNumber=" + ID + ") as x4 " +
                  ",(select COUNT(*) AS C5 from HorseTrainingHistory WHERE HorseNumber=" + ID + ") as x5 " +
                  ",(select COUNT(*) AS C6 from HorseEventHistory WHERE HorseNumber=" + ID + ") as x6";

   }
}
