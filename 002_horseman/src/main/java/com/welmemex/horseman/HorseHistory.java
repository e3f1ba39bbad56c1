/*
 * Builds one entry of a horse's combined history. The constructor turns a type code from 1 to 6
 * into a type name, and fetch then loads the matching detail record for the horse and record
 * number. From that record it copies the date and builds a one-line description from the record's
 * fields. The codes match the ones HorseHistoryList tags its query rows with, and
 * HorseHistoryTable passes each list entry's code and record number here. init fills in defaults
 * first, so a record whose type is never matched keeps today's date and an empty description.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.Log;

import java.sql.ResultSet;

public class HorseHistory
{
    private int recordNumber,horseNumber;
    private String RecordDate,Type,Description;

    public HorseHistory()
    {
        init();
    }
    
    /**
     * rnum is unboxed into an int, so a null value throws NullPointerException; codes outside 1 to
     * 6 leave Type empty, which no branch in fetch matches.
     */
    public HorseHistory(int ID, int type, Integer rnum)
    {
        // init runs first because it resets both numbers to zero; calling it after the assignments
        // would wipe them.
        init();
        horseNumber = ID;
        recordNumber = rnum;
        
        switch (type) {
            case 1: Type = "Owner"; break;
            case 2: Type = "Farrier"; break; 
            case 3: Type = "Health"; break; 
            case 4: Type = "Diet"; break; 
            case 5: Type = "Training"; break; 
            case 6: Type = "Event"; break; 
            default: break;
        } 
        
        // fetch needs Type, horseNumber and recordNumber already set, so it stays last.
        fetch();
    }
    
    private void init()
    {
        recordNumber=0;
        horseNumber = 0;
        RecordDate = DateFunctions.getTodaysDate(7).toString();
        Type="";
        Description="";
    }
    
    public void display()
    {
        Log.logAlways("RecordNumber=" + recordNumber);
        Log.logAlways("HorseNumber=" + horseNumber);
        Log.logAlways("RecordDate=" + RecordDate);
        Log.logAlways("Type=" + Type);
        Log.logAlways("Description=" + Description);
        
    }
    
    public int getRecordNumber()
    {
      return recordNumber;
    }
    
    public int getHorseNumber()
    {
      return horseNumber;
    }

    public String getRecordDate()
    {
      return RecordDate;
    }
    
    public String getRecordDateFormatted()
    {
      return DateFunctions.convertDate(RecordDate,5,9);
    }
    
    public String getType()
    {
      return Type;
    }

    public String getDescription()
    {
      return Description;
    }    
    
    public void setHorseNumber(int value)
    {
     horseNumber=value;
    }
    
    public void setRecordDate(String value)
    {
     RecordDate=value;
    }
    
    public void setType(String value)
    {
     Type=value;
    }

    public void setDescription(String value)
    {
     Description=value;
    } 
    
 // loads the detail record for the history type and builds its description
 private void fetch()
 {     
        ResultSet rs = null;
        
        // Each branch replaces RecordDate with the detail record's date; at most one branch
        // matches because the type names differ.
        if (Type.equalsIgnoreCase("Owner"))
        {
            HorseOwnerHistory history = new HorseOwnerHistory(horseNumber,recordNumber);
            RecordDate = history.getRecordDate();
            // With both names set the text reads "From A to B"; with only the new owner set,
            // Description is still empty before the append, giving " to B".
            if (!history.getOwner().trim().isEmpty())
              Description = "From " + history.getOwner();
            if (!history.getNewOwner().trim().isEmpty())
              Description = Description + " to " + history.getNewOwner();
        }
        
        if (Type.equalsIgnoreCase("Health"))
        {
            HorseHealthHistory history = new HorseHealthHistory(horseNumber,recordNumber);
            RecordDate = history.getRecordDate();
            Description = history.getIncidentType();
            // Example: incident "Colic" and treater "Vet" give "Colic treated by Vet"; a blank
            // treater leaves just "Colic".
            if (!history.getTreatedBy().trim().isEmpty())
              Description = Description + " treated by " + history.getTreatedBy();
        }
        
        if (Type.equalsIgnoreCase("Diet"))
        {
            HorseDietHistory history = new HorseDietHistory(horseNumber,recordNumber);
            RecordDate = history.getRecordDate();
            // Example: feed "Hay", amount "2" and supplements "None" give "Feed(Hay) Amount per
            // day(2) Supplements(None)".
            Description = "Feed(" + history.getFeed() + ")" + " Amount per day(" + history.getAmountPerDay() + ")" + " Supplements(" + history.getSupplements() + ")" ;
        }
        
        if (Type.equalsIgnoreCase("Farrier"))
        {
            HorseFarrierHistory history = new HorseFarrierHistory(horseNumber,recordNumber);
            RecordDate = history.getRecordDate();
            Description = "Trim(" + history.getTrimmed() + ")" + " New Shoes(" + history.getNewShoes() + ")" + " Reset(" + history.getReset() + ")" ;
        }
        
        if (Type.equalsIgnoreCase("Training"))
        {
            HorseTrainingHistory history = new HorseTrainingHistory(horseNumber,recordNumber);
            RecordDate = history.getRecordDate();
            Description = history.getTrainingType() + " Duration (" + history.getDuration() + ")";
        }
        
        if (Type.equalsIgnoreCase("Event"))
        {
            HorseEventHistory history = new HorseEventHistory(horseNumber,recordNumber);
            RecordDate = history.getRecordDate();
            // Example: event "Show", location "Arena" and place 1 give "Show at (Arena) Place(1)".
            Description = history.getEventType() + " at (" + history.getEventLocation() + ")" + " Place(" + history.getPlace() + ")";
        } 
        
    }
}
