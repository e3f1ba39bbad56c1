/*
 * Keeps a Swing JTable of horses in step with the Horses database table through a private
 * in-memory table model. Construction installs the model, fixes column widths and loads the rows:
 * a count query sizes the grid, then each HorseNumber in ascending order is turned into a Horse
 * whose fields fill one row. After that, the static insert, update and delete methods change
 * single rows without going back to the database, and filterHorseTable applies the filter strings
 * stored by the setters. The table, column references and filters are all static fields, so every
 * instance and the static methods share one table, and the constructor must run before any static
 * method is called.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.LabelRenderer;
import com.welmemex.utilities.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Class to manage GUI representation of the HorseList
 * This synchronises the table presented to the user with the database
 */
public class HorseList {
    /**
     * Captured in createHorseTable; each column's model index says where a Horse field is written
     * and which column a filter tests.
     */
    private static TableColumn idCol;
    private static TableColumn nameCol;
    private static TableColumn breedCol;
    private static TableColumn colourCol;
    private static TableColumn sexCol;
    private static TableColumn ageCol;
    private static TableColumn propertyCol;
    private static TableColumn ownerCol;

    /**
     * An empty string or All, in any case, means no restriction on that column.
     */
    private static String personFilter = "";
    private static String propertyFilter = "";
    private static String statusFilter = "";
    private static String breedFilter = "";
    private static String colourFilter = "";
    private static String sexFilter = "";

    private static Statement stmt;

    private static JTable horseTable;

    /**
     * The table must be stored in the shared static field first, because createHorseTable reads
     * horseTable rather than taking a parameter.
     */
    public HorseList(JTable table) {
        Log.logDebug("HorseList.constructor");
        horseTable = table;
        stmt = null;
        horseTable = createHorseTable();

    }

    /**
     * Each call installs a fresh empty model on horseTable and then reloads every row from the
     * database, so earlier rows are replaced.
     */
    public JTable createHorseTable() {
        Log.logDebug("HorseList.createHorseTable");
        stmt = null;

        horseTable.setModel(new HorseTableModel());

        // Get a temp reference to each of the columns in the table model
        int i = 0;
        // Columns are taken by position, so this order must match columnNames in HorseTableModel:
        // ID, Name, Breed, Colour, Sex, Age, Property, Owner. A model with fewer than eight
        // columns would make getColumn throw.
        idCol = horseTable.getColumnModel().getColumn(i++);
        nameCol = horseTable.getColumnModel().getColumn(i++);
        breedCol = horseTable.getColumnModel().getColumn(i++);
        colourCol = horseTable.getColumnModel().getColumn(i++);
        sexCol = horseTable.getColumnModel().getColumn(i++);
        ageCol = horseTable.getColumnModel().getColumn(i++);
        propertyCol = horseTable.getColumnModel().getColumn(i++);
        ownerCol = horseTable.getColumnModel().getColumn(i++);

        // ID is held at exactly 30 pixels; the other columns below get only a preferred and a
        // maximum width, and Breed gets no limits here.
        idCol.setPreferredWidth(30);
        idCol.setMaxWidth(30);
        idCol.setMinWidth(30);

        nameCol.setPreferredWidth(100);
        nameCol.setMaxWidth(100);

        colourCol.setPreferredWidth(150);
        colourCol.setMaxWidth(150);

        sexCol.setPreferredWidth(100);
        sexCol.setMaxWidth(100);

        ageCol.setMaxWidth(70);
        ageCol.setPreferredWidth(70);

        ownerCol.setMaxWidth(70);
        ownerCol.setPreferredWidth(70);

        propertyCol.setMaxWidth(110);
        propertyCol.setPreferredWidth(110);

        // Render the name column as labels
        nameCol.setCellRenderer(new LabelRenderer());

        // Allow only one row to be selected at a time
        horseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Load the rows from the database
        updateHorseResultSet();

        return horseTable;
    }

