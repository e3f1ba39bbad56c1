/*
 * Lists each horse's diet as a Feed Roster, one tall row per horse with row colours alternating
 * between white and grey. The Status filter chooses which horses are loaded, "Any Status" loads
 * all of them, and then only horses whose status reads Normal are printed. For each horse the
 * first entry returned by its diet history list is shown, and horses without a daily amount are
 * skipped.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.JTable;

public class ReportFeedRoster extends Report {

    /**
     * One alignment per column, shared by the heading row and every detail row.
     */
    String[] alignments;
    /**
     * Background for the next printed row; it alternates after each row actually added.
     */
    String rowColour = "White";

    public ReportFeedRoster(JTable _reportTable, Filters _filters) {
        super(_reportTable);
        Log.debug("ReportFeedRoster");
        reportName = "Feed Roster";

        String[] _columns = {"ID", "Name", "Feed Type", "Amount/Day", "Supplements", "Notes"};
        Integer[] _width = {30, 100, 100, 100, 200, 200};
        String[] _alignments = {"LEFT", "LEFT", "LEFT", "LEFT", "LEFT", "LEFT"};

        columns = _columns;
        widths = _width;
        alignments = _alignments;

        createReport(_filters);
    }

    private void createReport(Filters _filters) {
        Log.debug("ReportFeedRoster.createReport");
        reportHeader(reportName);
        reportSeparator();
        reportTableHeader(columns, widths, alignments);

       // single quotes are doubled so the filter value stays a SQL literal
       HorseList horseList = new HorseList("HorseNumber", "HorseStatus='" + String.valueOf(_filters.getFilter("Status")).replace("'", "''") + "'");

        // "Any Status" swaps in an unfiltered list, discarding the filtered one built just before.
        if (_filters.getFilter("Status").equalsIgnoreCase("Any Status")) {
           horseList = new HorseList();
       }

        for (int row = 0; row < horseList.getCounter(); row++) {
            int ID = horseList.getNext();
            Horse horse = new Horse(ID);

            // Whatever status the filter chose, only horses whose own status is Normal reach the
            // report, so another status gives an empty roster.
            if(horse.getHorseStatus().equalsIgnoreCase("Normal"))
            {
                HorseDietHistoryList list = new HorseDietHistoryList(ID);
                if(list.getCounter()>0)
                {
                    // Only the first diet entry id from the list is used for each horse.
                    HorseDietHistory diet = new HorseDietHistory(ID,list.getNext());
                    // A diet with an empty amount per day adds no row and does not advance the
                    // colour.
                    if(!diet.getAmountPerDay().isEmpty())
                    {

                        String[] Columns = {Integer.valueOf(horse.getHorseNumber()).toString(), horse.getHorseDisplayName(), diet.getFeed(), diet.getAmountPerDay(), diet.getSupplements(), diet.getDietNotes()};

                        columns = Columns;

                        reportDetail(columns, widths, alignments, rowColour);

                        // The row just added is made 100 pixels tall so longer supplements and
                        // notes can wrap.
                        reportTable.setRowHeight(reportTable.getRowCount()-1, 100);

                        // Switching colour only after a printed row keeps the stripes alternating
                        // even when horses are skipped.
                        if(rowColour.equalsIgnoreCase("White"))
                         {
                            rowColour="#d0d0d0";
                         }else{
                             rowColour="White";
                         }

                    }

                }
            }

        }
    }
}
