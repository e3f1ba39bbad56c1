package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class ReportsTest {

    /** Chooses report row with the selector set to value, and returns the report's text. */
    private static String report(HorseManGUI gui, int row, JComboBox selector, String value) throws Exception {
        TestSupport.onEventThread(() -> {
            gui.reportListTable.clearSelection();
            gui.loadingSelectors = true;
            selector.setSelectedItem(value);
            gui.loadingSelectors = false;
            gui.reportListTable.setRowSelectionInterval(row, row);
        });
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < gui.reportTable.getRowCount(); i++) text.append(((JLabel) gui.reportTable.getValueAt(i, 0)).getText()).append('\n');
        return text.toString();
    }

    private static void shows(String report, String shown, String left) {
        assertTrue(report.contains(shown), shown + " missing from " + report);
        if (left != null) assertFalse(report.contains(left), left + " shown in " + report);
    }

    @Test
    void eachReportShowsTheRowsItsFilterChooses() throws Exception {
        TestData.fill();
        TestSupport.answerDialogs(JOptionPane.OK_OPTION);
        Settings.setowner("Jane Rider");
        HorseManGUI gui = new HorseManGUI();
        gui.setVisible(true);

        String detail = report(gui, 0, gui.horseSelector, "Lightning Stable");
        shows(detail, "Lightning Owner", "Thunder");
        shows(detail, "Lightning Sire", null);
        shows(detail, "Lightning Health", null);
        shows(detail, "Lightning Training", null);
        assertFalse(report(gui, 0, gui.horseSelector, "Any Horse").contains("Owner"));

        shows(report(gui, 1, gui.breedSelector, "Arabian"), "Thunder", "Lightning Stable");
        shows(report(gui, 1, gui.breedSelector, "Any Breed"), "Thunder", null);
        shows(report(gui, 1, gui.colourSelector, "Grey"), "Lightning", "Thunder");
        shows(report(gui, 1, gui.colourSelector, "Any Colour"), "Thunder", null);
        shows(report(gui, 1, gui.sexSelector, "Mare"), "Lightning", "Thunder");
        shows(report(gui, 1, gui.sexSelector, "Any Sex"), "Thunder", null);
        shows(report(gui, 1, gui.statusSelector, "Sold"), "Lightning", "Thunder");
        shows(report(gui, 1, gui.statusSelector, "Any Status"), "Thunder", null);
        shows(report(gui, 1, gui.statusSelector, "Any Status"), "Lightning", null);

        shows(report(gui, 2, gui.assetTypeSelector, "Tack"), "Saddle", "Float");
        shows(report(gui, 2, gui.assetTypeSelector, "Any Asset Type"), "Saddle", null);
        shows(report(gui, 2, gui.conditionSelector, "Poor"), "Float", "Saddle");
        shows(report(gui, 2, gui.conditionSelector, "Any Condition"), "Float", null);
        shows(report(gui, 2, gui.conditionSelector, "Any Condition"), "Saddle", null);

        shows(report(gui, 3, gui.personTypeSelector, "Vet"), "Vera Vet", "Sam Smith");
        shows(report(gui, 3, gui.personTypeSelector, "Any Type"), "Vera Vet", null);
        shows(report(gui, 3, gui.personTypeSelector, "Any Type"), "Sam Smith", null);

        shows(report(gui, 4, gui.statusSelector, "Normal"), "Thunder Feed", "Lightning Stable");
        shows(report(gui, 4, gui.statusSelector, "Any Status"), "Thunder Feed", "Lightning Stable");
        gui.dispose();
    }
}
