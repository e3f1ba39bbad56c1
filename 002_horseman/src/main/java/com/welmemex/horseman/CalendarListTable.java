/*
 * Shows calendar follow-ups in a Swing JTable backed by an in-memory, read-only model. The
 * constructor stores the table and a CalendarList, then installs the model, column widths and a
 * row sorter. It fills the rows from the list when the list has entries, then hides the ID column
 * from view while keeping it in the model. populateTable rebuilds every row by loading a health or
 * farrier history for each list ID and writing its type, horse, due date and ID cells. The table
 * and column references are static and each construction overwrites them, so the static
 * getCalendarRow searches the most recently built table.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import java.awt.Font;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * This class populates the Calendar table in the Calendar form
 */
public class CalendarListTable {
    /**
     * Column handles are taken from the model's column order. After the ID column is removed from
     * view, idCol still gives model index 2 for reading and writing IDs.
     */
    private static TableColumn idCol;
    private static TableColumn typeCol;
    private static TableColumn horseCol;
    private static TableColumn dateCol;
    /**
     * Static so that the static getCalendarRow can reach it; each new instance replaces it.
     */
    private static JTable CalendarTable;
    private CalendarList CalendarList;
    public static final Font textFont = new Font("Arial", Font.PLAIN, 12);

    public CalendarListTable(JTable aT, CalendarList list) {
        Log.logDebug("CalendarListTable.constructor");
        CalendarTable = aT;
        CalendarList = list;
        // createCalendarTable configures and returns the same JTable, so this reassignment leaves
        // the reference unchanged.
        CalendarTable = createCalendarTable();
    }

    // define and create the Calendar table

    private JTable createCalendarTable() {
        Log.logDebug("CalendarListTable.createCalendarTable");
        CalendarTable.setModel(new CalendarTableModel());
        CalendarTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        CalendarTable.setRowHeight(25);
        CalendarTable.setFont(textFont);
        TableColumnModel cm = CalendarTable.getColumnModel();
        int i = 0;
        // Model column order is Due Date, Type, ID, Horse, so these calls bind dateCol=0,
        // typeCol=1, idCol=2 and horseCol=3. Reordering columnNames changes which handle gets
        // which column.
        dateCol = cm.getColumn(i++);
        typeCol = cm.getColumn(i++);
        idCol = cm.getColumn(i++);
        horseCol = cm.getColumn(i++);
        idCol.setPreferredWidth(15);
        idCol.setMinWidth(15);
        typeCol.setPreferredWidth(80);
        horseCol.setPreferredWidth(150);
        dateCol.setPreferredWidth(50);
        CalendarTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // support sorting on all columns
        TableModel tm = CalendarTable.getModel();
        CalendarTableModel AnimalTM = (CalendarTableModel) tm;
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(AnimalTM);
        CalendarTable.setRowSorter(sorter);
        for (int j = 0; j < CalendarTable.getColumnModel().getColumnCount(); j++) {
            sorter.setSortable(j, true);
        }
        // IDs are stored as Integer objects and the model reports every column as Object, so this
        // comparator is what gives numeric order, putting 9 before 10; a text comparison would put
        // 10 first.
        Comparator<Integer> IDComparator = new Comparator<Integer>() {
            @Override
            public int compare(Integer i1, Integer i2) {
                return i1.compareTo(i2);
            }
        };
        sorter.setComparator(idCol.getModelIndex(), IDComparator);
        // Rows are filled only when the list holds entries; an empty list leaves the model at zero
        // rows.
        if (CalendarList.getCounter() > 0) {
            populateTable();
        }
        // hide the ID column
        CalendarTable.removeColumn(cm.getColumn(idCol.getModelIndex()));
        return CalendarTable;
    }

    public void populateTable() {
        Log.logDebug("CalendarListTable.populateTable");
        TableModel tm = CalendarTable.getModel();
        CalendarTableModel CalendarTM = (CalendarTableModel) tm;
        // Replaces the row array with counter rows of nulls, so a row whose record has no
        // follow-up date stays null in every cell.
        CalendarTM.setRowCount(CalendarList.getCounter());

        for (int row = 0; row < CalendarList.getCounter(); row++) {
            // Each row takes the next ID from the list, one getNext call per row, so rows follow
            // the list's order.
            int CalendarId = CalendarList.getNext();
            // retrieve current Calendar
            if (CalendarList.getCurrentName().equalsIgnoreCase("Health")) {
                HorseHealthHistory history = new HorseHealthHistory(CalendarId);
                if (!history.getFollowUpDate().isEmpty()) {
                    Horse horse = new Horse(history.getHorseNumber());
                    CalendarTM.setValueAt(history.getIncidentType(), row, typeCol.getModelIndex());
                    CalendarTM.setValueAt(horse.getHorseDisplayName(), row, horseCol.getModelIndex());
                    CalendarTM.setValueAt(history.getFollowUpDateFormatted(), row, dateCol.getModelIndex());
                    CalendarTM.setValueAt(CalendarId, row, idCol.getModelIndex());
                }
            } else if (CalendarList.getCurrentName().equalsIgnoreCase("Farrier")) {
                HorseFarrierHistory history = new HorseFarrierHistory(CalendarId);
                if (!history.getFollowUpDate().isEmpty()) {
                    Horse horse = new Horse(history.getHorseNumber());
                    // Farrier records supply no incident type, so the Type cell holds fixed text.
                    CalendarTM.setValueAt("Farrier", row, typeCol.getModelIndex());
                    CalendarTM.setValueAt(horse.getHorseDisplayName(), row, horseCol.getModelIndex());
                    CalendarTM.setValueAt(history.getFollowUpDateFormatted(), row, dateCol.getModelIndex());
                    CalendarTM.setValueAt(CalendarId, row, idCol.getModelIndex());
                }
            }
        }
        // setRowCount fires no model event, so it is fired and the view is refreshed here after the
        // rows are replaced.
        CalendarTM.fireTableDataChanged();
        CalendarTable.updateUI();
    }

