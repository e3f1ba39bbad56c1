/*
 * Shows one horse's owner-history records in a Swing JTable, backed by a private read-only model
 * with Date, Owner, New Owner, Notes and ID columns. The constructor installs the model, sizes the
 * columns, adds a row sorter with a date comparator, and loads every listed record through
 * HorseOwnerHistory into a row. The ID column is removed from the view but kept in the model,
 * where insert, update and delete find rows by record number. The table and column references are
 * static, so the most recently built instance decides which table the static delete and
 * getIDColumnIndex act on.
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

public class HorseOwnerHistoryTable {

	private static TableColumn idCol, dateCol, ownerCol, newOwnerCol, notesCol;
	private static JTable horseOwnerHistoryTable;
	private HorseOwnerHistoryList horseOwnerHistoryList;
	private int horseNumber;
	public static final Font textFont = new Font("MS Sans Serif", Font.PLAIN,
			12);

	public HorseOwnerHistoryTable(JTable aT,
			HorseOwnerHistoryList list) {

		Log.logDebug("HorseOwnerHistoryTable.constructor");
		horseOwnerHistoryTable = aT;
		this.horseOwnerHistoryList = list;
		this.horseNumber = this.horseOwnerHistoryList.getAnimalNumber();
		// createHistoryTable works on the static field assigned two lines above, so that
		// assignment must come first.
		horseOwnerHistoryTable = this.createHistoryTable();

	}

	private JTable createHistoryTable() {

		Log.logDebug("HorseOwnerHistoryTable.createHistoryTable");

		horseOwnerHistoryTable.setModel(new HistoryTableModel());
		int i = 0;
		// These are taken in the model's column order (Date, Owner, New Owner, Notes, ID);
		// buildRow writes cells by these columns' model indices.
		dateCol = horseOwnerHistoryTable.getColumnModel().getColumn(i++);
		ownerCol = horseOwnerHistoryTable.getColumnModel().getColumn(i++);
		newOwnerCol = horseOwnerHistoryTable.getColumnModel().getColumn(i++);
		notesCol = horseOwnerHistoryTable.getColumnModel().getColumn(i++);
		idCol = horseOwnerHistoryTable.getColumnModel().getColumn(i++);

		dateCol.setPreferredWidth(50);
		dateCol.setMinWidth(15);

		ownerCol.setPreferredWidth(120);

		newOwnerCol.setPreferredWidth(50);

		notesCol.setPreferredWidth(200);

		horseOwnerHistoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		horseOwnerHistoryTable.setRowHeight(25);
		horseOwnerHistoryTable.setFont(textFont);

		// Turn on the sorting feature
		Object tm = horseOwnerHistoryTable.getModel();
		HistoryTableModel TM = (HistoryTableModel) tm;
		// The sorter reorders only the view; model row and column indices stay fixed, which is
		// what buildRow and getHistoryRow use.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(TM);
		horseOwnerHistoryTable.setRowSorter(sorter);

		// Turn on the sorting feature for all the columns
		for (int j = 0; j < horseOwnerHistoryTable.getColumnModel().getColumnCount(); j++)
			sorter.setSortable(j, true);

		@SuppressWarnings("unused")
		Comparator<Integer> integercomparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer i1, Integer i2) {
				return (i1.compareTo(i2));
			}
		};
		@SuppressWarnings("unused")
		Comparator<JLabel> labelcomparator = new Comparator<JLabel>() {
			@Override
			public int compare(JLabel l1, JLabel l2) {
				String s1 = l1.getText();
				String s2 = l2.getText();
				return (s1.compareTo(s2));
			}
		};
		Comparator<String> dateComparator = new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				// The date cells hold getRecordDateFormatted output, so that format must be one
				// stringToDate can parse for sorting to work.
				Date date1 = DateFunctions.stringToDate(s1);
				Date date2 = DateFunctions.stringToDate(s2);
				return (date1.compareTo(date2));
			}
		};
		@SuppressWarnings("unused")
		Comparator<String> ageComparator = new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				int[] DMY1 = DateFunctions.ageToDMY(s1);
				int[] DMY2 = DateFunctions.ageToDMY(s2);
				Date date1 = new Date(DateFunctions.getDateWithZeroTime(
						DMY1[2], DMY1[1], DMY1[0]));
				Date date2 = new Date(DateFunctions.getDateWithZeroTime(
						DMY2[2], DMY2[1], DMY2[0]));
				return (date1.compareTo(date2));
			}
		};

		sorter.setComparator(dateCol.getModelIndex(), dateComparator);

		// With no records the model keeps its zero rows.
		if (this.horseOwnerHistoryList.getCounter() > 0) {
			populateTable();
		}
		// ** remove the id column **
		horseOwnerHistoryTable.removeColumn(horseOwnerHistoryTable
				.getColumnModel().getColumn(idCol.getModelIndex()));

		return horseOwnerHistoryTable;
	}

	public static int getIDColumnIndex() {
		return idCol.getModelIndex();
	}

	// Handle building and updating

	public void populateTable() {

		Log.logDebug("HorseOwnerHistoryTable.populateTable");

		HistoryTableModel TM = (HistoryTableModel) horseOwnerHistoryTable
				.getModel();

		// The rows are replaced by empty ones sized to the list's count, and filled in the order
		// getNext returns record numbers.
		TM.setRowCount(this.horseOwnerHistoryList.getCounter());
		for (int row = 0; row < this.horseOwnerHistoryList.getCounter(); row++) {

			int recordNumber = this.horseOwnerHistoryList.getNext();
			// Each row costs a database fetch, plus the table-existence check done in init.
			HorseOwnerHistory history = new HorseOwnerHistory(this.horseNumber,
					recordNumber);
			buildRow(row, history);

		}
		TM.fireTableDataChanged();
		horseOwnerHistoryTable.updateUI();
	}

	public void insert(HorseOwnerHistory history) {
		HistoryTableModel TM = (HistoryTableModel) horseOwnerHistoryTable
				.getModel();
		// The new row goes at the end of the model; addRow does not notify listeners, so the
		// insert event is fired here.
		int row = TM.addRow();
		buildRow(row, history);
		TM.fireTableRowsInserted(row, row);
		horseOwnerHistoryTable.updateUI();
	}

	public static void delete(HorseOwnerHistory history) {
		HistoryTableModel TM = (HistoryTableModel) horseOwnerHistoryTable
				.getModel();
		// Rows are matched by their record number in the ID column.
		TM.deleteRow(history.getRecordNumber());
		horseOwnerHistoryTable.updateUI();
	}

	public void update(HorseOwnerHistory history) {
		int row = getHistoryRow(history.getRecordNumber());
		buildRow(row, history);
		horseOwnerHistoryTable.updateUI();
	}

	/**
	 * Rewrites every cell of a model row; each setValueAt fires its own cell-update event.
	 */
	private void buildRow(int row, HorseOwnerHistory history) {
		HistoryTableModel TM = (HistoryTableModel) horseOwnerHistoryTable
				.getModel();

		TM.setValueAt(history.getRecordDateFormatted(), row, dateCol.getModelIndex());

		@SuppressWarnings("unused")
		Horse horse = new Horse(this.horseNumber);

		TM.setValueAt(history.getOwner(), row, ownerCol.getModelIndex());

		TM.setValueAt(history.getNotes(), row, notesCol.getModelIndex());

		TM.setValueAt(history.getNewOwner(), row, newOwnerCol.getModelIndex());

		// Stored as an Integer; getHistoryRow compares string forms, so a cell of 12 matches
		// record number 12 as "12".
		TM.setValueAt(history.getRecordNumber(), row,
				idCol.getModelIndex());
	}

	/**
	 * Returns the row whose ID cell equals recordNumber, or -1 when no row does.
	 */
	private static int getHistoryRow(int recordNumber) {

		HistoryTableModel TM = (HistoryTableModel) horseOwnerHistoryTable
				.getModel();
		int Row = -1;

		// Scans model rows in order and stops at the first match; with an empty model the loop
		// never runs and -1 is returned.
		for (int row = 0; row < TM.getRowCount(); row++) {
			String IDString = TM.getValueAt(row, idCol.getModelIndex())
					.toString();
			if (IDString.equals(String.valueOf(recordNumber))) {
				Row = row;
				break;
			}
		}

		if (Row == -1) {
			Log.logDebug("HorseOwnerHistoryTable.getHistoryRow..Record not found in table");
		}
		return Row;
	}

	/**
	 * Keeps rows in an Object array that is replaced, not resized, whenever the row count changes;
	 * no cell is editable.
	 */
	private class HistoryTableModel extends AbstractTableModel {

		final String[] columnNames = { "Date", "Owner", "New Owner", "Notes",
				"ID" };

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

		@Override
		public int getColumnCount() {
			int returnValue = 0;
			returnValue = columnNames.length;
			return returnValue;
		}

		@Override
		public int getRowCount() {
			return rowData.length;
		}

		private void setRowCount(int newRowCount) {
			// Replace the rows with an empty table of the given size
			if (newRowCount > -1) {
				rowData = new Object[newRowCount][columnNames.length];
			}
		}

		private int addRow() {

			// Copies the existing row references into an array one longer, whose last row is all
			// null; with 3 rows, index 3 is returned.
			Object[][] newData = new Object[rowData.length + 1][columnNames.length];
			System.arraycopy(rowData, 0, newData, 0, rowData.length);
			rowData = newData;
			return newData.length - 1;
		}

		private void deleteRow(int recordNumber) {
			// The row carrying this record number is left out; with no such row nothing changes.
			int deletedRow = getHistoryRow(recordNumber);
			if (deletedRow == -1) {
				return;
			}
			Object[][] oldData = rowData;
			// Every row except deletedRow is copied down; deleting index 1 from 4 rows moves old
			// rows 0, 2 and 3 to 0, 1 and 2.
			Object[][] newData = new Object[rowData.length - 1][columnNames.length];
			int newRowCount = 0;
			for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++) {
				if (oldRowCount == deletedRow) {
					continue;
				}
				System.arraycopy(oldData[oldRowCount], 0,
						newData[newRowCount], 0, columnNames.length);
				newRowCount++;
			}
			rowData = newData;
			fireTableRowsDeleted(deletedRow, deletedRow);
		}

		@Override
		public Object getValueAt(int row, int col) {
			Object returnValue = null;
			// With zero rows, any cell reads as "empty table" instead of indexing the array.
			if (getRowCount() == 0)
				return "empty table";
			returnValue = rowData[row][col];
			return returnValue;
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			rowData[row][col] = value;
			try {
				fireTableCellUpdated(row, col);
			} catch (IndexOutOfBoundsException e) {
				// swallow this and just do display to screen
			}
		}

	}

}
