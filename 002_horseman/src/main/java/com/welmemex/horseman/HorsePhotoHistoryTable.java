package com.welmemex.horseman;

import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.LabelRenderer;
import com.welmemex.utilities.Log;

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

public class HorsePhotoHistoryTable
{
	/**
	 * These are static, so every instance shares one table and one set of columns. The static
	 * delete and getHistoryRow act on whichever table was built last.
	 */
	private static TableColumn			idCol, dateCol, photoCol, notesCol;
	private static JTable				HorsePhotoData;
	private        HorsePhotoHistoryList horsePhotoHistoryList;
	private        int                   horseNumber;
	public final static Font             textFont    = new Font("MS Sans Serif", Font.PLAIN,12);

	/**
	 * Searches model rows, not view rows, for the row whose ID cell holds photoNumber.
	 * Returns that model index, or -1 when no row matches.
	 */
	private static int getHistoryRow(int photoNumber)
	{
		int     Row = -1;
		String  IDString;
		HistoryTableModel TM = (HistoryTableModel) HorsePhotoData.getModel();

		for ( int row = 0; row < TM.getRowCount(); row++)
		{
			IDString = TM.getValueAt(row,idCol.getModelIndex()).toString();
			if (  IDString.equals(String.valueOf(photoNumber)))
			{
				Row = row;
				break;
			}
		}
		if (Row == -1 )
		{
			Log.logDebug("HorsePhotoHistoryTable.getHistoryRow..Photo not found in table");
		}
		return Row;
	}

	/**
	 * Builds the photo history table on the given JTable from the given list
	 */
	public HorsePhotoHistoryTable(JTable table,HorsePhotoHistoryList list)
	{
		super();

		Log.logDebug("HorsePhotoHistoryTable.constructor");

		// This must be set before createHistoryTable, which configures and returns this same
		// static table.
		HorsePhotoData = table;
		horsePhotoHistoryList = list;
		horseNumber    = horsePhotoHistoryList.getAnimalNumber();
		HorsePhotoData = createHistoryTable();
	}

