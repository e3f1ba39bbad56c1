/*
 * Shows one horse's farrier history records in a read-only, sortable JTable backed by a private
 * array-based table model with the columns ID, Date, Farrier and Notes. The constructor takes a
 * JTable and a HorseFarrierHistoryList and installs the model, the sorter and the column settings.
 * It then fills one row per record number read from the list, and finally hides the ID column from
 * view while keeping it in the model. update and delete use that ID column to find rows by record
 * number. The table and column references are static, so the static delete and getIDColumnIndex
 * act on whichever instance was constructed last.
 */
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

public class HorseFarrierHistoryTable {
	
	
	
	/**
	 * Static and shared by every instance; set in createHistoryTable and read by the static
	 * methods, so they always refer to the most recently built table.
	 */
	private static TableColumn idCol = null;
	private static TableColumn dateCol = null;
	private static TableColumn farrierCol = null;
	private static TableColumn notesCol = null;	
	private static JTable horseFarrierHistoryTable  = null;
	private HorseFarrierHistoryList horseFarrierHistoryList = null;

	/**
	 * Horse the rows belong to, copied from the list and passed to each HorseFarrierHistory built
	 * in populateTable.
	 */
	private int horseNumber = 0;
	
	public static final Font textFont = new java.awt.Font("MS Sans Serif", Font.PLAIN, 12);

	public HorseFarrierHistoryTable(JTable aT,HorseFarrierHistoryList list){
		Log.logDebug("HorseFarrierHistoryTable.constructor");
		horseFarrierHistoryTable = aT;
		horseFarrierHistoryList = list;
		horseNumber = horseFarrierHistoryList.getHorseNumber();
		// createHistoryTable returns the same JTable it was handed, so this assignment leaves the
		// static reference pointing at that table.
		horseFarrierHistoryTable = createHistoryTable();
	}
	
	private JTable createHistoryTable(){
		Log.logDebug("HorseFarrierHistoryTable.createHistoryTable");
		// The model must be installed before the column references are taken, because setModel
		// rebuilds the column model from it; the four getColumn calls then read view positions 0
		// to 3, which at this point match the model order ID, Date, Farrier, Notes.
		horseFarrierHistoryTable.setModel(new HistoryTableModel());
		 int i=0;
		 idCol = horseFarrierHistoryTable.getColumnModel().getColumn(i++);
		 dateCol= horseFarrierHistoryTable.getColumnModel().getColumn(i++);
		 farrierCol= horseFarrierHistoryTable.getColumnModel().getColumn(i++);
		 notesCol = horseFarrierHistoryTable.getColumnModel().getColumn(i++);

		 
		 dateCol.setPreferredWidth(50);
		 dateCol.setMinWidth(15);
		 farrierCol.setPreferredWidth(120);
		 notesCol.setPreferredWidth(200);
		 
		 horseFarrierHistoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 horseFarrierHistoryTable.setRowHeight(25);
		 horseFarrierHistoryTable.setFont(textFont);
		
		 Object tm =  horseFarrierHistoryTable.getModel();
		 HistoryTableModel TM = (HistoryTableModel)tm;
		 
		 // The sorter reorders view rows only; model rows stay in build order, which is why the
		 // code that writes cells always uses model indices.
		 TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(TM);
		 horseFarrierHistoryTable.setRowSorter(sorter);	 
		 for (int j = 0; j < horseFarrierHistoryTable.getColumnModel().getColumnCount(); j++) {
			 sorter.setSortable(j, true);
		 }
		 Comparator<Integer> intComparator =
		            new Comparator<Integer>() {
		                public int compare(Integer i1, Integer i2) {
		                    return i1.compareTo(i2);
		                }
		            };
		 
        Comparator<JLabel> stringComparator = 
            new Comparator<JLabel> ()
            {
            	public int compare(JLabel l1, JLabel l2)
                { 
            		String s1 = l1.getText();
                    String s2 = l2.getText();
                    return s1.compareTo(s2);
                }
            };
            
        Comparator<String> dateComparator = 
                new Comparator<String> ()
                {
                	public int compare(String s1, String s2)
                    {
                		Date date1 = DateFunctions.stringToDate(s1);
                		Date date2 = DateFunctions.stringToDate(s2);
                        return date1.compareTo(date2);
                    }
                };

            Comparator<String> ageComparator = 
                    new Comparator<String> ()
                    {
                    	public int compare(String s1, String s2)
                        { 
                    		int[] DMY1 = DateFunctions.ageToDMY(s1);
                    		int[] DMY2 = DateFunctions.ageToDMY(s2);
                    		
                    		Date date1 = new Date(DateFunctions.getDateWithZeroTime(DMY1[2],DMY1[1],DMY1[0]));
                    		Date date2 = new Date(DateFunctions.getDateWithZeroTime(DMY2[2],DMY2[1],DMY2[0]));
                            return date1.compareTo(date2);
                        }
                    };

        // Only the Date column gets a custom comparator: each cell string is parsed with
        // DateFunctions.stringToDate and the resulting Dates are compared, so sorting follows the
        // parsed dates rather than the text. Other columns use the sorter's default comparison.
        sorter.setComparator(dateCol.getModelIndex(), dateComparator);
        
		// With an empty list the model keeps its initial zero rows.
		if (horseFarrierHistoryList.getCounter() > 0) {
			populateTable();
		}
		// don't show ID column.
		horseFarrierHistoryTable.removeColumn(horseFarrierHistoryTable.getColumnModel().getColumn(idCol.getModelIndex()));

		return horseFarrierHistoryTable;
	}
	/**
	 * The ID column is model index 0 and keeps that index after it is removed from view; before
	 * any table has been built, idCol is null and this call throws NullPointerException.
	 */
	public static int getIDColumnIndex(){
		return idCol.getModelIndex();
	}
	