    /**
     * Scans the model rather than the sorted view, parsing each ID cell's text as an int. It
     * returns the first matching model row, or -1 after logging. Example: with IDs 7, 12 and 30, a
     * search for 12 returns 1.
     */
    private static int getCalendarRow(int CalendarID) {

        // find the row number for the CalendarID
        CalendarTableModel CalendarTM = (CalendarTableModel) CalendarTable.getModel();
        int CalendarRow = -1;
        for (int row = 0; row < CalendarTM.getRowCount(); row++) {
            String CalendarTableCalendarIDString = CalendarTM.getValueAt(row, idCol.getModelIndex()).toString();
            int CalendarTableCalendarID = Integer.parseInt(CalendarTableCalendarIDString);
            if (CalendarTableCalendarID == CalendarID) {
                CalendarRow = row;
                break;
            }
        }
        if (CalendarRow == -1) {
            Log.logDebug("CalendarListTable.getCalendarRow..CalendarId not found in CalendarList");
        }
        return CalendarRow;
    }

    private class CalendarTableModel extends AbstractTableModel {
        final String[] columnNames = {"Due Date", "Type", "ID", "Horse"};
        /**
         * Starts with zero rows; setRowCount, addRow and deleteRow each replace the whole array
         * rather than editing it in place.
         */
        Object[][] rowData = new Object[0][columnNames.length];

        @Override
        public String getColumnName(int col) {
            String returnValue = null;
            returnValue = columnNames[col];
            return returnValue;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public int getColumnCount() {
            int returnValue = 0;
            returnValue = columnNames.length;
            return returnValue;
        }

        public int getRowCount() {
            return rowData.length;
        }

        /**
         * Negative counts are ignored; any other count discards all old rows. No event is fired
         * here.
         */
        private void setRowCount(int newRowCount) {
            if (newRowCount > -1) {
                rowData = new Object[newRowCount][columnNames.length];
            }
        }

        /**
         * Grows the array by one empty row at the end and returns that row's index, so three rows
         * give index 3. No event is fired.
         */
        private int addRow() {
            // resize the array
            Object[][] newData = new Object[rowData.length + 1][columnNames.length];
            System.arraycopy(rowData, 0, newData, 0, rowData.length);
            rowData = newData;
            return newData.length - 1;
        }

        private void deleteRow(int CalendarID) {
            // the row holding the ID is left out; with no such row nothing changes
            int deletedRow = getCalendarRow(CalendarID);
            if (deletedRow == -1) {
                return;
            }
            // resize the array
            int newRowCount = 0;
            Object[][] oldData = rowData;
            // Copies every row except deletedRow, keeping their order. Deleting row 1 of four
            // keeps old rows 0, 2 and 3 as new rows 0, 1 and 2.
            Object[][] newData = new Object[(rowData.length - 1)][columnNames.length];
            for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++) {
                if (oldRowCount != deletedRow) {
                    System.arraycopy(oldData[oldRowCount], 0, newData[newRowCount], 0, columnNames.length);
                    newRowCount++;
                }
            }
            rowData = newData;
            fireTableRowsDeleted(deletedRow, deletedRow);
        }

        @Override
        public Object getValueAt(int row, int col) {
            Object returnValue = null;
            // With no rows, a placeholder text is returned for any cell instead of indexing the
            // empty array.
            if (getRowCount() == 0)
                return "empty table";
            returnValue = rowData[row][col];
            return returnValue;
        }

        public void setValueAt(Object value, int row, int col) {
            // store the value in the local table
            rowData[row][col] = value;
            // An IndexOutOfBoundsException raised while notifying listeners is swallowed; the
            // value is already stored.
            try {
                fireTableCellUpdated(row, col);
            } catch (java.lang.IndexOutOfBoundsException e1) {

            }
        }
    }
}
