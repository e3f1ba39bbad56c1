/*
 * Fills the report table with one detail block per selected horse. The constructor runs
 * createReport at once. createReport walks the HorseList built from the filters and keeps the
 * current horse in the ID and horse fields, then hands off to baseDetails and the section helpers.
 * Those helpers share state through the inherited columns and widths fields. Each section assigns
 * widths before its table header, and each row helper passes whatever widths are current, so a
 * helper must run after its own section's header. Image rows are added first and then resized
 * through reportTable.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Builds a detail block for each horse in the filtered list whose display name matches the "Horse"
 * filter, or for every one when it reads "Any Horse". The block holds base details, markings and
 * brands, then the owner, pedigree, health, photo, feed, farrier, training and event sections.
 */
public class ReportHorseDetail extends Report {
    /**
     * Set for each listed horse in createReport and read by baseDetails and pedigreeDetails. When
     * the report is done it holds the last horse examined, whether or not that horse was printed.
     */
    private Integer ID;
    private Horse horse;
    
    /**
     * The whole report is built during construction. The widths of 150 and 680 match the
     * label/value layout that baseDetails restores for each horse.
     */
    public ReportHorseDetail(JTable aTable, Filters aFilters) {
        super(aTable);
        
        Log.debug("ReportHorseDetail");

        reportName = "Horse Detail Report";
        
        columns     = new String[2];
        columns[0]  = " ";
        columns[1]  = " ";
        
        widths      = new Integer[2];
        widths[0]   = 150;
        widths[1]   = 680;
        
        createReport(aFilters);
    }
    
