package com.welmemex.horseman;

import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.Log;

import java.awt.Font;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 *
 * This class is a wrapper for the JTable used.
 * It is used make maintaining the table easier.
 */
public class HorseHealthHistoryTable
{
    /**
     * These fields are static, so all instances share them. The static delete and getHistoryRow
     * act on the table wrapped by the most recently constructed instance.
     */
    private static TableColumn idCol;
    private static TableColumn dateCol;
    private static TableColumn typeCol;
    private static TableColumn treatedByCol;
    private static JTable horseHealthHistoryTable;
    private HorseHealthHistoryList horseHealthHistoryList;
    private int horseNumber;
    public static final Font textFont = new Font("MS Sans Serif", Font.PLAIN, 12);

    /**
     * Constructor that initalizes the JTable and Horse Health History List
     * passed.
     *
     * @param table The JTable to initalize.
     * @param list The Horse Health History list associated with the  table.
     */
    public HorseHealthHistoryTable(JTable table,HorseHealthHistoryList list)
    {
        Log.logDebug("HorseHealthHistoryTable.constructor");
        // The field must be set before createHistoryTable runs, because that method reads the
        // field rather than taking a parameter.
        horseHealthHistoryTable = table;
        horseHealthHistoryList = list;
        horseNumber = horseHealthHistoryList.getHorseNumber();
        horseHealthHistoryTable = createHistoryTable();
    }

    /**
     * This method initalizes the JTable with initial data passed from the Horse
     * Health History List.
     *
     * @return JTable.
     */
    private JTable createHistoryTable()
    {
        Log.logDebug("HorseHealthHistoryTable.createHistoryTable");
        // The model must be installed first, because the column lookups below read the column
        // model built from it.
        horseHealthHistoryTable.setModel(new HistoryTableModel());
        // Columns are taken in model order (ID, Date, Incident Type, Treated By) to match
        // columnNames.
        int i = 0;
        
        /* set column width */
        idCol = horseHealthHistoryTable.getColumnModel().getColumn(i++);
        dateCol = horseHealthHistoryTable.getColumnModel().getColumn(i++);
        typeCol = horseHealthHistoryTable.getColumnModel().getColumn(i++);
        treatedByCol = horseHealthHistoryTable.getColumnModel().getColumn(i++);
        dateCol.setPreferredWidth(50);
        dateCol.setMinWidth(15);
        typeCol.setPreferredWidth(120);
        treatedByCol.setPreferredWidth(200);
        horseHealthHistoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        horseHealthHistoryTable.setRowHeight(25);
        
        horseHealthHistoryTable.setFont(textFont);

       // Create a table model and sorter the table by the clicked column header
       Object tm = horseHealthHistoryTable.getModel(); // Get the table model
       HistoryTableModel TM = (HistoryTableModel) tm;
       // The sorter only reorders the view. buildRow, getHistoryRow and deleteRow all work on
       // model row indexes.
       TableRowSorter<TableModel> sorter = new TableRowSorter<> (TM);
       horseHealthHistoryTable.setRowSorter(sorter); 
        
        /* set sortable 
           the sortable method passes a boolean value. 
           This boolean controls whether the column is sortable when its column header is clicked */
        
        for( int j=0; j<horseHealthHistoryTable.getColumnModel().getColumnCount(); j++)
            sorter.setSortable(j, true);
        
        /* create comparators for sorting */
        // integer sorting
        @SuppressWarnings("unused")
		Comparator<Integer> ageComparator = new Comparator<Integer> () {
            public int compare(Integer i1, Integer i2) {
            	return i1.compareTo(i2);
            }
        };        
        
        @SuppressWarnings("unused")
		Comparator<JLabel> labelComparator = new Comparator<JLabel> () {
            public int compare(JLabel l1, JLabel l2) {
            	String s1 = l1.getText();
            	String s2 = l2.getText();
            	return s1.compareTo(s2);
            }
        };        
        
        // date sorting
		Comparator<String> dateComparator = new Comparator<String> () {
            public int compare(String s1, String s2) {
            	Date date1 = DateFunctions.stringToDate(s1);
            	Date date2 = DateFunctions.stringToDate(s2);
           	return date1.compareTo(date2);
            }
        };
        
        // age sorting
        @SuppressWarnings("unused")
		Comparator<String> compareAge = new Comparator<String> () {
            public int compare(String s1, String s2) {
            	int[] DMY1 = DateFunctions.ageToDMY(s1);
            	int[] DMY2 = DateFunctions.ageToDMY(s2);
            	Date date1 = new Date(DateFunctions.getDateWithZeroTime(DMY1[2], DMY1[1], DMY1[0]));
            	Date date2 = new Date(DateFunctions.getDateWithZeroTime(DMY2[2], DMY2[1], DMY2[0]));
            	return date1.compareTo(date2);
            }
        };
        
        // The date column holds formatted strings, so this comparator orders by parsed date
        // instead of by text. The other columns use the sorter's default comparison.
        sorter.setComparator(dateCol.getModelIndex(), dateComparator);
        
        // Rows are filled only when the list has records; otherwise the model keeps zero rows.
        if (horseHealthHistoryList.getCounter() > 0)
            populateTable();
        
        /* remove the ID column */
        TableColumn tC = horseHealthHistoryTable.getColumnModel().getColumn(idCol.getModelIndex());
        // Only the view column goes; the model keeps the record number for getIDColumnIndex.
        // Looking it up by model index works only because no column has been moved yet, so view
        // and model indexes still match.
        horseHealthHistoryTable.removeColumn(tC);
        
        return horseHealthHistoryTable;
    }

