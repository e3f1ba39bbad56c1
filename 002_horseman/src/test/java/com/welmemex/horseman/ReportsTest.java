/*
 * Drives the reports screen of the main window over the data from TestData, with a few extra
 * changes made first. For each report and filter value, report sets the filter, selects the report
 * row and searches the text of every label in the report. The checks cover both a specific value
 * and the "Any" value of each selector.
 */
package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ReportsTest {

    /**
     * Sets selector to value, chooses report row in the list as a user would, and checks the
     * report's rows hold every text in shown and none in left.
     */
    private static void report(HorseManGUI gui, int row, JComboBox selector, String value, String[] shown, String... left) throws Exception {
        // The selection is cleared first, so that choosing the same row again still counts as a
        // change and the report is rebuilt with the new filter value.
        TestSupport.onEventThread(() -> {
            gui.reportListTable.clearSelection();
            selector.setSelectedItem(value);
            gui.reportListTable.setRowSelectionInterval(row, row);
        });
        // A non-editable combo box ignores items that are not in its list, so this catches a
        // filter value that the selector does not offer.
        assertEquals(value, selector.getSelectedItem());
        StringBuilder text = new StringBuilder();
        // The labels' texts are joined into one string, so each expected text may sit in any row.
        for (int i = 0; i < gui.reportTable.getRowCount(); i++) text.append(((JLabel) gui.reportTable.getValueAt(i, 0)).getText());
        for (String s : shown) assertTrue(text.toString().contains(s), s + " missing from report " + row + " for " + value);
        for (String s : left) assertFalse(text.toString().contains(s), s + " shown in report " + row + " for " + value);
    }

    /**
     * Lets the texts that must be shown be passed as an array ahead of the varargs texts that must
     * be left out.
     */
    private static String[] of(String... texts) {
        return texts;
    }

    @Test
    void eachReportShowsTheRowsItsFilterChooses() throws Exception {
        TestData.fill();
        // Stored in the yyyy-MM-dd form. Report 0 must show it as 04/05/2020 and never in the
        // stored form.
        Horse lightning = new Horse(TestData.horses[1]);
        lightning.setHorsePurchaseDate("2020-05-04");
        lightning.update();
        HorsePedigree pedigree = new HorsePedigree(TestData.horses[1]);
        pedigree.setG5Dam4("Lightning D4");
        pedigree.update();
        // A second, 60-pixel-wide photo for Lightning, added after the 40-wide one from TestData.
        // The Latest Photo row must show this newer one.
        HorsePhotoHistory newer = new HorsePhotoHistory();
        newer.setHorseNumber(TestData.horses[1]); newer.setPhoto(TestData.png(60, 50)); newer.setPhotoHeight("50"); newer.insert();
        Settings.setowner("Jane Rider");
        HorseManGUI gui = new HorseManGUI();
        gui.setVisible(true);
        // Screen 5 holds the report list and report table used below.
        TestSupport.onEventThread(() -> gui.screens.setSelectedIndex(5));

        report(gui, 0, gui.horseSelector, "Lightning Stable", of("Lightning Owner", "Lightning Sire", "Lightning D4", "Lightning Health", "Lightning Training", "2 kg", "04/05/2020"), "Thunder", "2020-05-04");
        int row = 0;
        while (!((JLabel) gui.reportTable.getValueAt(row, 0)).getText().equals("Latest Photo")) row++;
        assertEquals(60, ((JLabel) gui.reportTable.getValueAt(row, 0)).getIcon().getIconWidth());
        report(gui, 0, gui.horseSelector, "Any Horse", of("Lightning Owner", "Thunder Owner"));
        // Report 1 lists horses by breed, colour, sex and status. Each filter leaves out the horse
        // that does not match.
        report(gui, 1, gui.breedSelector, "Arabian", of("Thunder Sta"), "Lightning");
        report(gui, 1, gui.breedSelector, "Any Breed", of("Thunder Sta", "Lightning St"));
        report(gui, 1, gui.colourSelector, "Grey", of("Lightning St"), "Thunder");
        report(gui, 1, gui.colourSelector, "Any Colour", of("Thunder Sta", "Lightning St"));
        report(gui, 1, gui.sexSelector, "Mare", of("Lightning St"), "Thunder");
        report(gui, 1, gui.sexSelector, "Any Sex", of("Thunder Sta", "Lightning St"));
        report(gui, 1, gui.statusSelector, "Sold", of("Lightning St"), "Thunder");
        report(gui, 1, gui.statusSelector, "Any Status", of("Thunder Sta", "Lightning St"));
        report(gui, 2, gui.assetTypeSelector, "Saddle", of("Saddle"), "Float");
        report(gui, 2, gui.assetTypeSelector, "Any Asset Type", of("Saddle", "Float"));
        report(gui, 2, gui.conditionSelector, "Damaged", of("Float"), "Saddle");
        report(gui, 2, gui.conditionSelector, "Any Condition", of("Saddle", "Float"));
        report(gui, 3, gui.personTypeSelector, "Veterinarian", of("Vera Vet", "555-Vera"), "Sam Smith");
        report(gui, 3, gui.personTypeSelector, "Any Type", of("Vera Vet", "Sam Smith"));
        // Report 4 is left out for Lightning's feed even with Any Status, while Thunder's feed and
        // its 2 kg amount show.
        report(gui, 4, gui.statusSelector, "Normal", of("Thunder Feed", "2 kg"), "Lightning");
        report(gui, 4, gui.statusSelector, "Any Status", of("Thunder Feed"), "Lightning");
        gui.dispose();
    }
}