	/**
	 * This method initializes HorsePhotoData
	 *
	 * @return javax.swing.JTable
	 */
	private JTable createHistoryTable()
	{
		Log.logDebug("HorsePhotoHistoryTable.createHistoryTable");
		HorsePhotoData.setModel(new HistoryTableModel());

		int i = 0;

	  	// These are taken before the ID column is removed, while view order still matches the
	  	// model's Date, Photo, Notes, ID order.
	  	dateCol  = HorsePhotoData.getColumnModel().getColumn(i++);
	  	photoCol = HorsePhotoData.getColumnModel().getColumn(i++);
	  	notesCol = HorsePhotoData.getColumnModel().getColumn(i++);
	  	idCol    = HorsePhotoData.getColumnModel().getColumn(i++);

	  	dateCol.setPreferredWidth(30);
	  	dateCol.setMinWidth(15);

	  	photoCol.setPreferredWidth(100);
	  	photoCol.setWidth(100);

	  	notesCol.setPreferredWidth(450);

		// Photo cells hold JLabels, which need this renderer to show the thumbnail and caption
		// rather than the label's toString text.
		photoCol.setCellRenderer(new LabelRenderer());

        HorsePhotoData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The row height is tall enough for a thumbnail with its caption underneath.
        HorsePhotoData.setRowHeight(120);
        HorsePhotoData.setFont(textFont);

        Object tm             = HorsePhotoData.getModel();
		HistoryTableModel TM  = (HistoryTableModel) tm;
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(TM);

		// After the table and its model are created, but before
		// populating the table or the user begins interacting with the table,
		// associate the sorter with the table.
		HorsePhotoData.setRowSorter(sorter);

		// By default all columns can be sorted
		for ( int col = 0; col < HorsePhotoData.getColumnModel().getColumnCount(); col++ )
		{
			sorter.setSortable(col,true);
		}

		Comparator integerComparator = new Comparator<Integer>()
		{
			public int compare(Integer i1, Integer i2)
			{
				return i1.compareTo(i2);
			}
		};

		Comparator nameComparator = new Comparator<JLabel>()
		{
			public int compare(JLabel l1, JLabel l2)
			{
				// Sorts the labels by their text
				String s1 = l1.getText();
				String s2 = l2.getText();

				return s1.compareTo(s2);
			}
		};

		Comparator DateComparator = new Comparator<String>()
		{
			public int compare(String s1, String s2)
			{
				// Sorts the values as dates rather than as strings
				Date Date1;
				Date Date2;

				Date1 = DateFunctions.stringToDate(s1);
				Date2 = DateFunctions.stringToDate(s2);

				return Date1.compareTo(Date2);
			}

		};

		Comparator AgeComparator = new Comparator<String>()
		{
			public int compare(String s1, String s2)
			{
				Date Date1;
				Date Date2;

				// Convert the ages to day/month/year so the sort is done using proper dates
				int []DMYs1 = DateFunctions.ageToDMY(s1);
				int []DMYs2 = DateFunctions.ageToDMY(s2);
				Date1 = new Date(DateFunctions.getDateWithZeroTime(DMYs1[2],DMYs1[1],DMYs1[0]));
				Date2 = new Date(DateFunctions.getDateWithZeroTime(DMYs2[2],DMYs2[1],DMYs2[0]));

				return Date1.compareTo(Date2);
			}

		};

		// Assign the comparator to the date column
		sorter.setComparator(dateCol.getModelIndex(), DateComparator);

		// With no records the model keeps its initial zero rows.
		if ( horsePhotoHistoryList.getCounter() > 0 )
		{
			populateTable();
		}

		// the ID column stays in the model but is removed from the view
		HorsePhotoData.removeColumn(HorsePhotoData.getColumnModel().getColumn(idCol.getModelIndex()));

		return HorsePhotoData;
	}

	/**
	 * Rows live in a fixed-size array that is reallocated on every add or delete. setRowCount and
	 * addRow raise no table events, so callers announce the rows once they are built.
	 */
	private class HistoryTableModel extends AbstractTableModel {

		// Create some Strings for column names

		final String[] columnNames = {		"Date",
											"Photo",
											"Notes",
											"ID"};

		// Create an 2D Array for table data
		Object[][] rowData = new Object[0][columnNames.length];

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
		 * Discards every existing row and leaves newRowCount empty ones; a negative count is
		 * ignored.
		 */
		private void setRowCount(int newRowCount) {
			if ( newRowCount > -1 )
			{
				rowData = new Object[newRowCount][columnNames.length];
			}
		}

		/**
		 * Appends one empty row and returns its model index; for example, 3 existing rows give
		 * index 3.
		 */
		private int addRow() {
			Object [][] newData = new Object[rowData.length + 1][columnNames.length];
			System.arraycopy(rowData, 0, newData, 0, rowData.length);
			rowData = newData;
			return (newData.length - 1);
		}

		/**
		 * Removes the row whose ID cell holds photoNumber; with no such row nothing changes.
		 */
		private void deleteRow(int photoNumber) {
			int deletedRow = getHistoryRow(photoNumber);
			if ( deletedRow == -1 )
			{
				return;
			}
			// Create a new table one record smaller than the old table
			Object [][] oldData = rowData;
			Object [][] newData = new Object [rowData.length - 1][columnNames.length];

			// Now copy all the records except the old deleted record
			// from the old table to the new table and use the new table.

			int newRowCount = 0;

			for ( int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++ )
			{
				if (  oldRowCount != deletedRow )
				{
					System.arraycopy(oldData[oldRowCount], 0, newData[newRowCount],0, columnNames.length);
					newRowCount++;
				}
			}
			rowData = newData;
			fireTableRowsDeleted(deletedRow, deletedRow);
		}

