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
public class HorseHistoryTable
{
    /**
     * These fields are static, so all instances share them. The static delete and getHistoryRow
     * act on the table wrapped by the most recently constructed instance.
     */
    private static TableColumn idCol;
    private static TableColumn dateCol;
    private static TableColumn typeCol;
    private static TableColumn descriptionCol;
    private static JTable HorseHistoryData;
    private HorseHistoryList horseHistoryList;
    private int horseNumber;
    public static final Font textFont = new Font("MS Sans Serif", Font.PLAIN, 12);

    public HorseHistoryTable(JTable table,HorseHistoryList list)
    {
        Log.logDebug("HorseHistoryTable.constructor");
        // The field must be set before createHistoryTable runs, because that method reads it.
        HorseHistoryData = table;
        horseHistoryList = list;
        horseNumber = horseHistoryList.getHorseNumber();
        HorseHistoryData = createHistoryTable();
    }

    private JTable createHistoryTable()
    {
        Log.logDebug("HorseHistoryTable.createHistoryTable");
        HorseHistoryData.setModel(new HistoryTableModel());
        // Columns are taken in model order (Date, Type, Short Description, ID) to match
        // columnNames.
        int i = 0;
        
        /* set column width */
        dateCol = HorseHistoryData.getColumnModel().getColumn(i++);
        typeCol = HorseHistoryData.getColumnModel().getColumn(i++);
        descriptionCol = HorseHistoryData.getColumnModel().getColumn(i++);
        idCol = HorseHistoryData.getColumnModel().getColumn(i++);
        dateCol.setPreferredWidth(50);
        dateCol.setMinWidth(15);
        typeCol.setPreferredWidth(60);
        descriptionCol.setPreferredWidth(300);
        HorseHistoryData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        HorseHistoryData.setRowHeight(25);
        
        HorseHistoryData.setFont(textFont);

       // Create a table model and sorter the table by the clicked column header
       Object tm = HorseHistoryData.getModel(); // Get the table model
       HistoryTableModel TM = (HistoryTableModel) tm;
       // The sorter only reorders the view; all row indexes below are model indexes.
       TableRowSorter<TableModel> sorter = new TableRowSorter<> (TM);
       HorseHistoryData.setRowSorter(sorter); 
        
        /* set sortable 
           the sortable method passes a boolean value. 
           This boolean controls whether the column is sortable when its column header is clicked */
        
        for( int j=0; j<HorseHistoryData.getColumnModel().getColumnCount(); j++)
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
        // instead of by text.
        sorter.setComparator(dateCol.getModelIndex(), dateComparator);
        
        // Rows are filled only when the list has records.
        if (horseHistoryList.getCounter() > 0)
            populateTable();
        
        /* remove the ID column */
        TableColumn tC = HorseHistoryData.getColumnModel().getColumn(idCol.getModelIndex());
        // Removes view column 3 by its model index, which works because no column has been moved
        // yet. The model keeps the record number.
        HorseHistoryData.removeColumn(tC);
        
        return HorseHistoryData;
    }

    /**
     * Returns model index 3; the ID column is not in the view.
     */
    public static int getIDColumnIndex()
    {
       return idCol.getModelIndex();
    }

    public void populateTable()
    {
        Log.logDebug("HorseHistoryTable.populateTable");
        HistoryTableModel TM = (HistoryTableModel) HorseHistoryData.getModel();
        // Discards current rows and makes one empty row per list entry.
        TM.setRowCount(horseHistoryList.getCounter());
        
        for (int row=0; row < horseHistoryList.getCounter(); row++)
        {
            int historyType = horseHistoryList.getNext();
            // The current name must be numeric, or parseInt throws NumberFormatException. historyType
            // is the type code from 1 to 6 that picks the detail table HorseHistory reads.
            Integer rnum = Integer.parseInt(horseHistoryList.getCurrentName());
            
            HorseHistory history = new HorseHistory(horseNumber,historyType,rnum);
            buildRow(row, history);
        }
        
        TM.fireTableDataChanged();
        /* update UI which will redisplay grid */
        HorseHistoryData.updateUI();
    }

    public void insert(HorseHistory history)
    {
        // New rows always go at the end of the model.
        HistoryTableModel TM = (HistoryTableModel) HorseHistoryData.getModel();
        int Row = TM.addRow(); // add row to table model and get row #
        buildRow(Row, history);
        TM.fireTableRowsInserted(Row, Row);
        HorseHistoryData.updateUI(); // update UI which will redisplay grid
    }

    public static void delete(HorseHistory history)
    {
        // deleteRow matches the record's type and record number, since numbers repeat across types.
        HistoryTableModel TM = (HistoryTableModel) HorseHistoryData.getModel();
        TM.deleteRow(history);
        HorseHistoryData.updateUI(); // update UI which will redisplay grid
    }

    public void update(HorseHistory history)
    {
        // getHistoryRow returns -1 when no row holds this type and record number, so the record must
        // already be in the table.
        int Row = getHistoryRow(history);
        buildRow(Row, history);
        HorseHistoryData.updateUI(); // update UI which will redisplay grid
    }

    private void buildRow(int row, HorseHistory history)
    {
        HistoryTableModel TM = (HistoryTableModel) HorseHistoryData.getModel();
        // The date column stores the formatted date string; getHistoryRow compares the type and ID
        // columns.
        TM.setValueAt(history.getRecordDateFormatted(), row, dateCol.getModelIndex());
        TM.setValueAt(history.getType(), row, typeCol.getModelIndex());
        TM.setValueAt(history.getDescription(), row, descriptionCol.getModelIndex());
        TM.setValueAt(history.getRecordNumber(), row, idCol.getModelIndex());
    }

    private static int getHistoryRow(HorseHistory history) // Zero is first row
    {
        HistoryTableModel TM = (HistoryTableModel) HorseHistoryData.getModel();
        int Row = -1;

        for (int row=0; row<TM.getRowCount(); row++)
        {
            String IDString = TM.getValueAt(row, idCol.getModelIndex()).toString();

            if (IDString.equals(String.valueOf(history.getRecordNumber()))
                    && TM.getValueAt(row, typeCol.getModelIndex()).equals(history.getType()))
            {
                Row = row;
                break;
            }
        }

        if (Row == -1)
            Log.logDebug("HorseHistoryTable.getHistoryRow..Record not found in table");

        return Row;
    }

    private class HistoryTableModel extends AbstractTableModel 
    {
       /**
        * This order fixes every model index used by the table: Date is 0 and ID is 3.
        */
       final String[] columnNames = { "Date", "Type", "Short Description", "ID"};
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
         // Grows the table by one and shares existing row arrays. For example, 2 rows become 3 and
         // index 2 is returned.
         Object[][] newData = new Object[rowData.length+1][columnNames.length];
         System.arraycopy(rowData, 0, newData, 0, rowData.length);
         rowData=newData;
         return (newData.length - 1);
        }
        
        private void deleteRow(HorseHistory history)
        {
         // keep every row but the one holding the record passed; with no such row, keep them all
         int DeletedRow = getHistoryRow(history);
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