    private void createReport(Filters aFilters){
        Log.debug("ReportHorseDetail.createReport");
        
        // Header and separator are written once, before any horse, so a list with no match still
        // gives a titled report.
        reportHeader(reportName);
        reportSeparator();
        
        // HorseList applies the filters; the name test below narrows that list further.
        HorseList horseList = new HorseList(aFilters);
        // getNext is called once per pass, up to getCounter passes, to take each listed ID in
        // turn.
        for (int i=0; i<horseList.getCounter(); i++){
            ID = horseList.getNext();
            // A Horse is built for every listed ID, even one that the name test then skips.
            horse = new Horse(ID);
            
            // A horse is reported when the "Horse" filter reads "Any Horse" or equals its display
            // name, ignoring case. If the filter is null, equalsIgnoreCase returns false and the
            // report holds just its header. If several horses share the name, each gets its own
            // full block.
            if ("Any Horse".equalsIgnoreCase(aFilters.getFilter("Horse")) || horse.getHorseDisplayName().equalsIgnoreCase(aFilters.getFilter("Horse"))){
            
                // layout report contents
                baseDetails();
                reportSeparator();
                // Each section title is printed even when its list is empty; only the column
                // header and the rows depend on the count.
                reportSection("Owner History", "");
                HorseOwnerHistoryList ownerList = new HorseOwnerHistoryList(ID);
                if (ownerList.getCounter() > 0){
                    columns = new String[]{"Date", "Owner", "New Owner", "Notes"};
                    widths = new Integer[]{80, 150, 150, 300};
                    reportTableHeader(columns,widths);
                    for (int j=0; j<ownerList.getCounter(); j++){
                        // Each record is loaded by pairing the horse ID with the key that getNext
                        // returns.
                        HorseOwnerHistory ownerHistory = new HorseOwnerHistory(ID, ownerList.getNext());
                        ownerDetails(ownerHistory);
                    }
                }
                reportSeparator();
                reportSection("Pedigree", "");
                // The pedigree has no count check, so every reported horse gets the full 31-row
                // tree whatever the pedigree holds.
                columns = new String[]{"G1", "G2", "G3", "G4", "G5"};
                widths = new Integer[]{200, 200, 200, 200, 200};
                reportTableHeader(columns,widths);
                HorsePedigree horsePedigree = new HorsePedigree(ID);
                pedigreeDetails(horsePedigree);
                reportSeparator();
                reportSection("Health History", "");
                HorseHealthHistoryList healthList = new HorseHealthHistoryList(ID);
                if (healthList.getCounter() > 0){
                    columns = new String[]{"Date", "Incident Type", "Short Description"};
                    widths = new Integer[]{80, 250, 450};
                    reportTableHeader(columns,widths);
                    for (int j=0; j<healthList.getCounter(); j++){
                        HorseHealthHistory HealthHistory = new HorseHealthHistory(ID, healthList.getNext());
                        healthDetails(HealthHistory);
                    }
                }
                reportSeparator();
                reportSection("Photo Gallery", "");
                HorsePhotoHistoryList photoList = new HorsePhotoHistoryList(ID);
                if (photoList.getCounter() > 0){
                    columns = new String[]{"Photo", "Date", "Caption", "Notes"};
                    // The 120 width matches the row height of 120 that photoDetails sets, and the
                    // other three widths match those written into its HTML cells.
                    widths = new Integer[]{120, 80, 100, 250};
                    reportTableHeader(columns,widths);
                    for (int j=0; j<photoList.getCounter(); j++){
                        // Photo records are looked up with getNextName, not with getNext as the
                        // other sections do.
                        HorsePhotoHistory photoHistory = new HorsePhotoHistory(ID, photoList.getNextName());
                        photoDetails(photoHistory);
                    } 
                }
                reportSeparator();
                reportSection("Feed History", "");
                HorseDietHistoryList dietList = new HorseDietHistoryList(ID);
                if (dietList.getCounter() > 0){
                    columns = new String[]{"Date", "Feed Type", "Amount/Day", "Supplements", "Notes"};
                    widths = new Integer[]{80, 100, 100, 100, 300};
                    reportTableHeader(columns,widths);
                    for (int j=0; j<dietList.getCounter(); j++){
                        HorseDietHistory dietHistory = new HorseDietHistory(ID, dietList.getNext());
                        dietDetails(dietHistory);
                    } 
                }
                reportSeparator();
                reportSection("Farrier History", "");
                HorseFarrierHistoryList farrierList = new HorseFarrierHistoryList(ID);
                if (farrierList.getCounter() > 0){
                    columns = new String[]{"Date", "Farrier", "Trimmed", "Reset", "New Shoes", "Notes"};
                    widths = new Integer[]{80, 100, 100, 100, 100, 200};
                    reportTableHeader(columns,widths);
                    for (int j=0; j<farrierList.getCounter(); j++){
                        HorseFarrierHistory farrierHistory = new HorseFarrierHistory(ID, farrierList.getNext());
                        farrierDetails(farrierHistory);
                    } 
                }
                reportSeparator();
                reportSection("Training History", "");
                HorseTrainingHistoryList trainingList = new HorseTrainingHistoryList(ID);
                if (trainingList.getCounter() > 0){
                    columns = new String[]{"Date", "Training Type", "Rider", "Trainer", "Description"};
                    widths = new Integer[]{80, 100, 100, 100, 300};
                    reportTableHeader(columns,widths);
                    for (int j=0; j<trainingList.getCounter(); j++){
                        HorseTrainingHistory trainingHistory = new HorseTrainingHistory(ID, trainingList.getNext());
                        trainingDetails(trainingHistory);
                    } 
                }
                reportSeparator();
                reportSection("Event History", "");
                HorseEventHistoryList eventList = new HorseEventHistoryList(ID);
                if (eventList.getCounter() > 0){
                    columns = new String[]{"Date", "Event Type", "Location", "Rider", "Place"};
                    widths = new Integer[]{80, 100, 100, 100, 300};
                    reportTableHeader(columns,widths);
                    for (int j=0; j<eventList.getCounter(); j++){
                        HorseEventHistory eventHistory = new HorseEventHistory(ID, eventList.getNext());
                        eventDetails(eventHistory);
                    } 
                }
                // The closing separator ends this horse's block before the next horse in the list.
                reportSeparator();
            }
        }
    }