	public void populateTable(){
		Log.logDebug("HorseFarrierHistoryTable.populateTable");
		 HistoryTableModel TM = (HistoryTableModel) horseFarrierHistoryTable.getModel();
		 // setRowCount discards any existing rows and fires no table event; the sorter is told
		 // below once the rows are built.
		 TM.setRowCount(horseFarrierHistoryList.getCounter());
         HorseFarrierHistory history;
         // getNext is called once per row, so the list's own order becomes the model row order,
         // with row 0 taking the first record number returned.
         for (int row=0; row< horseFarrierHistoryList.getCounter();row++){
        	 int recordNumber = horseFarrierHistoryList.getNext();
             history = new HorseFarrierHistory(horseNumber, recordNumber);
        	 buildRow(row, history);
	
         }
         // Brings listeners and the sorter up to date after setRowCount replaced the whole row
         // array.
         TM.fireTableDataChanged();
         horseFarrierHistoryTable.updateUI();
	}
	
	public void insert(HorseFarrierHistory history){
		HistoryTableModel TM = (HistoryTableModel) horseFarrierHistoryTable.getModel();
		// addRow grows the array by one and returns the new last index, for example 3 rows become
		// 4 and 3 is returned; the cells are filled before fireTableRowsInserted, so the sorter
		// sees complete values.
		int row = TM.addRow();
		buildRow(row, history);
		TM.fireTableRowsInserted(row, row);
		horseFarrierHistoryTable.updateUI();
	}
	
	public static void delete(HorseFarrierHistory history){
		HistoryTableModel TM = (HistoryTableModel) horseFarrierHistoryTable.getModel();		
		// The row is matched by record number, not by position, and deleteRow fires its own
		// rows-deleted event; if no row holds that number, the model is left unchanged.
		TM.deleteRow(history.getRecordNumber());
		horseFarrierHistoryTable.updateUI();
	}	
	
	/**
	 * The row is found by matching its record number in the ID column.
	 */
	public void update(HorseFarrierHistory history){
		// The record must already be in the table: for an unknown number getHistoryRow gives -1,
		// and the array write in setValueAt then throws.
		int row = getHistoryRow(history.getRecordNumber());
		buildRow(row, history);
		horseFarrierHistoryTable.updateUI();
	}	
	