		public Object getValueAt(int row, int col) {
			Object returnValue = null;
			// An empty table reports a placeholder string for any cell.
			if (getRowCount() == 0)
			{
				return ("empty table");
			}
			else
			{
				returnValue = rowData[row][col];
			}
			return returnValue;
		}

		public void setValueAt(Object value, int row, int col) {
			rowData[row][col] = value;
			// The value is stored before notifying, so an IndexOutOfBoundsException during
			// notification is ignored without losing the value.
			try
			{
				fireTableCellUpdated(row, col);
			}
			catch ( IndexOutOfBoundsException IOOB )
			{
			}
		}
	}

	/**
	 * Returns Index of ID Column
	 */
	public int getIDColumnIndex()
	{
		// This is a model index, so it stays valid after the ID column leaves the view.
		return idCol.getModelIndex();
	}

	/**
	 * Populates the provided JTable with a list of histories
	 */
	public void populateTable()
	{
		Log.logDebug("HorsePhotoHistoryTable.populateTable");
		HistoryTableModel TM        = (HistoryTableModel) HorsePhotoData.getModel();
		int               row       = 0;

		// Replaces all rows with one blank row per list entry before filling them.
		TM.setRowCount(horsePhotoHistoryList.getCounter());

		for ( row=0; row<horsePhotoHistoryList.getCounter(); row++ )
		{
			// getNext advances the list's cursor, so rows follow the list's order and each record
			// is reloaded by its number.
			int               recordNumber = horsePhotoHistoryList.getNext();
			horsePhotoHistoryList.getCurrentName();

			HorsePhotoHistory h            = new HorsePhotoHistory(recordNumber);
			buildRow(row,h);
		}

		// Update the JTable Model:
		TM.fireTableDataChanged();
		HorsePhotoData.updateUI();
	}

	public void insert(HorsePhotoHistory h)
	{
		HistoryTableModel TM = (HistoryTableModel) HorsePhotoData.getModel();

		// New rows go at the end of the model; the sorter decides where they appear.
		int row = TM.addRow();
		buildRow(row,h);
		TM.fireTableRowsInserted(row,row);
		HorsePhotoData.updateUI();
	}

	public static void delete(HorsePhotoHistory h)
	{
		HistoryTableModel TM = (HistoryTableModel) HorsePhotoData.getModel();

		TM.deleteRow(h.getPhotoNumber());
		HorsePhotoData.updateUI();
	}

	public void update(HorsePhotoHistory h)
	{
		// Overwrites all four cells of the row whose ID cell holds the photo number.
		int row = getHistoryRow(h.getPhotoNumber());
		buildRow(row,h);
		HorsePhotoData.updateUI();
	}

	private void buildRow(int row,HorsePhotoHistory h)
	{
		HistoryTableModel TM = (HistoryTableModel) HorsePhotoData.getModel();

		// set date
		TM.setValueAt(h.getRecordDateFormatted(),row,dateCol.getModelIndex());

		// set image file
		JLabel label = new JLabel();
   		label.setHorizontalTextPosition(SwingConstants.LEFT);
   		label.setHorizontalAlignment(SwingConstants.LEFT);
   		label.setVerticalTextPosition(SwingConstants.TOP);
   		label.setFont(textFont);
		label.setIcon(new ImageIcon(h.getThumbnail()));
        label.setText(h.getCaption());
	   	// These later settings override the earlier LEFT and TOP positions, centring the caption
	   	// below the icon.
	   	label.setVerticalTextPosition(SwingConstants.BOTTOM);
	   	label.setHorizontalTextPosition(SwingConstants.CENTER);

		TM.setValueAt(label,row,photoCol.getModelIndex());

		// set notes
		TM.setValueAt(h.getPhotoNotes(),row,notesCol.getModelIndex());

		// set id
		TM.setValueAt(h.getPhotoNumber(),row,idCol.getModelIndex());
	}
}
