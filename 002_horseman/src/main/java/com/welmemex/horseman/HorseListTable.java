/*
 * Shows a HorseList in a Swing JTable with seven read-only columns, and keeps the rows in step as
 * single horses are inserted, updated or deleted. The constructor stores the list and then
 * configures the caller's table through createAnimalTable. That method installs the private
 * HorseTableModel, sizes the columns, attaches a row sorter with per-column comparators and fills
 * the rows with populateTable. Each row is built by buildRow from a Horse loaded by its number,
 * and rows are found again by a linear scan of the ID column. The table and column references are
 * static, so the static delete and every instance work on the table stored by the most recent
 * constructor.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.LabelRenderer;
import com.welmemex.utilities.Log;

import java.awt.Color;
import java.awt.Font;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/*
 * Swing table used to display the list of horses
 */
public class HorseListTable {
    // Note that some of these could be non static ...
    private static TableColumn idCol;
    private static TableColumn nameCol;
    private static TableColumn breedCol;
    private static TableColumn sexCol;
    private static TableColumn colourCol;
    private static TableColumn ageCol;
    private static TableColumn dateOfBirthCol;    
    /**
     * Shared by all instances and by the static delete and getHorseRow; each constructor replaces
     * it.
     */
    private static JTable horseTable;
    /**
     * Read by populateTable, which walks it with getNext for getCounter entries.
     */
    private HorseList horseList;        
    public static final Font textFont = new Font("Arial", Font.PLAIN, 12);
    
    public HorseListTable (JTable aT, HorseList list) {
        Log.logDebug("HorseListTable.constructor");       
        horseTable = aT;
        horseList = list;   
        // createAnimalTable reads horseTable and horseList, so both must be assigned first; it
        // configures aT in place and returns that same object.
        horseTable = createAnimalTable();
        
    }
    
    private JTable createAnimalTable() {
        Log.logDebug("HorseListTable.createAnimalTable");
        // The model must be installed before the columns are fetched, because the column model is
        // built from its seven column names.
        horseTable.setModel(new HorseTableModel());
        horseTable.setRowHeight(25);       
        horseTable.setFont(textFont);// set some layout preferences        
        
        // Set column properties
        int i = 0; // column index for table
        // The i++ sequence takes view columns 0 to 6 in the order of columnNames. Later writes go
        // through getModelIndex, so they still reach the right model column after a user drags
        // columns around.
        idCol = horseTable.getColumnModel().getColumn(i++);
        nameCol = horseTable.getColumnModel().getColumn(i++);
        breedCol = horseTable.getColumnModel().getColumn(i++);
        sexCol = horseTable.getColumnModel().getColumn(i++);
        colourCol = horseTable.getColumnModel().getColumn(i++);
        ageCol = horseTable.getColumnModel().getColumn(i++);
        dateOfBirthCol = horseTable.getColumnModel().getColumn(i++);
        // Set column widths
        idCol.setPreferredWidth(15);
        idCol.setMinWidth(15);
        nameCol.setPreferredWidth(80);
        breedCol.setPreferredWidth(120);
        sexCol.setPreferredWidth(60);
        colourCol.setPreferredWidth(50);
        ageCol.setPreferredWidth(100);
        dateOfBirthCol.setPreferredWidth(50);            
        
        // Name cells hold JLabel objects rather than text, so this column gets its own renderer.
        nameCol.setCellRenderer(new LabelRenderer());
        
        horseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                              
        // Enable sorting
        Object tm = horseTable.getModel();
        HorseTableModel AnimalTM = (HorseTableModel) tm;
        // The sorter is attached before any rows exist, so its row count only follows model
        // events; see the catch in HorseTableModel.setValueAt.
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(AnimalTM);
        horseTable.setRowSorter(sorter);
        for (int j = 0; j < horseTable.getColumnModel().getColumnCount(); j++) 
            sorter.setSortable(j, true);
            
        // Define some comparator classes
        
        Comparator<Integer> IDComparator = new Comparator<Integer>() {
            public int compare(Integer id1, Integer id2) {
                return id1.compareTo(id2);
            }
        };
        
        // Compares only the label text with String.compareTo, so the order is case sensitive and
        // the camera icon plays no part.
        Comparator<JLabel> nameComparator = new Comparator<JLabel>() { // for comparing JLabels on name column, to accomodate the camera icon
            public int compare(JLabel l1, JLabel l2) {
                
                String s1 = l1.getText();
                String s2 = l2.getText();
                return s1.compareTo(s2);
            }
        };
        
        
        // Both strings are turned back into Dates by DateFunctions.stringToDate, so the column
        // sorts by date rather than by the characters of the formatted text.
        Comparator<String> dateComparator = new Comparator<String>() {
            public int compare(String s1, String s2) {
                Date date1 = DateFunctions.stringToDate(s1);
                Date date2 = DateFunctions.stringToDate(s2);
                return date1.compareTo(date2);
            }
        };
        
        // Each age string is converted by DateFunctions.ageToDMY into a three-element array. It is
        // rebuilt as a Date from elements 2, 1 and 0, passed in that order, so ages compare as
        // Dates.
        Comparator<String> ageComparator = new Comparator<String>() {
            public int compare(String s1, String s2) {
                int DMY1[] = DateFunctions.ageToDMY(s1);
                int DMY2[] = DateFunctions.ageToDMY(s2);
                Date date1 = new Date(DateFunctions.getDateWithZeroTime(DMY1[2], DMY1[1], DMY1[0]));
                Date date2 = new Date(DateFunctions.getDateWithZeroTime(DMY2[2], DMY2[1], DMY2[0]));
                
                return date1.compareTo(date2);
            }
        };
        
        // Set the column comparators  
        
        sorter.setComparator(idCol.getModelIndex(), IDComparator);    
        // Breed and sex get no comparator here, so the sorter's default ordering on their text
        // applies to them.
        sorter.setComparator(nameCol.getModelIndex(), nameComparator);    
        sorter.setComparator(colourCol.getModelIndex(), String.CASE_INSENSITIVE_ORDER);
        sorter.setComparator(dateOfBirthCol.getModelIndex(), dateComparator);
        sorter.setComparator(ageCol.getModelIndex(), ageComparator);
        
        // Rows are filled last, once the sorter and its comparators are in place.
        populateTable();
   
        return horseTable;
    }
    
    
    /**
     * Resizes the model to getCounter rows, then asks the list for that many numbers with getNext.
     * Row i holds the i-th number returned, loaded as a new Horse and written by buildRow. With a
     * count of zero the model is emptied and no Horse is loaded.
     */
    public void populateTable () {
        Log.logDebug("HorseListTable.populateTable");
        HorseTableModel TM = (HorseTableModel)horseTable.getModel();       
        TM.setRowCount(horseList.getCounter());
        for (int row = 0; row < horseList.getCounter(); row++) {
            int horseId = horseList.getNext();
            Horse horse = new Horse (horseId);
            buildRow (row, horse);
        }  
        // setRowCount replaces the row array without firing a table-changed event, so it is fired
        // here once the rows are built, and the whole table is redrawn.
        TM.fireTableDataChanged();
        horseTable.updateUI();
    }
    