    /**
     * Writes the label/value block for the current horse, then Markings and Brands as subsections
     * in the same layout. widths must be reset here because the previous horse's Event History
     * left five widths in the field, and reportRow passes the field as it stands.
     */
    private void baseDetails(){
        columns = new String[]{" ", " "};
        
        widths = new Integer[]{150, 680};

        reportRow("ID",                     ID.toString());
        reportRow("Name",                   horse.getHorseName());
        reportRow("Stable Name",            horse.getHorseStableName());
        if (horse.anyPhotos()){
            // Newest first, so the first record the list returns is the photo added last.
            HorsePhotoHistoryList historyList = new HorsePhotoHistoryList(ID, "PhotoNumber DESC", "");
            // getNext is taken once, so only the first record in that order is shown.
            int n = historyList.getNext();
            HorsePhotoHistory history = new HorsePhotoHistory(n);
            addTextReportRow("Latest Photo", 2, new ImageIcon(history.getPhoto()).getImage());
            // The last table row, which addTextReportRow has just added, takes its height from the
            // stored photo height. That text must parse as a decimal int, or parseInt throws
            // NumberFormatException out of the constructor.
            reportTable.setRowHeight(reportTable.getRowCount()-1, Integer.parseInt(history.getPhotoHeight()));
        }
        reportRow("Breed",                  horse.getHorseBreed());
        reportRow("Colour",                 horse.getHorseColour());
        reportRow("Sex",                    horse.getHorseSex());
        reportRow("Status",                 horse.getHorseStatus());
        reportRow("Sire",                   horse.getHorseSire());
        reportRow("Dam",                    horse.getHorseDam());
        reportRow("Breeder",                horse.getHorseBreeder());
        reportRow("Registration 1",         horse.getHorseBreedRegistration1());
        reportRow("Registration 2",         horse.getHorseBreedRegistration2());
        reportRow("Current Owner",          horse.getHorseOwner());
        reportRow("Purchased From",         horse.getHorsePurchasedFrom());
        reportRow("Purchase Price",         horse.getHorsePurchasePrice());
        reportRow("Purchase Date",          horse.getHorsePurchaseDateFormatted());
        reportRow("Date of Birth",          horse.getHorseBirthDateFormatted());
        reportRow("Age",                    horse.getHorseAge());
        reportRow("Standard Age",           horse.getHorseStandardAge());
        reportRow("Height",                 horse.getHorseHeight());
        reportRow("Weight",                 horse.getHorseWeight());
        reportRow("Microchip Number",       horse.getHorseMicrochipNumber());
        reportRow("Notes",                  horse.getHorseNotes());
        reportRow("Date Died",              horse.getHorseDateDiedFormatted());
        reportRow("Date Sold",              horse.getHorseDateSoldFormatted());
        reportRow("Sold To",                horse.getHorseSoldTo());
        reportRow("Sale Price",             horse.getHorseSalePrice());
        reportSeparator();
        reportSection("Markings", "");
        reportRow("Face",                   horse.getHorseFaceMarkings());
        reportRow("Left Fore Leg",          horse.getHorseLegMarkingsLF());
        reportRow("Right Fore Leg",         horse.getHorseLegMarkingsRF());
        reportRow("Left Hind Leg",          horse.getHorseLegMarkingsLH());
        reportRow("Right Hind Leg",         horse.getHorseLegMarkingsRH());
        reportRow("Other Marks",            horse.getHorseIDMarks());
        reportSeparator();
        reportSection("Brands", "");
        reportRow("Brand",                  horse.getHorseBrand());
        // Each brand image row appears only when its image data is non-null, and it gets a fixed
        // height of 200 whatever the image size.
        if (horse.getHorseBrand1() != null){
            addTextReportRow("Brand 1", 2, new ImageIcon(horse.getHorseBrand1()).getImage());
            reportTable.setRowHeight(reportTable.getRowCount()-1, 200);
        }
        if (horse.getHorseBrand2() != null){
            addTextReportRow("Brand 2", 2, new ImageIcon(horse.getHorseBrand2()).getImage());
            reportTable.setRowHeight(reportTable.getRowCount()-1, 200);
        }
    }
    
    /**
     * Like the other row helpers, this overwrites the columns field with cell values and passes
     * the widths set by its section, here 80, 150, 150 and 300.
     */
    private void ownerDetails(HorseOwnerHistory anOwner){
        columns = new String[]{anOwner.getRecordDateFormatted(), anOwner.getOwner(), anOwner.getNewOwner(),
                anOwner.getNotes()};
        reportDetail(columns, widths);
    }

