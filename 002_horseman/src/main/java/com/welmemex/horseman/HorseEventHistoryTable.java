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
 * Wraps a JTable to show one horse's event history. The columns and the table are static, so the
 * instance built last decides which table the static delete() and getHistoryRow() work on.
 */
public class HorseEventHistoryTable {

	private static TableColumn idCol, dateCol, typeCol, locationCol, placeCol;
	private static JTable horseEventHistoryTable;
	private HorseEventHistoryList horseEventHistoryList;
	private int horseNumber;
	public static final Font textFont = new Font("MS Sans Serif", Font.PLAIN,
			12);

	/**
	 * Builds the model, sorter and columns at once and loads the list's records if it has any.
	 */
	public HorseEventHistoryTable(JTable aTable,
			HorseEventHistoryList list) {

		Log.logDebug("HorseEventHistoryTable.constructor");

		horseEventHistoryTable = aTable;
		horseEventHistoryList = list;
		horseNumber = horseEventHistoryList.getHorseNumber();

		// createHistoryTable() sets up the table passed in and returns that same table, so this
		// assignment keeps the same object.
		horseEventHistoryTable = createHistoryTable();

	} // HorseEventHistoryTable constructor

	private JTable createHistoryTable() {

		Log.logDebug("HorseEventHistoryTable.createHistoryTable");

		horseEventHistoryTable.setModel(new HistoryTableModel());
		int i = 0;
		// Column references must be taken in model order (ID, Date, Event Type, Location, Place)
		// before the ID column is removed from the view.
		idCol = horseEventHistoryTable.getColumnModel().getColumn(i++);
		dateCol = horseEventHistoryTable.getColumnModel().getColumn(i++);
		typeCol = horseEventHistoryTable.getColumnModel().getColumn(i++);
		locationCol = horseEventHistoryTable.getColumnModel().getColumn(i++);
		placeCol = horseEventHistoryTable.getColumnModel().getColumn(i++);

		dateCol.setPreferredWidth(50);
		dateCol.setMinWidth(15);
		typeCol.setPreferredWidth(120);
		locationCol.setPreferredWidth(200);

		horseEventHistoryTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		horseEventHistoryTable.setRowHeight(25);
		horseEventHistoryTable.setFont(textFont);

		// build a table row sorter for various columns
		Object tableModel = horseEventHistoryTable.getModel();
		HistoryTableModel historyModel = (HistoryTableModel) tableModel;
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(
				historyModel);
		horseEventHistoryTable.setRowSorter(sorter);
		// make every column sortable
		for (int j = 0; j < horseEventHistoryTable.getColumnModel()
				.getColumnCount(); j++) {
			// Runs while the ID column is still in the column model, so all five model columns are
			// marked sortable.
			sorter.setSortable(j, true);
		}

		// Sorters for different column types

		//
		// Integer Comparator
		//
		Comparator<Integer> integerComparator = new Comparator<Integer>() {

			public int compare(Integer i1, Integer i2) {
				return i1.compareTo(i2);
			}

		}; // end of comparator for Integer data type

		//
		// String Comparator for JLabel
		//
		Comparator<JLabel> stringComparatorJLabel = new Comparator<JLabel>() {

			public int compare(JLabel l1, JLabel l2) {
				String s1 = l1.getText();
				String s2 = l2.getText();
				return s1.compareTo(s2);
			}

		}; // end of comparator for JLabel data type

		//
		// Date Comparator for date strings
		//
		Comparator<String> dateComparatorDashSlash = new Comparator<String>() {

			public int compare(String s1, String s2) {
				Date date1 = DateFunctions.stringToDate(s1);
				Date date2 = DateFunctions.stringToDate(s2);
				return date1.compareTo(date2);
			}

		}; // end of comparator for date column

		//
		// Date Comparator for age text converted to day, month and year
		//
		Comparator<String> dateComparatorText = new Comparator<String>() {

			public int compare(String s1, String s2) {
				int[] dmy1 = DateFunctions.ageToDMY(s1);
				int[] dmy2 = DateFunctions.ageToDMY(s2);
				Date date1 = new Date(DateFunctions.getDateWithZeroTime(
						dmy1[2], dmy1[1], dmy1[0]));
				Date date2 = new Date(DateFunctions.getDateWithZeroTime(
						dmy2[2], dmy2[1], dmy2[0]));
				return date1.compareTo(date2);
			}

		}; // end of comparator for age text

		// use the date comparator for the date column
		sorter.setComparator(dateCol.getModelIndex(), dateComparatorDashSlash);

		//
		// Load the HorseEventHistory list into the HorseEventHistory table
		//
		if (horseEventHistoryList.getCounter() > 0) {
			// An empty list leaves the model with zero rows, and getValueAt then answers "empty
			// table" for any cell.
			populateTable();
		}

		// remove the ID column so it doesn't show up in the logical view
		horseEventHistoryTable.removeColumn(horseEventHistoryTable
				.getColumnModel().getColumn(idCol.getModelIndex()));

		return horseEventHistoryTable;

	} // createHistoryTable

	/**
	 * This is a model index, so read it through the model, not the view, because the column is
	 * hidden.
	 */
	public static int getIDColumnIndex() {
		return idCol.getModelIndex();
	}