	/**
	 * Writes into model columns found through getModelIndex, so this works with the ID column
	 * hidden; the record number is stored in the cell as an Integer.
	 */
	private void buildRow(int row, HorseFarrierHistory history){
        HistoryTableModel TM = (HistoryTableModel) horseFarrierHistoryTable.getModel();
        TM.setValueAt(history.getRecordDateFormatted(), row,dateCol.getModelIndex());
        TM.setValueAt(history.getFarrier(), row,farrierCol.getModelIndex());
        TM.setValueAt(history.getNotes(), row,notesCol.getModelIndex());
    	TM.setValueAt(history.getRecordNumber(), row, idCol.getModelIndex());
	}
	
	/**
	 * Returns the model row whose ID equals recordNumber, or -1 when no row does.
	 */
	private static int getHistoryRow(int recordNumber){
	 	HistoryTableModel TM = (HistoryTableModel) horseFarrierHistoryTable.getModel();
        String IDString;  
    	int Row = -1;
        for (int row=0; row<TM.getRowCount();row++){
            // Compares text forms, so an Integer 42 in the cell matches recordNumber 42 as "42"
            // equals "42"; model rows are scanned in order and the first match wins.
            IDString = TM.getValueAt(row,idCol.getModelIndex()).toString();
	     	 if (IDString.equals(String.valueOf(recordNumber))){
	     		 Row = row;
	     		 break;
	     	 }
       }
		 if (Row == -1){
     		 Log.logDebug("HorseFarrierHistoryTable.getHistoryRow..Record not found in table");
		 }
		return Row;	
	}	
	
		
	/**
	 * Keeps every cell in rowData, one Object[] per model row; each change in row count replaces
	 * the whole array instead of resizing it.
	 */
	private class HistoryTableModel extends AbstractTableModel {
        final String[] columnNames = {"ID","Date","Farrier","Notes" };
        Object[][] rowData = new Object[0][columnNames.length];
	
        public String getColumnName(final int col) {
			String returnValue = null;
			returnValue = columnNames[col];
			return returnValue;
		}

		/**
		 * No cell is editable from the table, so every change goes through buildRow.
		 */
		public boolean isCellEditable(final int row, final int column) {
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
	
		private void setRowCount(final int newRowCount) {
        	if (newRowCount > -1) {
        		rowData = new Object[newRowCount][columnNames.length];
        	}
        }

		private int addRow() {
			Object[][] newData = new Object[rowData.length + 1][columnNames.length];
			System.arraycopy(rowData, 0, newData, 0, rowData.length);
			rowData = newData;
			return newData.length - 1;
		}
		
		/**
		 * Removes the row holding recordNumber; with no such row the rows are left as they are.
		 */
		private void deleteRow(final int recordNumber) {
			int deletedRow = getHistoryRow(recordNumber);
			if (deletedRow == -1) {
				return;
			}
			// Copies every row except deletedRow into an array one row shorter; for example, with
			// rows 0, 1, 2 and deletedRow 1, old rows 0 and 2 become new rows 0 and 1.
			Object[][] oldData = rowData;
			Object[][] newData = new Object[rowData.length - 1][columnNames.length];
			int newRowCount = 0;
			    for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++) {
                   if (oldRowCount != deletedRow) {
	            	   System.arraycopy(oldData[oldRowCount], 0, newData[newRowCount], 0, columnNames.length);
		               newRowCount++;
                  }
               }
			rowData = newData;
			fireTableRowsDeleted(deletedRow, deletedRow);
		}
	
		public Object getValueAt(final int row, final int col) {
			Object returnValue = null;
			// With no rows, any index is answered with the text "empty table" instead of an array
			// read.
			if (getRowCount() == 0){
				return "empty table";
			}
			returnValue = rowData[row][col];
			return returnValue;
		}

		public void setValueAt(final Object value, final int row, final int col) {
			rowData[row][col] = value;
			// The row sorter can throw IndexOutOfBoundsException for a row it has not yet been
			// told about, as in populateTable and insert, where cells are filled before the rows
			// event; the value is already stored, and that later event brings the sorter up to
			// date.
			try {
				fireTableCellUpdated(row, col);
			} catch (IndexOutOfBoundsException e) {
				// ignored
			}
		}
		

	}

}