    /**
     * Returns the model index, which is 0 here. Use it against the model, since the ID column is
     * not in the view.
     */
    public static int getIDColumnIndex()
    {
       return idCol.getModelIndex();
    }

    /**
     * This method populates the table with results from the Horse Health History list passed.
     */
    public void populateTable()
    {
        Log.logDebug("HorseHealthHistoryTable.populateTable");
        HistoryTableModel TM = (HistoryTableModel) horseHealthHistoryTable.getModel();
        // Discards any existing rows and makes one empty row per list entry, filled in list order
        // below.
        TM.setRowCount(horseHealthHistoryList.getCounter());
        
        for (int row=0; row < horseHealthHistoryList.getCounter(); row++)
        {
            // getNext advances the list; its value is passed to HorseHealthHistory as the record
            // number.
            int recordNumber = horseHealthHistoryList.getNext();
            HorseHealthHistory history = new HorseHealthHistory(horseNumber,recordNumber);
            buildRow(row, history);
        }
        
        TM.fireTableDataChanged();
        /* update UI which will redisplay grid */
        horseHealthHistoryTable.updateUI();
    }

    /**
     * This method inserts Horse Health History into the associated JTable.
     *
     * @param history Horse Health History to insert
     */
    public void insert(HorseHealthHistory history)
    {
        HistoryTableModel TM = (HistoryTableModel) horseHealthHistoryTable.getModel();
        // New rows always go at the end of the model; the sorter decides where they appear.
        int Row = TM.addRow(); // add row to table model and get row #
        buildRow(Row, history);
        TM.fireTableRowsInserted(Row, Row);
        horseHealthHistoryTable.updateUI(); // update UI which will redisplay grid
    }

    /**
     * This method deletes the Horse Health History from the table.
     *
     * @param history Horse Health History to delete.
     */
    public static void delete(HorseHealthHistory history)
    {
        HistoryTableModel TM = (HistoryTableModel) horseHealthHistoryTable.getModel();
        // deleteRow matches the record number against the ID column.
        TM.deleteRow(history.getRecordNumber());
        horseHealthHistoryTable.updateUI(); // update UI which will redisplay grid
    }

    /**
     * This method updates the table with the Horse Health History passed.
     *
     * @param history Horse Health History to update.
     */
    public void update(HorseHealthHistory history)
    {
        // getHistoryRow returns -1 when no row's ID equals this record number, so the record must
        // already be in the table.
        int Row = getHistoryRow(history.getRecordNumber());
        buildRow(Row, history);
        horseHealthHistoryTable.updateUI(); // update UI which will redisplay grid
    }