    /**
     * Grows the model by one row at the end and fills it, then reports the insert. The cell events
     * fired while filling reach the sorter before the insert event does (see setValueAt).
     */
    public void insert (Horse horse) {
        HorseTableModel TM = (HorseTableModel)horseTable.getModel();
        int row = TM.addRow(); 
        buildRow(row, horse);
        TM.fireTableRowsInserted(row, row);
        horseTable.updateUI();
    }
    
    /**
     * Static, so it acts on whichever table the last constructor stored; deleteRow fires its own
     * rows-deleted event.
     */
    public static void delete (Horse horse) {
        HorseTableModel TM = (HorseTableModel)horseTable.getModel();
        TM.deleteRow(horse.getHorseNumber());
        horseTable.updateUI();
    }
    
    public void update (Horse horse) {
        // This returns -1 when the horse number is not in the table (a filtered list), which
        // leaves the table as it is.
        int row = getHorseRow(horse.getHorseNumber());
        if (row == -1)
            return;
        buildRow(row, horse);
        horseTable.updateUI();
    }
    
    
    /**
     * Writes all seven cells of a row from horse, one setValueAt per column through each column's
     * model index, so a cell-updated event fires for each.
     */
    private void buildRow(int row, Horse horse) {
        HorseTableModel TM = (HorseTableModel)horseTable.getModel();
        TM.setValueAt(horse.getHorseNumber(), row, idCol.getModelIndex());
        JLabel label = new JLabel(horse.getHorseDisplayName()); // use a JLabel to have fancy fonts etc
        // The camera icon is added only when the horse has photos; with text position LEFT the
        // name sits to the left of the icon.
        if (horse.anyPhotos())
            label.setIcon (new ImageIcon(getClass().getResource("/images/Camera.gif"))); // add a camera icon in the name column
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setVerticalTextPosition(SwingConstants.TOP);        
        label.setFont(textFont);
        // Status is trimmed and matched without case against seven names in turn. A status of "
        // sold " gives YELLOW, and an unmatched status keeps the label's default colour.
        if (horse.getHorseStatus().trim().equalsIgnoreCase("Normal"))
            label.setForeground(Color.BLUE);
        if (horse.getHorseStatus().trim().equalsIgnoreCase("Died"))
            label.setForeground(Color.PINK);
        if (horse.getHorseStatus().trim().equalsIgnoreCase("Sold"))
            label.setForeground(Color.YELLOW);
        if (horse.getHorseStatus().trim().equalsIgnoreCase("Retired"))
            label.setForeground(Color.GRAY);
        if (horse.getHorseStatus().trim().equalsIgnoreCase("In Training"))
            label.setForeground(Color.GREEN);
        if (horse.getHorseStatus().trim().equalsIgnoreCase("Overseas"))
            label.setForeground(Color.ORANGE);
        if (horse.getHorseStatus().trim().equalsIgnoreCase("In Foal"))
            label.setForeground(Color.RED);
        
        TM.setValueAt(label, row, nameCol.getModelIndex()); 
        TM.setValueAt(horse.getHorseBreed(), row, breedCol.getModelIndex());      
        TM.setValueAt(horse.getHorseSex(), row, sexCol.getModelIndex());
        TM.setValueAt(horse.getHorseColour(), row, colourCol.getModelIndex());
        TM.setValueAt(horse.getHorseDisplayAge(), row, ageCol.getModelIndex());
        TM.setValueAt(horse.getHorseBirthDateFormatted(), row, dateOfBirthCol.getModelIndex());
    }
    
