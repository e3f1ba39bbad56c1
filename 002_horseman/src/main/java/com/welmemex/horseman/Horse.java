/*
 * Holds one horse's record as mostly string fields and moves it between the Horse table, the
 * screen and XML. The int constructor loads a row through fetch, insert and update write every
 * column back in one fixed order, and delete also clears rows for the same HorseNumber in eight
 * history tables. Every constructor runs init, which sets defaults and creates the table if it is
 * missing. Ages, formatted dates and marking icons are derived from the stored strings. getXML and
 * setXML write and read the same element names. lock must be followed by unlock because both
 * change the auto-commit mode of the connection returned by DBConnection.getConnection.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Base64Coder;
import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Horse {

    /**
     * Key of the row. It is 0 for a new object until insert stores the generated identity value,
     * or until fetch or setXML loads a value.
     */
    private Integer HorseNumber;
    private String HorseName;
    private String HorseStableName;
    /**
     * Dates are kept as strings. stringToDate parses them with the pattern yyyy-MM-dd, and
     * dateUnknown treats empty, "Unknown" and "0000-00-00" as no date.
     */
    private String HorseBirthDate;
    private String HorseSex;
    private String HorseBreed;
    private String HorseBrand;
    /**
     * Raw image bytes. Unlike the string columns these are nullable in createDB, so after fetch
     * either array can be null, and getXML writes a single space for null or empty.
     */
    private byte[] HorseBrandImage1;
    private byte[] HorseBrandImage2;			
    private String HorseVetNumber;
    private String HorseMicrochipNumber;
    private String HorseIDMarks;
    private String HorseOwner;
    private String HorseBreeder;
    /**
     * init sets "N", but the age and birth-date methods only test for "Yes" (in any case), so any
     * other value counts as a known birth date.
     */
    private String HorseBirthDateUnknown;
    private String HorsePurchaseDate;
    private String HorseNotes;
    private String HorseDateDied;
    private String HorseDateSold;
    private String HorseColour;
    private String HorseBreedRegistration1;
    private String HorseBreedRegistration2;
    private String HorseFaceMarkings;
    private String HorseLegMarkingsLF;
    private String HorseLegMarkingsLH;
    private String HorseLegMarkingsRF;
    private String HorseLegMarkingsRH;
    private String HorseSire;
    private String HorseDam;
    private String HorsePurchasedFrom;
    private String HorsePurchasePrice;
    private String HorseSoldTo;
    private String HorseSalePrice;
    private String HorseStatus;
    private String HorseHeight;
    private String HorseWeight;

    /**
     * Builds an unsaved record with default values. Nothing reaches the database until insert is
     * called.
     */
    public Horse() // constructor
    {
    init(); 
    }
    
    /**
     * Sets the key before fetch because fetch selects by HorseNumber. If no row has this ID, every
     * field keeps its init default while HorseNumber stays ID.
     */
    public Horse(int ID) // constructor
    {
    init(); 
    HorseNumber = ID;
    fetch();
    }

    private void init()
    {
    // Every field gets a non-null value here, because the getters, getXML and the icon methods
    // call trim on them and would throw on null.
    HorseNumber = 0;
    HorseName = "";                    
    HorseStableName = "";                 
    // The birth and purchase dates start as today's date from DateFunctions. A new horse's age is
    // therefore all zero, which formatAge turns into an empty string.
    HorseBirthDate = DateFunctions.getTodaysDate(7).toString();               
    HorseSex = "Unknown";                      
    HorseBreed = "";                  
    HorseColour = "";                 
    HorseBrand = "";                  
    HorseVetNumber = "";		     
    HorseMicrochipNumber = "";		 
    HorseIDMarks = "";                  
    // The owner default comes from Settings.getowner(), read when the object is built.
    HorseOwner = Settings.getowner();                     
    HorseBreeder = "";                 
    HorseBirthDateUnknown = "N";          
    HorsePurchaseDate = DateFunctions.getTodaysDate(7).toString();            
    HorseSire = "";                       
    HorseDam = "";                        
    HorsePurchasedFrom = "";              
    HorsePurchasePrice = "";              
    HorseSoldTo = "";                     
    HorseSalePrice = "";                  
    HorseNotes = "";                  
    HorseDateDied = "";               
    HorseDateSold = "";                   
    HorseBreedRegistration1 = "";         
    HorseBreedRegistration2 = "";         
    // The "None" defaults match the first label tested in faceIconFor and legIconFor, so a new
    // horse shows the no-marking images.
    HorseFaceMarkings = "None";                 
    HorseLegMarkingsLF = "None";               
    HorseLegMarkingsLH = "None";              
    HorseLegMarkingsRF = "None";               
    HorseLegMarkingsRH = "None";  
    HorseStatus = "Normal";
    HorseHeight = "";
    HorseWeight = "";


   // Runs on every construction, so each new Horse costs one metadata lookup, and the table exists
   // before fetch or insert use it.
   if (!Horse.existsDB())              	// if the table doesn't exist create it
    	Horse.createDB();
    }

   /**
    * Writes each field to the log as name=value. The two brand image arrays are not included.
    */
   public void display()
   {
	Log.logAlways("HorseNumber="+HorseNumber);
	Log.logAlways("HorseName="+HorseName);
	Log.logAlways("HorseStableName="+HorseStableName);
	Log.logAlways("HorseBirthDate="+HorseBirthDate);
	Log.logAlways("HorseSex="+HorseSex);
	Log.logAlways("HorseBreed="+HorseBreed);
	Log.logAlways("HorseColour="+HorseColour);
	Log.logAlways("HorseBrand="+HorseBrand);
	Log.logAlways("HorseVetNumber="+HorseVetNumber);
	Log.logAlways("HorseMicrochipNumber="+HorseMicrochipNumber);
	Log.logAlways("HorseIDMarks="+HorseIDMarks);
	Log.logAlways("HorseOwner="+HorseOwner);
	Log.logAlways("HorseBreeder="+HorseBreeder);
	Log.logAlways("HorseBirthDateUnknown="+HorseBirthDateUnknown);
	Log.logAlways("HorsePurchaseDate="+HorsePurchaseDate);
	Log.logAlways("HorseSire="+HorseSire);
	Log.logAlways("HorseDam="+HorseDam);
	Log.logAlways("HorsePurchasedFrom="+HorsePurchasedFrom);
	Log.logAlways("HorsePurchasePrice="+HorsePurchasePrice);
	Log.logAlways("HorseSoldTo="+HorseSoldTo);
	Log.logAlways("HorseSalePrice="+HorseSalePrice);
	Log.logAlways("HorseNotes="+HorseNotes);
	Log.logAlways("HorseDateDied="+HorseDateDied);
	Log.logAlways("HorseDateSold="+HorseDateSold);
	Log.logAlways("HorseBreedRegistration1="+HorseBreedRegistration1);
	Log.logAlways("HorseBreedRegistration2="+HorseBreedRegistration2);
	Log.logAlways("HorseFaceMarkings="+HorseFaceMarkings);
	Log.logAlways("HorseLegMarkingsLF="+HorseLegMarkingsLF);
	Log.logAlways("HorseLegMarkingsLH="+HorseLegMarkingsLH);
	Log.logAlways("HorseLegMarkingsRF="+HorseLegMarkingsRF);
	Log.logAlways("HorseLegMarkingsRH="+HorseLegMarkingsRH);
	Log.logAlways("HorseStatus="+HorseStatus);
	Log.logAlways("HorseHeight="+HorseHeight);
	Log.logAlways("HorseWeight="+HorseWeight);
    }
   
  /**
   * Counts rows in HorsePhotoHistory with this HorseNumber. If the query fails, Count stays 0, so
   * the method reports no photos rather than throwing.
   */
  public Boolean anyPhotos()
   {							
    ResultSet rs = null;					
    int Count = 0;			
	
    try
   	{
     // The key is joined into the SQL text. HorseNumber is an Integer, so only digits or a minus
     // sign can reach the query.
     rs = DBConnection.getConnection().createStatement().executeQuery("SELECT Count(*) AS Count FROM HorsePhotoHistory  WHERE HorseNumber = " + HorseNumber);
     if (rs.next())
    	{
    	Count = rs.getInt("Count");
    	}				
   	}
   	catch (Exception e)
   	{
   	e.printStackTrace();
   	Log.logError("Horse.anyPhotos - SQL Exception ="+e);
   	}
    
    if (Count > 0)
    	return true;
    else
    	return false;
    
  }

    public int getHorseNumber() // get method to return Horse number 
    {
    return HorseNumber;
    }
    public String getHorseName() // get method to return Horse name 
    {
    return HorseName.trim();
    }
    public String getHorseStableName() // get method to return Horse Stable Name 
    {
    return HorseStableName.trim();
    }
 
    /**
     * Chooses between stable name and registered name using the Settings.useStableNames flag. Both
     * values are trimmed.
     */
    public String getHorseDisplayName()
    {    
    if (Settings.useStableNames())
    	return HorseStableName.trim();
    else
    	return HorseName.trim();
    }
    
    public String getHorseBirthDate() // get method to return Horse Birth Date 
    {
    return HorseBirthDate.trim();
    }
    
    /**
     * Returns "Unknown" when the flag is "Yes" or dateUnknown rejects the stored date. Otherwise
     * the DateFunctions.convertDate result is returned.
     */
    public String getHorseBirthDateFormatted()
    { 
    if ((HorseBirthDateUnknown.equalsIgnoreCase("Yes")) || (dateUnknown(HorseBirthDate)))
    	return "Unknown";
    else
    	return DateFunctions.convertDate(HorseBirthDate, 5, 9);
    }
    

    public String getHorseSex() // get method to return Horse Sex 
    {
    return HorseSex.trim();
    }
    public String getHorseStatus() // get method to return Horse Status 
    {
    return HorseStatus.trim();
    }
    public String getHorseHeight() // get method to return Horse Height 
    {
    return HorseHeight.trim();
    }
    public String getHorseWeight() // get method to return Horse Weight 
    {
    return HorseWeight.trim();
    }
    public String getHorseBreed() // get method to return Horse Breed 
    {
    return HorseBreed.trim();
    }
    public String getHorseColour() // get method to return Horse Colour 
    {
    return HorseColour.trim();
    }
    
    /**
     * The brand text is separate from the two brand image arrays, which are returned untrimmed and
     * possibly null.
     */
    public String getHorseBrand() // get method to return Horse Brand 
    {
    return HorseBrand.trim();
    }
    
    public byte[] getHorseBrand1() // get method to return Horse Brand Image1 
    {
    return HorseBrandImage1;
    }
    
    public byte[] getHorseBrand2() // get method to return Horse Brand Image2 
    {
    return HorseBrandImage2;
    }
    
    
    public String getHorseVetNumber() // get method to return Horse  Vet number 
    {
    return HorseVetNumber.trim();
    }
    
    public String getHorseMicrochipNumber() // get method to return Horse  Microchip number 
    {
    return HorseMicrochipNumber.trim();
    }
    public String getHorseIDMarks() // get method to return Horse  id marks  
    {
    return HorseIDMarks.trim();
    }
    public String getHorseOwner() // get method to return Horse Owner 
    {
    return HorseOwner.trim();
    }
    public String getHorseBreeder() // get method to return Horse Breeder 
    {
    return HorseBreeder.trim();
    }
    public String getHorseBirthDateUnknown() // get method to return Horse Birth Date Unknown 
    {
    return HorseBirthDateUnknown.trim();
    }
    public String getHorsePurchaseDate() // get method to return Horse Purchase Date 
    {
    return HorsePurchaseDate.trim();
    }
    
    /**
     * Unlike the birth date, there is no flag here: only the date string decides whether "Unknown"
     * is returned.
     */
    public String getHorsePurchaseDateFormatted()
    {
    if (dateUnknown(HorsePurchaseDate))
    	return "Unknown";
    else
    	return DateFunctions.convertDate(HorsePurchaseDate, 5, 9);    	
    }
    

    public String getHorseSire() // get method to return Horse Sire 
    {
    return HorseSire.trim();
    }
    
    public String getHorseDam() // get method to return Horse Dam 
    {
    return HorseDam.trim();
    }
    
    public String getHorsePurchasedFrom() // get method to return Horse Purchased From 
    {
    return HorsePurchasedFrom.trim();
    }
    
    public String getHorsePurchasePrice() // get method to return Horse Purchase Price 
    {
    return HorsePurchasePrice.trim();
    }
    
    public String getHorseSoldTo() // get method to return Horse Sold To 
    {
    return HorseSoldTo.trim();
    }
    
    public String getHorseSalePrice() // get method to return Horse Sale Price
    {
    return HorseSalePrice.trim();
    }
    
    /**
     * True for the "0000-00-00" placeholder, the word "Unknown" in any case, or an empty string.
     * The value is not trimmed first, so a single space counts as a date and is passed on to
     * parsing.
     */
    private Boolean dateUnknown(String date)
    {
    if ((date.equalsIgnoreCase("0000-00-00")) ||(date.equalsIgnoreCase("Unknown")) || (date.isEmpty()) || (date == null))	
    	return true;
    else
    	return false;
    }
    
    
    public String getHorseNotes() // get method to return Horse Notes 
    {
    return HorseNotes.trim();
    }
    
    public String getHorseDateDied() // get method to return Horse Date Died
    {
    return HorseDateDied.trim();
    }
    
    /**
     * Unknown or empty death dates give an empty string, not "Unknown", so a living horse shows a
     * blank field.
     */
    public String getHorseDateDiedFormatted()
    {
    if (dateUnknown(HorseDateDied))
    	return "";
    else
    	return DateFunctions.convertDate(HorseDateDied, 5, 9);
    }
    
    public String getHorseDateSold() // get method to return Horse Date Sold 
    {
    return HorseDateSold.trim();
    }
    /**
     * Same rule as the death date: no sale date gives an empty string.
     */
    public String getHorseDateSoldFormatted()
    {
    if (dateUnknown(HorseDateSold))
    	return "";
    else
    	return DateFunctions.convertDate(HorseDateSold, 5, 9);
    }

    
  
    /**
     * Returns the calendar age from age(), in years, months and days.
     */
    public String getHorseAge()
    {
    return age();
    }
    
    /**
     * Counts whole years from a standard birthday instead of the real one. The birth date is moved
     * to day 1 of the month from Settings.getHorseBirthdayMonthNumber in the birth year, and
     * java.util.Date.setMonth counts from 0. So a horse born in September, with month 0, is
     * counted from 1 January and gains a year on each 1 January.
     */
    public String getHorseStandardAge()
    {
    // The end date defaults to now. A recorded death date replaces it, so a dead horse's age stops
    // at its death.
    Date date2 = new Date();
    
    if ((HorseBirthDateUnknown.equalsIgnoreCase("Yes")) || (dateUnknown(HorseBirthDate)))
    	return "Unknown";
    else
		{    		
    	if (!dateUnknown(HorseDateDied))
    		date2 = this.stringToDate(HorseDateDied);
    	
		Date date1 = this.stringToDate(HorseBirthDate);
		
		// The day is set before the month so that a later day such as the 31st cannot roll into
		// the following month when the month changes.
		date1.setDate(1);
		date1.setMonth(Settings.getHorseBirthdayMonthNumber());
		
		int[] elapsedTime = DateFunctions.getElapsedTime(date1, date2);
		Log.debug("getHorseStandardAge horseBirthDate="+HorseBirthDate+",date1="+date1.toString()+",date2="+date2.toString());
		// Only elapsedTime[2] is used, the element formatAge labels as years, so months and days
		// are dropped.
		return Integer.valueOf(elapsedTime[2]).toString();
		}
    
    }
    
    /**
     * The Settings.useStandardBirthdays flag picks the whole-year standard age or the full
     * years-months-days age.
     */
    public String getHorseDisplayAge()
    {
    if (Settings.useStandardBirthdays())
    	return this.getHorseStandardAge();
    else
    	return this.getHorseAge();
    }
    
    
    /**
     * The registration and marking columns are CHAR in createDB, which the database pads with
     * spaces to full width. trim removes that padding after fetch.
     */
    public String getHorseBreedRegistration1() // get method to return Horse Breed Registration1
    {
    return HorseBreedRegistration1.trim();
    }
    
    
    public String getHorseBreedRegistration2() // get method to return Horse Breed Registration2 
    {
    return HorseBreedRegistration2.trim();
    }
    
    public String getHorseFaceMarkings() // get method to return Horse Face Markings 
    {
    return HorseFaceMarkings.trim();
    }
    
    public String getHorseLegMarkingsLF() // get method to return Horse Leg Markings LF 
    {
    return HorseLegMarkingsLF.trim();
    }

    public String getHorseLegMarkingsLH() // get method to return Horse Leg Markings LH 
    {
    return HorseLegMarkingsLH.trim();
    }

    public String getHorseLegMarkingsRF() // get method to return Horse Leg Markings RF 
    {
    return HorseLegMarkingsRF.trim();
    }
    
    public String getHorseLegMarkingsRH() // get method to return Horse Leg Markings RH
    {
    return HorseLegMarkingsRH.trim();
    }
    
    /**
     * Face and leg icons are chosen from the stored text, so the text must match one of the labels
     * tested in faceIconFor or legIconFor.
     */
    public Icon getHorseFaceMarkingsImage() // get method to return the Horse Face Markings
    {    
    return faceIconFor(HorseFaceMarkings);
    }

    public Icon getHorseLegMarkingsLFImage() // get method to return the Horse leg Markings
    {    
    return legIconFor(HorseLegMarkingsLF);
    }

    public Icon getHorseLegMarkingsLHImage() // get method to return the Horse leg Markings
    {    
    return legIconFor(HorseLegMarkingsLH);
    }

    public Icon getHorseLegMarkingsRFImage() // get method to return the Horse leg Markings
    {    
    return legIconFor(HorseLegMarkingsRF);
    }

    public Icon getHorseLegMarkingsRHImage() // get method to return the Horse leg Markings
    {    
    return legIconFor(HorseLegMarkingsRH);
    }

    /**
     * Each label is tested in a separate if, not else-if, so the last match wins. Matching ignores
     * case and surrounding spaces. A value matching no label leaves imageName empty, and the
     * lookup then asks for "/images/" with no file name.
     */
    public Icon faceIconFor(String value)
    {    
    String imageName="";
    
    value = value.trim();
    
    if (value.equalsIgnoreCase("None")) 
    	imageName = "HorseFaceMarkingsNone.jpg"; 
    if (value.equalsIgnoreCase("Bald")) 
    	imageName = "HorseFaceMarkingsBaldFace.jpg";
    if (value.equalsIgnoreCase("Blaze")) 
    	imageName = "HorseFaceMarkingsBlaze.jpg";
    if (value.equalsIgnoreCase("Faint Star")) 
    	imageName = "HorseFaceMarkingsFaintStar.jpg";
    if (value.equalsIgnoreCase("Interrupted Stripe")) 
    	imageName = "HorseFaceMarkingsInterruptedStripe.jpg";
    if (value.equalsIgnoreCase("Irregular Blaze")) 
    	imageName = "HorseFaceMarkingsIrregularBlaze.jpg";
    if (value.equalsIgnoreCase("Irregular Star")) 
    	imageName = "HorseFaceMarkingsIrregularStar.jpg";
    if (value.equalsIgnoreCase("Snip")) 
    	imageName = "HorseFaceMarkingsSnip.jpg";
    if (value.equalsIgnoreCase("Star")) 
    	imageName = "HorseFaceMarkingsStar.jpg";
    if (value.equalsIgnoreCase("Star and Strip")) 
    	imageName = "HorseFaceMarkingsStarAndStrip.jpg";
    if (value.equalsIgnoreCase("Stripe")) 
    	imageName = "HorseFaceMarkingsStripe.jpg";
    if (value.equalsIgnoreCase("Stripe and Snip")) 
    	imageName = "HorseFaceMarkingsStripeAndSnip.jpg";
    
	// getResource looks under /images on the class path, so each listed jpg file must be packaged
	// with the classes.
	ImageIcon icon = new ImageIcon(getClass().getResource("/images/"+imageName));

	Log.debug("faceIconFor("+value+") returning "+imageName);
	return icon;
    }

    /**
     * Same lookup as faceIconFor for the leg labels. Unmatched text leaves the file name empty in
     * the same way.
     */
    public Icon legIconFor(String value)
    {    
    String imageName="";

    value = value.trim();
    
    if (value.equalsIgnoreCase("None")) 
    	imageName = "HorseLegmarkingsNone.jpg"; 
    if (value.equalsIgnoreCase("Coronet")) 
    	imageName = "HorseLegmarkingsCoronet.jpg";
    if (value.equalsIgnoreCase("Fetlock")) 
    	imageName = "HorseLegmarkingsFetlock.jpg";
    if (value.equalsIgnoreCase("Partial Pastern")) 
    	imageName = "HorseLegmarkingsPartialPastern.jpg";
    if (value.equalsIgnoreCase("Pastern")) 
    	imageName = "HorseLegmarkingsPastern.jpg";
    if (value.equalsIgnoreCase("Sock")) 
    	imageName = "HorseLegmarkingsSock.jpg";
    if (value.equalsIgnoreCase("Stocking")) 
    	imageName = "HorseLegmarkingsStocking.jpg";

    ImageIcon icon = new ImageIcon(getClass().getResource("/images/"+imageName));
    
    return icon;
    }

    
    /**
     * Uses the real birth date. The end point is now, or the death date when one is recorded, and
     * the gap comes from DateFunctions.getElapsedTime.
     */
    public String age() // return the age of the horse (years, months,days)
    {
    int elapsedTime[];
    Date date2 = new Date();
    
    if ((HorseBirthDateUnknown.equalsIgnoreCase("Yes")) || (dateUnknown(HorseBirthDate)))
    	return "Unknown";
    else
		{    		
    	if (!dateUnknown(HorseDateDied))
    		date2 = this.stringToDate(HorseDateDied);
    	
		Date date1 = this.stringToDate(HorseBirthDate);
		elapsedTime = DateFunctions.getElapsedTime(date1, date2);
		return formatAge(elapsedTime);
		}
    }
    
    /**
     * Reads index 2 as years, 1 as months and 0 as days, and skips zero parts. For example {3,2,5}
     * gives "5 years 2 months 3 days", {0,2,5} gives "5 years 2 months " with a trailing space,
     * and all zeros give "".
     */
    public String formatAge(int[] age)
    {
    StringBuilder horseAge = new StringBuilder();
    
	if (age[2] > 0) horseAge.append(age[2]).append(" years ");
	if (age[1] > 0) horseAge.append(age[1]).append(" months ");
	if (age[0] > 0) horseAge.append(age[0]).append(" days");
	return horseAge.toString();
    }
    
    /**
     * Measures age up to a date chosen by the caller. Only the date string is checked here, not
     * the unknown flag, and a death date is not applied.
     */
    public String ageAtDate(Date date2) // return the age of the horse (years, months, days) at the specified date
    {
    int elapsedTime[];
    
    if (!dateUnknown(HorseBirthDate))
		{    		
		Date date1 = this.stringToDate(HorseBirthDate);
		elapsedTime = DateFunctions.getElapsedTime(date1, date2);
		return formatAge(elapsedTime);
		}
    else
    	return "Unknown";
    }
    
    public Date stringToDate(String date1)
    {
    // The locale's default date format is cast to SimpleDateFormat and its pattern replaced, so
    // only the yyyy-MM-dd layout matters.
    SimpleDateFormat dfSQL = (SimpleDateFormat)DateFormat.getDateInstance();      
    dfSQL.applyPattern("yyyy-MM-dd");

    Date date2 = null;
    
    try
	   	{
    	// DateFormat parsing is lenient by default, so out-of-range parts roll over (month 13
    	// moves into the next year), and text after a valid date is ignored.
    	date2 = dfSQL.parse(date1);	   	
	   	} 
    	catch(ParseException ex)
	   	{
    	ex.printStackTrace();
	   	Log.logError("Horse.stringToDate - "+date1+" Exception ="+ex);
	   	}
    // null when parsing failed. The failure is only logged, and callers receive the null.
    return date2;
    }
    
   
    /**
     * Changing the number points update, delete, lock and the history deletes at a different row.
     */
    public void setHorseNumber(int value)	// set method to store passed in value
    {
    	HorseNumber = value;
    }
    /**
     * Setters trim their input, so a null value throws NullPointerException rather than storing
     * null.
     */
    public void setHorseName(String value)	// set method to store passed in value
    {
    	HorseName = value.trim();
    }
    public void setHorseStableName(String value)	// set method to store passed in value
    {
    	HorseStableName = value.trim();
    }
    public void setHorseBirthDate(String value)	// set method to store passed in value
    {
    	HorseBirthDate = value.trim();
    }
    public void setHorseSex(String value)	// set method to store passed in value
    {
    	HorseSex = value.trim();
    }
    public void setHorseStatus(String value)	// set method to store passed in value
    {
    	HorseStatus = value.trim();
    }
    public void setHorseHeight(String value)	// set method to store passed in value
    {
    	HorseHeight = value.trim();
    }
    public void setHorseWeight(String value)	// set method to store passed in value
    {
    	HorseWeight = value.trim();
    }
    public void setHorseBreed(String value)	// set method to store passed in value
    {
    	HorseBreed = value.trim();
    }
    /**
     * Stored without trimming, unlike the other text setters. getHorseColour and getXML still trim
     * when reading.
     */
    public void setHorseColour(String value)	// set method to store passed in value
    {
    	HorseColour = value;
    }

    public void setHorseBrand(String value)	// set method to store passed in value
    {
    	HorseBrand = value.trim();
    }

    /**
     * The array is kept as passed, so later changes made by the caller to that array show up in
     * this record and in the next insert or update.
     */
    public void setHorseBrand1(byte[] value)	// set method to store passed in value
    {
    	HorseBrandImage1 = value;
    }

    public void setHorseBrand2(byte[] value)	// set method to store passed in value
    {
    	HorseBrandImage2 = value;
    }

    public void setHorseVetNumber(String value)	// set method to store passed in value
    {
    	HorseVetNumber = value.trim();
    }
    public void setHorseMicrochipNumber(String value)	// set method to store passed in value
    {
    	HorseMicrochipNumber = value.trim();
    }
    public void setHorseIDMarks(String value)	// set method to store passed in value
    {
    	HorseIDMarks = value.trim();
    }
    public void setHorseOwner(String value)	// set method to store passed in value
    {
    	HorseOwner = value.trim();
    }
    public void setHorseBreeder(String value)	// set method to store passed in value
    {
    	HorseBreeder = value.trim();
    }
    public void setHorseBirthDateUnknown(String value)	// set method to store passed in value
    {
    	HorseBirthDateUnknown = value.trim();
    }
    public void setHorsePurchaseDate(String value)	// set method to store passed in value
    {
    	HorsePurchaseDate = value.trim();
    }

    public void setHorseSire(String value)	// set method to store passed in value
    {
    	HorseSire = value.trim();
    }

    public void setHorseDam(String value)	// set method to store passed in value
    {
    	HorseDam = value.trim();
    }

    public void setHorsePurchasedFrom(String value)	// set method to store passed in value
    {
    	HorsePurchasedFrom = value.trim();
    }

    public void setHorsePurchasePrice(String value)	// set method to store passed in value
    {
    	HorsePurchasePrice = value.trim();
    }

    public void setHorseSoldTo(String value)	// set method to store passed in value
    {
    	HorseSoldTo = value.trim();
    }

    public void setHorseSalePrice(String value)	// set method to store passed in value
    {
    	HorseSalePrice = value.trim();
    }

    public void setHorseNotes(String value)	// set method to store passed in value
    {
    	HorseNotes = value.trim();
    }

    public void setHorseDateDied(String value)	// set method to store passed in value
    {
    	HorseDateDied = value.trim();
    }

    public void setHorseDateSold(String value)	// set method to store passed in value
    {
    	HorseDateSold = value.trim();
    }

    public void setHorseBreedRegistration1(String value)	// set method to store passed in value
    {
    	HorseBreedRegistration1 = value.trim();
    }

    public void setHorseBreedRegistration2(String value)	// set method to store passed in value
    {
    	HorseBreedRegistration2 = value.trim();
    }

    public void setHorseFaceMarkings(String value)	// set method to store passed in value
    {
    	HorseFaceMarkings = value.trim();
    }

    public void setHorseLegMarkingsLF(String value)	// set method to store passed in value
    {
    	HorseLegMarkingsLF = value.trim();
    }

    public void setHorseLegMarkingsLH(String value)	// set method to store passed in value
    {
    	HorseLegMarkingsLH = value.trim();
    }

    public void setHorseLegMarkingsRF(String value)	// set method to store passed in value
    {
    	HorseLegMarkingsRF = value.trim();
    }

    public void setHorseLegMarkingsRH(String value)	// set method to store passed in value
    {
    	HorseLegMarkingsRH = value.trim();
    }

    /**
     * Looks the table up through JDBC metadata with null catalog and schema, so any schema
     * matches. Unquoted names in CREATE TABLE are stored in upper case, hence the pattern "HORSE".
     * A SQLException gives false, which makes init try createDB.
     */
    public static boolean existsDB()		// method to check if the object table exists
    {
    Connection con = DBConnection.getConnection();
	boolean result = false;
	
	try
		{
		DatabaseMetaData dbm = con.getMetaData();           	// get meta data
		// check if table is there  
		ResultSet rs = dbm.getTables(null, null, "HORSE",null);	// get list of tables    

		if (rs.next())			// only 1 row that tells if table exists
			result = true;								// table is there
		else												// table is not there
			result = false;		
		rs.close();
       } 
     
	   catch (SQLException e) 
	   {
	   Log.logError("Horse.existsDB - sql exception " + e);
	   e.printStackTrace();
	   }      
		
	return result;
    }    
    
  /**
   * Removes the whole table. Failures such as a missing table are logged and not rethrown.
   */
  public static void dropDB()		// method to drop the object table
    {
    try 
		{
    	DBConnection.getConnection().prepareStatement("DROP TABLE Horse").executeUpdate();	// drop table
		} 
    catch (SQLException e) 
	{
    Log.logError("Horse.dropDB - sql exception " + e);
	} 
    
    }

  /**
   * HorseNumber is an identity column generated by the database, which is why insert leaves it out
   * and reads the value back afterwards. Every text column is NOT NULL with a default, and only
   * the two BLOB columns allow null.
   */
  public static void createDB()		// method to create the object table
  {
    String sql;
    PreparedStatement ps;

    try
    	{
    	sql = "CREATE TABLE Horse("+
	"HorseNumber INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"+  
	"HorseName VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseStableName VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseBirthDate VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseSex VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseStatus VARCHAR(100) NOT NULL DEFAULT 'Normal',"+ 
	"HorseBreed VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseColour VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseHeight VARCHAR(100) NOT NULL DEFAULT '',"+ 
	"HorseWeight VARCHAR(100) NOT NULL DEFAULT '',"+ 
	"HorseBrand VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseBrandImage1 BLOB(3M),"+ 
	"HorseBrandImage2 BLOB(3M),"+ 
	"HorseVetNumber VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseMicrochipNumber VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseIDMarks VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseOwner VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseBreeder VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseBirthDateUnknown VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorsePurchaseDate VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseSire VARCHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorseDam VARCHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorsePurchasedFrom VARCHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorsePurchasePrice VARCHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorseSoldTo VARCHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorseSalePrice VARCHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorseNotes VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseDateDied VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseDateSold VARCHAR(32000) NOT NULL DEFAULT '',"+ 
	"HorseBreedRegistration1 CHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorseBreedRegistration2 CHAR(250) NOT NULL DEFAULT ' ',"+ 
	"HorseFaceMarkings CHAR(100) NOT NULL DEFAULT 'None',"+
	"HorseLegMarkingsLF CHAR(100) NOT NULL DEFAULT 'None',"+ 
	"HorseLegMarkingsLH CHAR(100) NOT NULL DEFAULT 'None',"+ 
	"HorseLegMarkingsRF CHAR(100) NOT NULL DEFAULT 'None',"+ 
	"HorseLegMarkingsRH CHAR(100) NOT NULL DEFAULT 'None')"; 
    
   	
    // Errors, including the table already existing, are caught below and only logged, so callers
    // cannot tell whether the table was created.
    ps = DBConnection.getConnection().prepareStatement(sql);         // create table
    ps.executeUpdate();
    
    ps = DBConnection.getConnection().prepareStatement("CREATE INDEX HorseIndex01 ON Horse(HorseNumber ASC)");

    	}
    catch (Exception e)
    	{
    	e.printStackTrace();
    	Log.logError("Horse.createDB - sql exception " + e);
    	}
	  
    	} 

  /**
   * Checks for a row with this key without loading it. A database error is reported as false, the
   * same as a missing row.
   */
  public static boolean exists(int ID)
  {
  ResultSet rs = null;
  try
  	{
    rs = DBConnection.getConnection().createStatement().executeQuery("select HorseNumber from Horse where HorseNumber= " + ID);
    if (!rs.next())
    	return false;
    else
    	return true;
  	} 
  catch (SQLException e)
  	{
  	e.printStackTrace();
  	Log.logError("Horse.exists-SQL Exception ="+e);
  	return false;	// cannot read database return false
  	}
  }
  
  /**
   * Copies every column of the row with the current HorseNumber into the fields. If no row
   * matches, or the query fails, the fields keep their earlier values.
   */
  private void fetch()		// method to populate an object from the database
  {
		ResultSet rs = null;
		
	    try
	   	{
	     rs = DBConnection.getConnection().createStatement().executeQuery("SELECT HorseNumber,HorseName,HorseStableName,HorseBirthDate,HorseSex,HorseStatus,HorseBreed,HorseColour,HorseHeight,HorseWeight,HorseBrand,HorseBrandImage1,HorseBrandImage2,HorseVetNumber,HorseMicrochipNumber,HorseIDMarks,HorseOwner,HorseBreeder,HorseBirthDateUnknown,HorsePurchaseDate,HorseSire,HorseDam,HorsePurchasedFrom,HorsePurchasePrice,HorseSoldTo,HorseSalePrice,HorseNotes,HorseDateDied,HorseDateSold,HorseBreedRegistration1,HorseBreedRegistration2,HorseFaceMarkings,HorseLegMarkingsLF,HorseLegMarkingsLH,HorseLegMarkingsRF,HorseLegMarkingsRH FROM Horse  WHERE HorseNumber = " + HorseNumber);
	     if (rs.next())
	    	{
	    	// Values are stored untrimmed here, so CHAR padding stays in the fields until a getter
	    	// or getXML trims it.
	    	HorseNumber = rs.getInt("HorseNumber");
	    	HorseName = rs.getString("HorseName");
	    	HorseStableName = rs.getString("HorseStableName");
	    	HorseBirthDate = rs.getString("HorseBirthDate");
	    	HorseSex = rs.getString("HorseSex");
	    	HorseStatus = rs.getString("HorseStatus");
	    	HorseBreed = rs.getString("HorseBreed");
	    	HorseColour = rs.getString("HorseColour");
	    	HorseHeight = rs.getString("HorseHeight");
	    	HorseWeight = rs.getString("HorseWeight");
	    	HorseBrand = rs.getString("HorseBrand");
	    	HorseBrandImage1 = rs.getBytes("HorseBrandImage1");
	    	HorseBrandImage2 = rs.getBytes("HorseBrandImage2");
	    	HorseVetNumber = rs.getString("HorseVetNumber");
	    	HorseMicrochipNumber = rs.getString("HorseMicrochipNumber");
	    	HorseIDMarks = rs.getString("HorseIDMarks");
	    	HorseOwner = rs.getString("HorseOwner");
	    	HorseBreeder = rs.getString("HorseBreeder");
	    	HorseBirthDateUnknown = rs.getString("HorseBirthDateUnknown");
	    	HorsePurchaseDate = rs.getString("HorsePurchaseDate");
	    	HorseSire = rs.getString("HorseSire");
	    	HorseDam = rs.getString("HorseDam");
	    	HorsePurchasedFrom = rs.getString("HorsePurchasedFrom");
	    	HorsePurchasePrice = rs.getString("HorsePurchasePrice");
	    	HorseSoldTo = rs.getString("HorseSoldTo");
	    	HorseSalePrice = rs.getString("HorseSalePrice");
	    	HorseNotes = rs.getString("HorseNotes");
	    	HorseDateDied = rs.getString("HorseDateDied");
	    	HorseDateSold = rs.getString("HorseDateSold");
	    	HorseBreedRegistration1 = rs.getString("HorseBreedRegistration1");
	    	HorseBreedRegistration2 = rs.getString("HorseBreedRegistration2");
	    	HorseFaceMarkings = rs.getString("HorseFaceMarkings");
	    	HorseLegMarkingsLF = rs.getString("HorseLegMarkingsLF");
	    	HorseLegMarkingsLH = rs.getString("HorseLegMarkingsLH");
	    	HorseLegMarkingsRF = rs.getString("HorseLegMarkingsRF");
	    	HorseLegMarkingsRH = rs.getString("HorseLegMarkingsRH");	    	
	    	}
	   		 	} 
	   	catch (Exception e)
	   	{
	   	e.printStackTrace();
	   	Log.logError("Horse.fetch - SQL Exception ="+e);
	   	}
  }

  