    /**
     * Rebuilds the model in two passes: a count query sizes the grid and discards all old rows,
     * then HorseNumber values are read in ascending order and each becomes a Horse whose fields
     * fill one row. If the second query returns fewer rows than counted, the trailing rows stay
     * null; any extra rows are ignored because the loop stops at the row count. An SQL failure in
     * either pass is only logged, and listeners are still notified at the end.
     */
    public void updateHorseResultSet() {
        Log.logDebug("HorseList.updateHorseResultSet");
        Object tm;
        tm = horseTable.getModel();
        HorseTableModel HorseTM = (HorseTableModel) tm;
        Connection con = com.welmemex.utilities.DBConnection.getConnection();

        try {
            // First find the number of rows in the horseList table and set the tableModel based on that
            stmt = DBConnection.getConnection().createStatement();
            ResultSet rs = stmt.executeQuery("SELECT count(*) AS HorseRowCount FROM Horses");
            // Assumes the count query returns one row; getInt(1) and getInt with the HorseRowCount
            // alias read the same value.
            rs.next();
            Log.logDebug("HorseList.updateHorseResultSet setting row count to " + rs.getInt(1));
            // and set the table to the correct size based on the number of rows in the result set
            HorseTM.setRowCount(rs.getInt("HorseRowCount"));
        } catch (SQLException sqle2) {
            sqle2.printStackTrace();
            Log.logError("HorseList.updateHorseResultSet SQL Error1", sqle2);
        }

        try {
            // and populate the rows
            PreparedStatement ps = con.prepareStatement("SELECT HorseNumber FROM Horses ORDER BY HorseNumber ", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = ps.executeQuery();

            int row = 0;
            for (row = 0; row < HorseTM.getRowCount(); row++) {
                if (rs.next()) {
                    int HorseId = rs.getInt("HorseNumber");
                    Log.logDebug("HorseList.updateHorseResultSet setting ID to " + HorseId);
                    HorseTM.setValueAt(HorseId, row, idCol.getModelIndex());
                    com.welmemex.horseman.Horse horse = new com.welmemex.horseman.Horse(HorseId);
                    JLabel label = new JLabel(horse.getHorseName());
                    HorseTM.setValueAt(label, row, nameCol.getModelIndex());
                    HorseTM.setValueAt(horse.getHorseColour(), row, colourCol.getModelIndex());
                    HorseTM.setValueAt(horse.getHorseStatus(), row, sexCol.getModelIndex());
                    HorseTM.setValueAt(horse.getHorseBirthDate(), row, ageCol.getModelIndex());
                    HorseTM.setValueAt(horse.getHorseAge(), row, ageCol.getModelIndex());
                    HorseTM.setValueAt(horse.getHorseOwner(), row, ownerCol.getModelIndex());
                    HorseTM.setValueAt(horse.getHorseProperty(), row, propertyCol.getModelIndex());
                    HorseTM.setValueAt(horse.getHorseBreed(), row, breedCol.getModelIndex());
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            Log.logError("HorseList.updateHorseResultSet sql error3", sqle);
        }
        Log.logDebug("HorseList.updateHorseResultSet about to updateUI");
        // Needed because setRowCount swapped in a new array without firing any event; this tells
        // the table and any sorter that every row may have changed.
        HorseTM.fireTableDataChanged();
        horseTable.updateUI();
    }

    /**
     * The setters only store values; nothing on screen changes until filterHorseTable runs.
     */
    public void setPersonFilter(String filter) {
        personFilter = filter;
    }

    public void setPropertyFilter(String filter) {
        propertyFilter = filter;
    }

    public void setStatusFilter(String filter) {
        statusFilter = filter;
    }

    public void setBreedFilter(String filter) {
        breedFilter = filter;
    }

    public void setColourFilter(String filter) {
        colourFilter = filter;
    }

    public void setSexFilter(String filter) {
        sexFilter = filter;
    }

    /**
     * Installs a new TableRowSorter over the current model on every call, and joins the active
     * filters with andFilter so a row must match all of them. Each filter is wrapped in ^ and $ so
     * it must match the whole cell text: a breed filter of Arab keeps Arab but not Arabian. The
     * filter text is used as a regular expression, so characters such as a dot keep their regex
     * meaning.
     */
    public void filterHorseTable() {
        Log.logDebug("HorseList.filterHorseTable");
        Object tm;
        tm = horseTable.getModel();
        boolean filterNeeded = false;
        HorseTableModel HorseTM = (HorseTableModel) tm;
        TableModel tableModel = horseTable.getModel();
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(tableModel);
        horseTable.setRowSorter(sorter);
        try {
            // 5 is only the starting capacity; up to six filters can be added.
            List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(5);

            if (!personFilter.isEmpty() && !personFilter.equalsIgnoreCase("All")) {
                filters.add(RowFilter.regexFilter("^" + personFilter + "$", ownerCol.getModelIndex()));
                filterNeeded = true;
            }
            if (!propertyFilter.isEmpty() && !propertyFilter.equalsIgnoreCase("All")) {
                filters.add(RowFilter.regexFilter("^" + propertyFilter + "$", propertyCol.getModelIndex()));
                filterNeeded = true;
            }
            if (!statusFilter.isEmpty() && !statusFilter.equalsIgnoreCase("All")) {
                // Status and sex filters both test the Sex column, so when both are set a row must
                // match both values.
                filters.add(RowFilter.regexFilter("^" + statusFilter + "$", sexCol.getModelIndex()));
                filterNeeded = true;
            }
            if (!colourFilter.isEmpty() && !colourFilter.equalsIgnoreCase("All")) {
                filters.add(RowFilter.regexFilter("^" + colourFilter + "$", colourCol.getModelIndex()));
                filterNeeded = true;
            }
            if (!breedFilter.isEmpty() && !breedFilter.equalsIgnoreCase("All")) {
                filters.add(RowFilter.regexFilter("^" + breedFilter + "$", breedCol.getModelIndex()));
                filterNeeded = true;
            }
            if (!sexFilter.isEmpty() && !sexFilter.equalsIgnoreCase("All")) {
                filters.add(RowFilter.regexFilter("^" + sexFilter + "$", sexCol.getModelIndex()));
                filterNeeded = true;
            }

            // With no active filter, a null row filter shows every row.
            if (filterNeeded) {
                sorter.setRowFilter(RowFilter.andFilter(filters));
            } else {
                sorter.setRowFilter(null);
            }

        } catch (PatternSyntaxException pse) {
            Log.logDebug("HorseList.createHorseTable Bad regex pattern");
        }
        horseTable.updateUI();
    }


    /**
     * Appends one row at the end of the model; no database access happens here. horseTable and the
     * column fields must already be set by the constructor.
     */
    public static void insert(Horse horse) {
        Log.logDebug("HorseList.insert..HorseNumber=" + horse.getHorseNumber() + " Horse name =" + horse.getHorseName());
        HorseTableModel HorseTM = (HorseTableModel) horseTable.getModel();

        int row = HorseTM.addRow();
        HorseTM.setValueAt(horse.getHorseNumber(), row, idCol.getModelIndex());
        JLabel label = new JLabel(horse.getHorseName());
        HorseTM.setValueAt(label, row, nameCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseColour(), row, colourCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseStatus(), row, sexCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseBirthDate(), row, ageCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseAge(), row, ageCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseOwner(), row, ownerCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseProperty(), row, propertyCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseBreed(), row, breedCol.getModelIndex());
        // Sent after the row is filled so the table and any sorter learn of the new last row in
        // one event.
        HorseTM.fireTableRowsInserted(row, row);

        horseTable.updateUI();
    }

    /**
     * Removes the row whose ID cell equals the horse number; a number not in the table leaves the
     * model unchanged.
     */
    public static void delete(Horse horse) {
        Log.logDebug("HorseList.delete..HorseNumber=" + horse.getHorseNumber() + " Horse name =" + horse.getHorseName());
        HorseTableModel HorseTM = (HorseTableModel) horseTable.getModel();

        HorseTM.deleteRow(horse.getHorseNumber());
        horseTable.updateUI();
    }

    /**
     * Rewrites in place the row located by getHorseRow; the ID cell is left as it was.
     */
    public static void update(Horse horse) {
        Log.logDebug("HorseList.update..HorseNumber=" + horse.getHorseNumber() + " Horse name =" + horse.getHorseName());
        HorseTableModel HorseTM = (HorseTableModel) horseTable.getModel();

        int row = getHorseRow(horse.getHorseNumber());
        JLabel label = new JLabel(horse.getHorseName());
        HorseTM.setValueAt(label, row, nameCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseColour(), row, colourCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseStatus(), row, sexCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseBirthDate(), row, ageCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseAge(), row, ageCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseOwner(), row, ownerCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseProperty(), row, propertyCol.getModelIndex());
        HorseTM.setValueAt(horse.getHorseBreed(), row, breedCol.getModelIndex());

        horseTable.updateUI();
    }

    /**
     * Scans model rows in order, parsing each ID cell's text to an int, and returns the first row
     * equal to HorseID or -1. Rows are model indexes, so sorting or filtering the view does not
     * affect the result. On an empty model the loop never runs and -1 is returned.
     */
    private static int getHorseRow(int HorseID) {
        HorseTableModel HorseTM = (HorseTableModel) horseTable.getModel();
        int HorseRow = -1;
        int row;
        for (row = 0; row < HorseTM.getRowCount(); row++) {
            String HorseTableHorseIDString = HorseTM.getValueAt(row, idCol.getModelIndex()).toString();
            int HorseTableHorseID = Integer.parseInt(HorseTableHorseIDString);
            if (HorseTableHorseID == HorseID) {
                HorseRow = row;
                break;
            }
        }
        if (HorseRow == -1) Log.logDebug("HorseList.getHorseRow..HorseId not found in HorseList");
        return HorseRow;
    }

    /**
     * Fixed eight-column model backed by a plain array indexed rowData[row][col]; cells are never
     * user-editable, so all changes come through the outer class.
     */
    private class HorseTableModel extends AbstractTableModel {
        // Column headings
        final String[] columnNames = {"ID", "Name", "Breed", "Colour", "Sex", "Age", "Property", "Owner"};

        /**
         * Starts with zero rows; setRowCount, addRow and deleteRow each replace the whole array
         * rather than resizing it.
         */
        Object[][] rowData = new Object[0][columnNames.length];

        @Override
        public String getColumnName(int col) {
            String returnValue = null;
            returnValue = columnNames[col];
            return returnValue;
        }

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
         * Negative counts are ignored and leave the old rows; zero gives an empty grid.
         */
        private void setRowCount(int newRowCount) {
            // NB. DO NOT preserve data here...
            if (newRowCount > -1) {
                rowData = new Object[newRowCount][columnNames.length];
            }
        }

        /**
         * Copies the row references into an array one longer and returns the new last index, so
         * with 3 rows it returns 3. It fires no event; the caller does that once the row is
         * filled.
         */
        private int addRow() {
            Object[][] newData = new Object[rowData.length + 1][columnNames.length];
            // Data is grid of the form rowData[row][col] - ie an array of rows each row accessed by rowData[row]
            System.arraycopy(rowData, 0, newData, 0, rowData.length);
            rowData = newData;
            return (newData.length - 1);
        }

        /**
         * The new array is exactly one row shorter, leaving out the one row holding this HorseID
         * in column 0, the ID column. With no such row nothing changes.
         */
        private void deleteRow(int HorseID) {
            // The index is found before the array is replaced so the deletion event can name the
            // removed row.
            int deletedRow = getHorseRow(HorseID);
            if (deletedRow == -1) return;
            Object[][] oldData = rowData;
            // Sized for exactly one fewer row, so exactly one row may hold HorseID.
            Object[][] newData = new Object[rowData.length - 1][columnNames.length];
            int newRowCount = 0;
            for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++) {
                Log.logDebug("*****HorseList.deleteRow oldRowCount,newRowCount =" + oldRowCount + "'" + newRowCount);
                Log.logDebug("*****HorseList.deleteRow HorseTableHorseId, HorseID =" + rowData[oldRowCount][0] + "'" + HorseID);

                // Every ID cell must have a toString that parses as an integer, or parseInt
                // throws.
                if (Integer.parseInt(rowData[oldRowCount][0].toString()) != HorseID) {
                    for (int col = 0; col < columnNames.length; col++) {
                        newData[newRowCount][col] = oldData[oldRowCount][col];
                    }
                    newRowCount++;
                }
            }
            // ok, we've copied all rows except the one we're deleting so we can copy back now
            rowData = newData;
            fireTableRowsDeleted(deletedRow, deletedRow);
        }

        /**
         * On an empty model any cell reads as the text empty table instead of indexing the array.
         */
        public Object getValueAt(int row, int col) {
            Object returnValue = null;
            if (getRowCount() == 0) return "empty table";
            returnValue = rowData[row][col];
            return returnValue;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            Log.logDebug("HorseList.setValueAt " + row + "," + col + "," + value);
            rowData[row][col] = value;
            // An IndexOutOfBoundsException from the update event is logged and dropped; the log
            // treats it as a new row, as when insert fills a row that has not yet been announced
            // by fireTableRowsInserted.
            try {
                fireTableCellUpdated(row, col);
            } catch (IndexOutOfBoundsException e) {
                Log.logDebug("HorseList.setValueAt " + row + "," + col + "," + value + " - new row");
            }
        }
    }
}