    /**
     * Scans rows top to bottom in model order, parsing each ID cell's text as an int, and returns
     * the first match or -1. For example, IDs 4, 12, 7 searched for 12 give row 1.
     */
    private static int getHorseRow (int ID) {
        HorseTableModel TM = (HorseTableModel)horseTable.getModel();
        int horseRow = -1;
        for (int row = 0; row < TM.getRowCount(); row++) {
            String TableIDString = TM.getValueAt(row, idCol.getModelIndex()).toString();
            int TableID = Integer.parseInt(TableIDString);
            if (TableID == ID) {
                horseRow = row;
                break;
            }                
        }
        // Horse Id not found, should never happen unless the table has come unstuck from the horses listing ...                
        if (horseRow == -1)
            Log.logDebug("HorseListTable.getAnimalRow..AnimalId not found in AnimalList");
        return horseRow;
    }
    
    
    /**
     * Holds the rows in a plain Object[rows][7] array indexed by model row and column. Rows change
     * only through setRowCount, addRow and deleteRow, and no cell is editable.
     */
    private class HorseTableModel extends AbstractTableModel {
        final String columnNames[] = {"ID", "Name", "Breed", "Sex", "Colour", "Age", "Date of Birth"};
        Object [][] rowData = new Object[0][columnNames.length];
        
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
         * Replaces the array with empty rows of the new size and fires no event; a negative count
         * leaves the data as it is.
         */
        private void setRowCount(int newRowCount) {
            if (newRowCount > - 1) 
                rowData = new Object[newRowCount][columnNames.length];
        }
        
        /**
         * Copies the existing row references into an array one row longer; the new last row stays
         * all null until buildRow fills it.
         */
        private int addRow() {
            
            Object newData[][] = new Object[rowData.length + 1][columnNames.length];
            
            System.arraycopy(rowData, 0, newData, 0, rowData.length);            
            rowData = newData;
            return (newData.length - 1);// index of the new last row
        }
        
        private void deleteRow(int AnimalID) {
            // Only the one row with this ID is left out; with no such row nothing changes.
            int deletedRow = getHorseRow(AnimalID);
            if (deletedRow == -1)
                return;
            Object oldData[][] = rowData;
            Object newData[][] = new Object[rowData.length - 1][columnNames.length];
            int newRowCount = 0;
            // Column 0 is read directly here, which is the ID column's model index. For example,
            // IDs 5, 7, 9 and AnimalID 7 give deletedRow 1 and a two-row array holding 5 and 9.
            for (int oldRowCount = 0; oldRowCount < oldData.length ; oldRowCount++) {
                if (Integer.parseInt(rowData[oldRowCount][0].toString()) != AnimalID) {
                    System.arraycopy(oldData[oldRowCount], 0, newData[newRowCount], 0, columnNames.length);
                    newRowCount ++;                
                }
            }
            rowData = newData;
            fireTableRowsDeleted(deletedRow, deletedRow);
        }
        
        public Object getValueAt(int row, int col) {
            Object returnValue = null;
            // With no rows this returns a placeholder string instead of indexing rowData.
            if (getRowCount() == 0)
                return "empty table";
            returnValue = rowData[row][col];
            return returnValue;    
        }
        public void setValueAt(Object value, int row, int col) {
            rowData[row][col] = value;           
            // A row sorter can still hold an older row count, as during populateTable after
            // setRowCount or in insert before the rows-inserted event. It then throws
            // IndexOutOfBoundsException for a row it does not know yet. The value is already
            // stored, so only that notification is dropped.
            try {
                fireTableCellUpdated(row, col);            
            } catch(IndexOutOfBoundsException e) {}
        }
    }
}