/**
 * Writes the current fields as a new row and returns the generated key. On failure the error is
 * only logged and the returned value is the HorseNumber held before the call, 0 for a new object.
 */
public int insert()		// method to insert an object into the database
{
    PreparedStatement ps;
    String sql;
    
    try
    	{
	sql = 	"INSERT INTO Horse(HorseName,HorseStableName,HorseBirthDate,HorseSex,HorseStatus,HorseBreed,HorseColour,HorseHeight,HorseWeight,HorseBrand,HorseBrandImage1,HorseBrandImage2,HorseVetNumber,HorseMicrochipNumber,HorseIDMarks,HorseOwner,HorseBreeder,HorseBirthDateUnknown,HorsePurchaseDate,HorseSire,HorseDam,HorsePurchasedFrom,HorsePurchasePrice,HorseSoldTo,HorseSalePrice,HorseNotes,HorseDateDied,HorseDateSold,HorseBreedRegistration1,HorseBreedRegistration2,HorseFaceMarkings,HorseLegMarkingsLF,HorseLegMarkingsLH,HorseLegMarkingsRF,HorseLegMarkingsRH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
   	
        ps = DBConnection.getConnection().prepareStatement(sql);
         
        // The setter order must follow the column list in the INSERT text exactly. There are 35
        // placeholders, one per column except the identity key.
        int i = 1;
     	ps.setString(i++, HorseName);                    
        ps.setString(i++, HorseStableName);                 
        ps.setString(i++, HorseBirthDate);               
        ps.setString(i++, HorseSex);                      
        ps.setString(i++, HorseStatus);                      
        ps.setString(i++, HorseBreed);               
        ps.setString(i++, HorseColour);                 
        ps.setString(i++, HorseHeight);                 
        ps.setString(i++, HorseWeight);                 
        ps.setString(i++, HorseBrand);                  
        // setBytes with a null array stores SQL NULL in the nullable BLOB column.
        ps.setBytes(i++, HorseBrandImage1);             
        ps.setBytes(i++, HorseBrandImage2);             
        ps.setString(i++, HorseVetNumber);		     
        ps.setString(i++, HorseMicrochipNumber);		 
        ps.setString(i++, HorseIDMarks);                  
        ps.setString(i++, HorseOwner);                     
        ps.setString(i++, HorseBreeder);                 
        ps.setString(i++, HorseBirthDateUnknown);          
        ps.setString(i++, HorsePurchaseDate);                  
        ps.setString(i++, HorseSire);                       
        ps.setString(i++, HorseDam);                        
        ps.setString(i++, HorsePurchasedFrom);              
        ps.setString(i++, HorsePurchasePrice);              
        ps.setString(i++, HorseSoldTo);                     
        ps.setString(i++, HorseSalePrice);                  
        ps.setString(i++, HorseNotes);                  
        ps.setString(i++, HorseDateDied);               
        ps.setString(i++, HorseDateSold);                   
        ps.setString(i++, HorseBreedRegistration1);         
        ps.setString(i++, HorseBreedRegistration2);         
        ps.setString(i++, HorseFaceMarkings);                 
        ps.setString(i++, HorseLegMarkingsLF);               
        ps.setString(i++, HorseLegMarkingsLH);              
        ps.setString(i++, HorseLegMarkingsRF);               
        ps.setString(i++, HorseLegMarkingsRH);                	
	    ps.executeUpdate();
	      
	    // get the last inserted identity value
		ResultSet rs = DBConnection.getConnection().createStatement().executeQuery("SELECT IDENTITY_VAL_LOCAL() AS ID FROM Horse ");
		// Reads the identity value generated by the insert just executed and stores it in
		// HorseNumber, so later update or delete calls target the new row.
		rs.next();
		HorseNumber = rs.getInt("ID");
    	}
    	 catch (Exception e)
    	 	{
    	     e.printStackTrace();
    		 Log.logError("Horse.insert - SQL Exception ="+e);
    	 	}
    return (HorseNumber);
}