	// populate HorseEventHistory table from the HorseEventHistory list
	public void populateTable() {

		Log.logDebug("HorseEventHistoryTable.populateTable");

		// clear the table and resize the internal list array
		HistoryTableModel historyModel = (HistoryTableModel) horseEventHistoryTable
				.getModel();
		// Replaces every row with nulls, so each row must be rebuilt below. The model fires no
		// event here; the sorter is told once the rows are rebuilt.
		historyModel.setRowCount(horseEventHistoryList.getCounter());

		int recordNumber;
		for (int row = 0; row < horseEventHistoryList.getCounter(); row++) {

			// Each getNext() gives the next record number, so rows are filled in list order.
			recordNumber = horseEventHistoryList.getNext();
			HorseEventHistory h = new HorseEventHistory(horseNumber,
					recordNumber);
			buildRow(row, h);

		} // for row through all rows in list

		historyModel.fireTableDataChanged();
		horseEventHistoryTable.updateUI();

	} // populateTable

	public void insert(HorseEventHistory h) {

		HistoryTableModel historyModel = (HistoryTableModel) horseEventHistoryTable
				.getModel();

		// insert new row at end of table
		int row = historyModel.addRow();

		buildRow(row, h);
		historyModel.fireTableRowsInserted(row, row);

		horseEventHistoryTable.updateUI();
	}

	public static void delete(HorseEventHistory h) {

		HistoryTableModel historyModel = (HistoryTableModel) horseEventHistoryTable
				.getModel();

		// delete row from table using the record number
		historyModel.deleteRow(h.getRecordNumber());

		horseEventHistoryTable.updateUI();
	}

	public void update(HorseEventHistory h) {

		// The record number must already appear in the ID column. If it doesn't, row is -1 and the
		// array write in setValueAt throws.
		int row = getHistoryRow(h.getRecordNumber());
		buildRow(row, h);

		horseEventHistoryTable.updateUI();

	} // update row

	private void buildRow(int row, HorseEventHistory h) {

		HistoryTableModel historyModel = (HistoryTableModel) horseEventHistoryTable
				.getModel();

		// load values into row
		historyModel.setValueAt(h.getRecordDateFormatted(), row,
				dateCol.getModelIndex());
		historyModel.setValueAt(h.getEventType(), row,
				typeCol.getModelIndex());
		historyModel.setValueAt(h.getEventLocation(), row,
				locationCol.getModelIndex());
		historyModel.setValueAt(h.getPlace(), row,
				placeCol.getModelIndex());
		// The ID is written to the model even though the view hides its column.
		historyModel.setValueAt(h.getRecordNumber(), row,
				idCol.getModelIndex());

	}

	//
	// Return the row where this record number is found, or -1
	//
	private static int getHistoryRow(int recordNumber) {

		HistoryTableModel historyModel = (HistoryTableModel) horseEventHistoryTable
				.getModel();

		int foundRow = -1;

		for (int row = 0; row < historyModel.getRowCount(); row++) {

			// get item from ID column
			String idString = historyModel
					.getValueAt(row, idCol.getModelIndex()).toString();

			if (idString.equals(String.valueOf(recordNumber))) {
				foundRow = row;
				break;
			}

		} // end for row

		// not found
		if (foundRow == -1)
			Log.logDebug("HorseEventHistoryTable.getHistoryRow..Record not found in table");

		return foundRow;

	}

	//
	// Table model for the HorseEventHistory Table
	//
	private class HistoryTableModel extends AbstractTableModel {

		final String[] columnNames = new String[] { "ID", "Date", "Event Type",
				"Location", "Place" };

		Object[][] rowData = new Object[0][columnNames.length];

		public String getColumnName(int col) {
			String returnValue = null;

			returnValue = columnNames[col];
			return returnValue;
		} // getColumnNameMethod

		public boolean isCellEditable(int row, int column) {
			return false;
		} // isCellEditable

		public int getColumnCount() {
			int returnValue = 0;
			returnValue = columnNames.length;
			return returnValue;
		}

		public int getRowCount() {
			return rowData.length;
		}

		// resets table size
		// WARNING - this set the whole internal array to Nulls
		private void setRowCount(int newRowCount) {

			if (newRowCount > -1) {

				rowData = new Object[newRowCount][columnNames.length];

			}
		}

		/**
		 * Copies row references into an array one longer. The new last row starts as nulls until
		 * buildRow() fills it.
		 */
		private int addRow() {

			Object[][] newData = new Object[rowData.length + 1][columnNames.length];

			System.arraycopy(rowData, 0, newData, 0, rowData.length);

			// Point internal array to new array
			rowData = newData;
			return newData.length - 1;
		} // addRow

		// delete the row holding this record number in the ID column,
		// leaving the table as it is when no row holds it
		private void deleteRow(int recordNumber) {

			int deletedRow = getHistoryRow(recordNumber);
			if (deletedRow == -1)
				return;

			Object[][] oldData = rowData;

			// copy every other row into an array one row shorter,
			// then point the internal array to the new array

			Object[][] newData = new Object[rowData.length - 1][columnNames.length];

			int newRowCount = 0;
			for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++) {

				if (oldRowCount != deletedRow) {
					System.arraycopy(oldData[oldRowCount], 0,
							newData[newRowCount], 0, columnNames.length);
					newRowCount++;
				} // if not the deleted row

			} // end for rows in array

			// Point internal array to new array
			rowData = newData;
			fireTableRowsDeleted(deletedRow, deletedRow);

		} // deleteRow

		public Object getValueAt(int row, int col) {

			Object returnValue = null;

			// show empty table if row count is 0
			if (getRowCount() == 0) {
				return "empty table";
			} else

			{
				returnValue = rowData[row][col];

			} // rowCount =0
			return returnValue;
		}

		public void setValueAt(Object newValue, int row, int col) {

			rowData[row][col] = newValue;
			try {
				fireTableCellUpdated(row, col);
			}
			// this error can occur if you try to set a row before it is
			// allocated
			catch (IndexOutOfBoundsException ex) {
			}

		} // setValueAt

	} // HistoryTableModel

} // class HorseEventHistoryTable