    /**
     * This method builds a row for the table given the Horse Health History
     * passed to the method.
     *
     * @param row The table row to get the Horse Health History.
     * @param history The Horse Health History object to use.
     */
    private void buildRow(int row, HorseHealthHistory history)
    {
        HistoryTableModel TM = (HistoryTableModel) horseHealthHistoryTable.getModel();
        // The date column stores the formatted date string; getHistoryRow compares the ID column.
        TM.setValueAt(history.getRecordDateFormatted(), row, dateCol.getModelIndex());
        TM.setValueAt(history.getIncidentType(), row, typeCol.getModelIndex());
        TM.setValueAt(history.getTreatedBy(), row, treatedByCol.getModelIndex());
        TM.setValueAt(history.getRecordNumber(), row, idCol.getModelIndex());
    }

    /**
     * This method gets the table row for the Horse Health History passed.
     *
     * @param recordNumber The Record Number to search on.
     * @return the Horse Health History table row.
     */
    private static int getHistoryRow(int recordNumber) // Zero is first row
    {
        HistoryTableModel TM = (HistoryTableModel) horseHealthHistoryTable.getModel();
        int Row = -1;

        for (int row=0; row<TM.getRowCount(); row++)
        {
            String IDString = TM.getValueAt(row, idCol.getModelIndex()).toString();

            if (IDString.equals(String.valueOf(recordNumber)))
            {
                Row = row;
                break;
            }
        }

        if (Row == -1)
            Log.logDebug("HorseHealthHistoryTable.getHistoryRow..Record not found in table");

        return Row;
    }

    /**
     * This class is a wrapper for the Horse Health History table and makes it easier
     * to maintain data.
     *
     */
    private class HistoryTableModel extends AbstractTableModel 
    {
       /**
        * This order fixes every model index used by the table; ID is model column 0.
        */
       final String[] columnNames = { "ID", "Date", "Incident Type", "Treated By" };
       /**
        * Starts with no rows, and every row has one slot per column.
        */
       Object[][] rowData = new Object[0][columnNames.length];

       public HistoryTableModel() 
       {
       }

       public String getColumnName(int col)
       {
           String returnValue = null;
           returnValue = columnNames[col];
           return returnValue;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
           // The grid is read-only; cells change only through setValueAt calls from this class.
           return false;
         }
        
        public int getColumnCount()
        {
           int returnValue = 0;
           returnValue = columnNames.length;
           return returnValue;
        }

        public int getRowCount() 
        {
           return rowData.length;
        }
        
        private void setRowCount(int newRowCount)
        {
          // Negative counts are ignored; any other count throws away all current rows.
          if (newRowCount > -1)
           rowData = new Object[newRowCount][columnNames.length];
         }
        
        private int addRow()
        {
         // Grows the table by one and copies row references, so existing rows are shared, not
         // duplicated. For example, 3 rows become 4 and index 3 is returned.
         Object[][] newData = new Object[rowData.length+1][columnNames.length];
         System.arraycopy(rowData, 0, newData, 0, rowData.length);
         rowData = newData;
         return (newData.length - 1);
        }
        
        private void deleteRow(int recordNumber)
        {
         // keep every row but the one holding the record number; with no such row, keep them all
         int DeletedRow = getHistoryRow(recordNumber);
         if (DeletedRow == -1)
          return;
         Object[][] oldData = rowData;
         Object[][] newData = new Object[rowData.length-1][columnNames.length];
         int NewRowCount = 0;
         
         for (int OldRowCount=0; OldRowCount < oldData.length; OldRowCount++)
         {
          if (OldRowCount != DeletedRow)
          {
           System.arraycopy(oldData[OldRowCount], 0, newData[NewRowCount], 0, columnNames.length);
           NewRowCount++;
          }
         }
         
         rowData=newData;
         fireTableRowsDeleted(DeletedRow, DeletedRow);
        }
        
        public Object getValueAt(int row, int col)
        {
           Object returnValue = null;
           // With no rows, a placeholder string is returned instead of indexing the array.
           if (getRowCount() == 0)
              return "empty table";
           else
           {
              returnValue = rowData[row][col];
              return returnValue;
           }
        }

        public void setValueAt(Object value, int row, int col)
        {
            rowData[row][col] = value;
            // The value is already stored; an IndexOutOfBoundsException raised while notifying
            // listeners is dropped.
            try {
                fireTableCellUpdated(row, col);
            } catch (IndexOutOfBoundsException e) {}
        }
    }
}