/**
 * Overwrites all 35 non-key columns of the row with HorseNumber. If no row has that number,
 * nothing changes and no error is raised.
 */
public void update()		// method to update an object in the database
  {
    PreparedStatement ps;
    String sql;

    try
    	{
    	sql = "Update Horse SET HorseName=?,HorseStableName=?,HorseBirthDate=?,HorseSex=?,HorseStatus=?,HorseBreed=?,HorseColour=?,HorseHeight=?,HorseWeight=?,HorseBrand=?,HorseBrandImage1=?,HorseBrandImage2=?,HorseVetNumber=?,HorseMicrochipNumber=?,HorseIDMarks=?,HorseOwner=?,HorseBreeder=?,HorseBirthDateUnknown=?,HorsePurchaseDate=?,HorseSire=?,HorseDam=?,HorsePurchasedFrom=?,HorsePurchasePrice=?,HorseSoldTo=?,HorseSalePrice=?,HorseNotes=?,HorseDateDied=?,HorseDateSold=?,HorseBreedRegistration1=?,HorseBreedRegistration2=?,HorseFaceMarkings=?,HorseLegMarkingsLF=?,HorseLegMarkingsLH=?,HorseLegMarkingsRF=?,HorseLegMarkingsRH=? WHERE HorseNumber="+HorseNumber;
   	
    	ps = DBConnection.getConnection().prepareStatement(sql);
         
        // Binding order is the same as in insert and must match the SET list.
        int i = 1;
        ps.setString(i++, HorseName);                    
        ps.setString(i++, HorseStableName);                 
        ps.setString(i++, HorseBirthDate);               
        ps.setString(i++, HorseSex);          
        ps.setString(i++, HorseStatus);    
        ps.setString(i++, HorseBreed);               
        ps.setString(i++, HorseColour);                 
        ps.setString(i++, HorseHeight);                 
        ps.setString(i++, HorseWeight);                
        ps.setString(i++, HorseBrand);                  
        ps.setBytes(i++, HorseBrandImage1);             
        ps.setBytes(i++, HorseBrandImage2);             
        ps.setString(i++, HorseVetNumber);		     
        ps.setString(i++, HorseMicrochipNumber);		 
        ps.setString(i++, HorseIDMarks);                  
        ps.setString(i++, HorseOwner);                     
        ps.setString(i++, HorseBreeder);                 
        ps.setString(i++, HorseBirthDateUnknown);          
        ps.setString(i++, HorsePurchaseDate);                  
        ps.setString(i++, HorseSire);                       
        ps.setString(i++, HorseDam);                        
        ps.setString(i++, HorsePurchasedFrom);              
        ps.setString(i++, HorsePurchasePrice);              
        ps.setString(i++, HorseSoldTo);                     
        ps.setString(i++, HorseSalePrice);                  
        ps.setString(i++, HorseNotes);                  
        ps.setString(i++, HorseDateDied);               
        ps.setString(i++, HorseDateSold);                   
        ps.setString(i++, HorseBreedRegistration1);         
        ps.setString(i++, HorseBreedRegistration2);         
        ps.setString(i++, HorseFaceMarkings);                 
        ps.setString(i++, HorseLegMarkingsLF);               
        ps.setString(i++, HorseLegMarkingsLH);              
        ps.setString(i++, HorseLegMarkingsRF);               
        ps.setString(i++, HorseLegMarkingsRH);                	
	    ps.executeUpdate();
    	}
   	catch (Exception e)
   		{
    	e.printStackTrace();   
    	Log.logError("Horse.update - SQL Exception ="+e);
   		}
  }

 /**
  * Deletes the Horse row, then the rows with the same HorseNumber in eight history tables, one
  * statement at a time. An exception stops the remaining statements, and only the log records it.
  */
 public void delete()		// method to delete an object from the database
  {
    PreparedStatement ps;
    
    try 
    	{
    	ps = DBConnection.getConnection().prepareStatement("DELETE FROM Horse  WHERE HorseNumber="+HorseNumber);
    	ps.executeUpdate();
	
		// delete related foreign keys
   
    	DBConnection.getConnection().prepareStatement("DELETE FROM HorseOwnerHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseDietHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseHealthHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorsePhotoHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseTrainingHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseFarrierHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseEventHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorsePedigree WHERE HorseNumber="+HorseNumber).executeUpdate();

		}
    catch (Exception e)
    	{
      	e.printStackTrace();
      	Log.logError("Horse.delete - SQL Exception ="+e);
      	}
  }
 
 /**
  * Clears the same eight history tables as delete but keeps the Horse row itself.
  */
 public void deleteHistory()		// method to delete any history rows on an object from the database
 {
   try 
   	{
 	
		// delete related foreign keys
  
   	DBConnection.getConnection().prepareStatement("DELETE FROM HorseOwnerHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseDietHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseHealthHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorsePhotoHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseTrainingHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseFarrierHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorseEventHistory WHERE HorseNumber="+HorseNumber).executeUpdate();
		DBConnection.getConnection().prepareStatement("DELETE FROM HorsePedigree WHERE HorseNumber="+HorseNumber).executeUpdate();

		}
 catch (Exception e)
 	{
   	e.printStackTrace();
   	Log.logError("Horse.delete - SQL Exception ="+e);
   	}
}

 /**
  * Starts a transaction by switching the shared connection to manual commit and selecting the row
  * FOR UPDATE, which holds the row lock until commit. Returns true only when the row exists.
  * unlock must be called afterwards, because everything else run on that connection in the
  * meantime stays in the same transaction.
  */
 public boolean lock(int ID)
 {
 PreparedStatement ps;
 ResultSet rs;
 boolean rowLocked = false;
 
  try
    {
		ps = DBConnection.getConnection().prepareStatement
		("SELECT HorseNumber from Horse  WHERE HorseNumber = ? FOR UPDATE");
		ps.setInt(1, ID);

		// Disable auto-commit mode
		DBConnection.getConnection().setAutoCommit(false);
	
		// execute the query
		rs = ps.executeQuery();
	
	    // should have got a result
		rowLocked = rs.next();
    }
 catch (SQLException e)
    {
    e.printStackTrace();
    Log.logError("Horse.lock-SQL Exception ="+e);
    }
 return rowLocked;
 }
 
 /**
  * Commits to release the lock taken by lock, then puts the connection back into auto-commit mode.
  */
 public boolean unlock()
 {
 boolean rowLockReleased = false;

 try
 	{
    DBConnection.getConnection().commit();
    
    rowLockReleased = DBConnection.getConnection().getAutoCommit();
    
    // re-enable auto-commit mode
    DBConnection.getConnection().setAutoCommit(true);
 	}
 catch (SQLException e)
 	{
    Log.logError("Horse.unlock-SQL Exception ="+e);
 	} 
 try
 	{
    // The returned value comes from this read after auto-commit is re-enabled, so true means the
    // connection is back in auto-commit mode.
    rowLockReleased = DBConnection.getConnection().getAutoCommit();
 	}
 catch (SQLException e)
 	{
    e.printStackTrace();
    Log.logError("Horse.unlock-SQL Exception ="+e);
 	}

 return rowLockReleased;
 }
 
 /**
  * Returns one line of XML per array entry, for the caller to join: the opening tag, 36 field
  * elements and the closing tag, which makes the 38 entries. Element names match the ones setXML
  * reads back.
  */
 public String[] getXML()
 {
 final int XMLEntries=38;									// total entries in XMLArray 
 String[] XMLArray = new String[XMLEntries];			// string array to hold XML codes
 int i = 0;			
 
 XMLArray[i++] = "<Horse>";   
 // The number is written without escaping because an Integer only contains digits and a sign.
 XMLArray[i++] = "<HorseNumber>"+HorseNumber+"</HorseNumber>";
 XMLArray[i++] = "<HorseName>"+xmlValue(HorseName.trim())+"</HorseName>";                  
 XMLArray[i++] = "<HorseStableName>"+xmlValue(HorseStableName.trim())+"</HorseStableName>";                       
 XMLArray[i++] = "<HorseBirthDate>"+xmlValue(HorseBirthDate.trim())+"</HorseBirthDate>";                          
 XMLArray[i++] = "<HorseSex>"+xmlValue(HorseSex.trim())+"</HorseSex>";                                      
 XMLArray[i++] = "<HorseStatus>"+xmlValue(HorseStatus.trim())+"</HorseStatus>";                                      
 XMLArray[i++] = "<HorseBreed>"+xmlValue(HorseBreed.trim())+"</HorseBreed>";             
 XMLArray[i++] = "<HorseColour>"+xmlValue(HorseColour.trim())+"</HorseColour>";              
 XMLArray[i++] = "<HorseHeight>"+xmlValue(HorseHeight.trim())+"</HorseHeight>";        
 XMLArray[i++] = "<HorseWeight>"+xmlValue(HorseWeight.trim())+"</HorseWeight>";        
 XMLArray[i++] = "<HorseBrand>"+xmlValue(HorseBrand.trim())+"</HorseBrand>";               
 XMLArray[i++] = "<HorseBrandImage1>"+xmlBase64Value(HorseBrandImage1)+"</HorseBrandImage1>";                        
 XMLArray[i++] = "<HorseBrandImage2>"+xmlBase64Value(HorseBrandImage2)+"</HorseBrandImage2>";                        
 XMLArray[i++] = "<HorseVetNumber>"+xmlValue(HorseVetNumber.trim())+"</HorseVetNumber>";  	     
 XMLArray[i++] = "<HorseMicrochipNumber>"+xmlValue(HorseMicrochipNumber.trim())+"</HorseMicrochipNumber>";  
 XMLArray[i++] = "<HorseIDMarks>"+xmlValue(HorseIDMarks.trim())+"</HorseIDMarks>";                   
 XMLArray[i++] = "<HorseOwner>"+xmlValue(HorseOwner.trim())+"</HorseOwner>";                      
 XMLArray[i++] = "<HorseBreeder>"+xmlValue(HorseBreeder.trim())+"</HorseBreeder>";                
 XMLArray[i++] = "<HorseBirthDateUnknown>"+xmlValue(HorseBirthDateUnknown.trim())+"</HorseBirthDateUnknown>";           
 XMLArray[i++] = "<HorsePurchaseDate>"+xmlValue(HorsePurchaseDate.trim())+"</HorsePurchaseDate>";                   
 XMLArray[i++] = "<HorseSire>"+xmlValue(HorseSire.trim())+"</HorseSire>";                        
 XMLArray[i++] = "<HorseDam>"+xmlValue(HorseDam.trim())+"</HorseDam>";                         
 XMLArray[i++] = "<HorsePurchasedFrom>"+xmlValue(HorsePurchasedFrom.trim())+"</HorsePurchasedFrom>";               
 XMLArray[i++] = "<HorsePurchasePrice>"+xmlValue(HorsePurchasePrice.trim())+"</HorsePurchasePrice>";               
 XMLArray[i++] = "<HorseSoldTo>"+xmlValue(HorseSoldTo.trim())+"</HorseSoldTo>";                      
 XMLArray[i++] = "<HorseSalePrice>"+xmlValue(HorseSalePrice.trim())+"</HorseSalePrice>";                   
 XMLArray[i++] = "<HorseNotes>"+xmlValue(HorseNotes.trim())+"</HorseNotes>";                   
 XMLArray[i++] = "<HorseDateDied>"+xmlValue(HorseDateDied.trim())+"</HorseDateDied>";                
 XMLArray[i++] = "<HorseDateSold>"+xmlValue(HorseDateSold.trim())+"</HorseDateSold>";                    
 XMLArray[i++] = "<HorseBreedRegistration1>"+xmlValue(HorseBreedRegistration1.trim())+"</HorseBreedRegistration1>";          
 XMLArray[i++] = "<HorseBreedRegistration2>"+xmlValue(HorseBreedRegistration2.trim())+"</HorseBreedRegistration2>";          
 XMLArray[i++] = "<HorseFaceMarkings>"+xmlValue(HorseFaceMarkings.trim())+"</HorseFaceMarkings>";                  
 XMLArray[i++] = "<HorseLegMarkingsLF>"+xmlValue(HorseLegMarkingsLF.trim())+"</HorseLegMarkingsLF>";                
 XMLArray[i++] = "<HorseLegMarkingsLH>"+xmlValue(HorseLegMarkingsLH.trim())+"</HorseLegMarkingsLH>";               
 XMLArray[i++] = "<HorseLegMarkingsRF>"+xmlValue(HorseLegMarkingsRF.trim())+"</HorseLegMarkingsRF>";                
 XMLArray[i++] = "<HorseLegMarkingsRH>"+xmlValue(HorseLegMarkingsRH.trim())+"</HorseLegMarkingsRH>";                                       
 XMLArray[i++] = "</Horse>";  
 
 return XMLArray;
 
 }
 /**
  * Escapes & first, so the & inside &lt; and &gt; is not escaped again. For example "A<B&C"
  * becomes "A&lt;B&amp;C". An empty value becomes one space, which getXMLNodeValue trims back to
  * "" on reading.
  */
 private String xmlValue(String value)
 {
 if (value.isEmpty())
     return " ";
 else
     return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
 }
 /**
  * Binary images are written as Base64 text so they fit inside an element. Null or empty arrays
  * become a single space.
  */
 private String xmlBase64Value(byte[] value)
 {
 if (value == null || value.length==0)
     return " ";
 else
     return new String(Base64Coder.encode(value));
 }

 /**
  * Fills every field from a Horse element built by getXML, including HorseNumber. Unlike the
  * setters, this path does not go through trim-based setters, but getXMLNodeValue already trims.
  */
 public void setXML(Node node)
 {
 Element element = (Element) node;
 // A missing or blank HorseNumber element makes Integer.parseInt throw NumberFormatException out
 // of setXML before any other field is set.
 HorseNumber=getXMLNodeIntValue(element,"HorseNumber");
 HorseName=getXMLNodeValue(element,"HorseName");				
 HorseStableName=getXMLNodeValue(element,"HorseStableName");		  
 HorseBirthDate=getXMLNodeValue(element,"HorseBirthDate");		  
 HorseSex=getXMLNodeValue(element,"HorseSex");				  
 HorseStatus=getXMLNodeValue(element,"HorseStatus");				  
 HorseBreed=getXMLNodeValue(element,"HorseBreed");			  
 HorseColour=getXMLNodeValue(element,"HorseColour");			  
 HorseHeight=getXMLNodeValue(element,"HorseHeight");		  
 HorseWeight=getXMLNodeValue(element,"HorseWeight");		  
 HorseBrand=getXMLNodeValue(element,"HorseBrand");				  
 // The image text is trimmed by getXMLNodeValue, so the single space written for no image reaches
 // Base64Coder.decode as an empty string.
 HorseBrandImage1=Base64Coder.decode(getXMLNodeValue(element,"HorseBrandImage1"));
 HorseBrandImage2=Base64Coder.decode(getXMLNodeValue(element,"HorseBrandImage2"));
 HorseVetNumber=getXMLNodeValue(element,"HorseVetNumber");			  
 HorseMicrochipNumber=getXMLNodeValue(element,"HorseMicrochipNumber");		      
 HorseIDMarks=getXMLNodeValue(element,"HorseIDMarks");				  
 HorseOwner=getXMLNodeValue(element,"HorseOwner");			  
 HorseBreeder=getXMLNodeValue(element,"HorseBreeder");				  
 HorseBirthDateUnknown=getXMLNodeValue(element,"HorseBirthDateUnknown");		  
 HorsePurchaseDate=getXMLNodeValue(element,"HorsePurchaseDate");		  
 HorseSire=getXMLNodeValue(element,"HorseSire");					  
 HorseDam=getXMLNodeValue(element,"HorseDam");			   
 HorsePurchasedFrom=getXMLNodeValue(element,"HorsePurchasedFrom");			  
 HorsePurchasePrice=getXMLNodeValue(element,"HorsePurchasePrice");			  
 HorseSoldTo=getXMLNodeValue(element,"HorseSoldTo");				  
 HorseSalePrice=getXMLNodeValue(element,"HorseSalePrice");			  
 HorseNotes=getXMLNodeValue(element,"HorseNotes");				  
 HorseDateDied=getXMLNodeValue(element,"HorseDateDied");				  
 HorseDateSold=getXMLNodeValue(element,"HorseDateSold");				  
 HorseBreedRegistration1=getXMLNodeValue(element,"HorseBreedRegistration1");		  
 HorseBreedRegistration2=getXMLNodeValue(element,"HorseBreedRegistration2");	  	  
 HorseFaceMarkings=getXMLNodeValue(element,"HorseFaceMarkings");			  
 HorseLegMarkingsLF=getXMLNodeValue(element,"HorseLegMarkingsLF");			  
 HorseLegMarkingsLH=getXMLNodeValue(element,"HorseLegMarkingsLH");
 HorseLegMarkingsRF=getXMLNodeValue(element,"HorseLegMarkingsRF");			  
 HorseLegMarkingsRH=getXMLNodeValue(element,"HorseLegMarkingsRH");
 
 }
 
 /**
  * Finds the first element with this tag anywhere below the given element and returns the trimmed
  * text of its first child node. A missing element, a missing child, or the text "null" in any
  * case all give "".
  */
 private String getXMLNodeValue(Element element,String tag)
 {
 NodeList list = element.getElementsByTagName(tag);
 if (list != null)
 	{
 	Element subElement = (Element) list.item(0);
 	if (subElement != null)
 		{
 	    NodeList subList = subElement.getChildNodes();
 	    if (subList != null)
 	    	{
 	        if (subList.item(0) != null)
 	        	{
 	            if (subList.item(0).getNodeValue().trim().equalsIgnoreCase("null"))
 	            	return "";
 	            else
 	            	return subList.item(0).getNodeValue().trim();
 	        	}
 	        else
 	        	return "";
 	    	}
 	    else
 	    	return "";
 		}
 	else
 		return "";
 	}
 else
 	return "";
 }

 /**
  * Integer.parseInt throws NumberFormatException when the tag is missing or empty, because
  * getXMLNodeValue then returns "".
  */
 private Integer getXMLNodeIntValue(Element element,String tag)
 {
 return Integer.parseInt(getXMLNodeValue(element,tag));

 }
}
