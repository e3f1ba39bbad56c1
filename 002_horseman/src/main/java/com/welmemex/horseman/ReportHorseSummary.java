/*
 * Builds a single table with one row per horse the filters select, giving number, display name,
 * breed, colour, sex, display age and status. The constructor sets the seven headings and widths,
 * then createReport prints the header once and adds a detail row for each ID from the HorseList.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.JTable;

public class ReportHorseSummary extends Report {

    public ReportHorseSummary(JTable aTable, Filters aFilters) {
        super(aTable);

        Log.debug("ReportHorseSummary");
        
        reportName = "Horse Summary Report";

        columns    = new String[7];
        columns[0] = "ID";
        columns[1] = "Name";
        columns[2] = "Breed";
        columns[3] = "Colour";
        columns[4] = "Sex";
        columns[5] = "Age";
        columns[6] = "Status";

        widths    = new Integer[7];
        widths[0] = 35;
        widths[1] = 80;
        widths[2] = 120;
        widths[3] = 120;
        widths[4] = 150;
        widths[5] = 80;
        widths[6] = 80;
        createReport(aFilters);
    }
    
    private void createReport(Filters aFilters){
        Log.debug("ReportHorseSummary.createReport");
        
        reportHeader(reportName);
        reportSeparator();
        reportTableHeader(columns,widths);
        HorseList horseList = new HorseList(aFilters);
        for (int i=0; i<horseList.getCounter(); i++){
            int HorseId = horseList.getNext();
            Horse horse = new Horse(HorseId);
            // The header is already printed, so the columns field can be reused for each row's
            // cells. The horse number, not the list ID, fills the ID column.
            columns = new String[]{Integer.valueOf(horse.getHorseNumber()).toString(), horse.getHorseDisplayName(),
                    horse.getHorseBreed(), horse.getHorseColour(), horse.getHorseSex(), horse.getHorseDisplayAge(),
                    horse.getHorseStatus()};
            reportDetail(columns, widths);
        }
    }
    
}