    /**
     * Lays the pedigree out as a sideways bracket of 31 rows over five columns of 200. The horse
     * sits alone in G1 on the middle row, 16. Each name sits midway between the two names it spans
     * in the next column. For example, G2Sire is on row 8, between the G3 names on rows 4 and 12,
     * and G5 fills every odd row from 1 to 31. Blank cells are runs of spaces.
     */
    private void pedigreeDetails(HorsePedigree p){
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire1()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Sire1(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam1()}, widths);
        reportDetail(new String[]{"            ", "            ", p.getG3Sire1(), "            ", "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire2()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Dam1(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam2()}, widths);
        reportDetail(new String[]{"            ", p.getG2Sire(), "            ", "            ", "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire3()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Sire2(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam3()}, widths);
        reportDetail(new String[]{"            ", "            ", p.getG3Dam1(), "            ", "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire4()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Dam2(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam4()}, widths);
        // The horse's own name comes from the shared horse field, not from the pedigree record.
        reportDetail(new String[]{horse.getHorseName(), "            ", "            ", "            ", "       "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire5()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Sire3(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam5()}, widths);
        reportDetail(new String[]{"            ", "            ", p.getG3Sire2(), "            ", "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire6()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Dam3(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam6()}, widths);
        reportDetail(new String[]{"            ", p.getG2Dam(), "            ", "            ", "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire7()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Sire4(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam7()}, widths);
        reportDetail(new String[]{"            ", "            ", p.getG3Dam2(), "            ", "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Sire8()}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", p.getG4Dam4(), "            "}, widths);
        reportDetail(new String[]{"            ", "            ", "            ", "            ", p.getG5Dam8()}, widths);
    }
    
    /**
     * Three cells, matching the 80, 250 and 450 widths set by the Health History header.
     */
    private void healthDetails(HorseHealthHistory anHealth){
        columns = new String[]{anHealth.getRecordDateFormatted(), anHealth.getIncidentType(), anHealth.getIncidentDescription()};
        reportDetail(columns, widths);
    }

    /**
     * The text cell is an HTML table in which a 5px spacer comes before date, caption and notes,
     * set at 80, 100 and 250. The thumbnail goes in the same row, and that row is then set to
     * height 120.
     */
    private void photoDetails(HorsePhotoHistory aPhoto){
        String text = "<html><table><tr><td width='5px'>&nbsp</td><td align='LEFT' width='80px'>" + aPhoto.getRecordDateFormatted() + "</td>"+
                        "<td align='LEFT' width='100px'>" + aPhoto.getCaption() + "</td>"+
                        "<td align='LEFT' width='250px'>" + aPhoto.getPhotoNotes() + "</td>"+
                        "</tr></table></html>";

        addTextReportRow(text, 2, new ImageIcon(aPhoto.getThumbnail()).getImage());
        reportTable.setRowHeight(reportTable.getRowCount()-1, 120);
    }

    /**
     * Five cells, matching the Feed History widths of 80, 100, 100, 100 and 300.
     */
    private void dietDetails(HorseDietHistory aDiet){
        columns = new String[]{aDiet.getRecordDateFormatted(), aDiet.getFeed(), aDiet.getAmountPerDay(),
                aDiet.getSupplements(), aDiet.getDietNotes()};
        reportDetail(columns, widths);
    }

    /**
     * Six cells for the six Farrier History widths, with the notes cell given 200.
     */
    private void farrierDetails(HorseFarrierHistory aFarrier){
        columns = new String[]{aFarrier.getRecordDateFormatted(), aFarrier.getFarrier(), aFarrier.getTrimmed(),
                aFarrier.getReset(), aFarrier.getNewShoes(), aFarrier.getNotes()};
        reportDetail(columns, widths);
    }

    /**
     * Five cells, matching the Training History widths, with 300 for the description.
     */
    private void trainingDetails(HorseTrainingHistory aTraining){
        columns = new String[]{aTraining.getRecordDateFormatted(), aTraining.getTrainingType(), aTraining.getRider(),
                aTraining.getTrainer(), aTraining.getDescription()};
        reportDetail(columns, widths);
    }

    /**
     * Five cells, matching the Event History widths. This section leaves the five-column widths
     * behind for the next horse.
     */
    private void eventDetails(HorseEventHistory anEvent){
        columns = new String[]{anEvent.getRecordDateFormatted(), anEvent.getEventType(), anEvent.getEventLocation(),
                anEvent.getEventRider(), anEvent.getPlace()};
        reportDetail(columns, widths);
    }

    /**
     * Used by baseDetails for each labelled value. It relies on widths holding the two-column
     * 150/680 pair that baseDetails sets first.
     */
    private void reportRow(String label, String value){
        columns = new String[]{label, value};
        reportDetail(columns, widths);
    }
    
}
