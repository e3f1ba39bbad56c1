/*
 * Keeps a Swing table of properties in step with the application. The constructor installs an
 * array-backed model, a row sorter and fixed column widths, then fills one row per ID from the
 * PropertyList, loading a Property for each ID. Later changes come through the static insert,
 * delete and update methods. Those methods edit the model array in place and find a property's row
 * by scanning the ID column. The Name column stores JLabel objects rather than strings.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.LabelRenderer;
import com.welmemex.utilities.Log;

import java.awt.Font;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Shows one row per property in a sortable, read-only table. The table and its columns are static,
 * so the static insert, delete and update methods act on the table of the most recently
 * constructed instance, and one must be constructed before they are called. Rows added or
 * removed are announced to the row sorter, and every change ends with updateUI.
 */
public class PropertyListTable {

	/**
	 * Column references are taken in model order (ID, Name, Address, Phone, Owner), and each
	 * setValueAt call uses their model index, so cells land in the right array slot even if the
	 * user drags columns around.
	 */
	private static TableColumn idCol;
	private static TableColumn nameCol;
	private static TableColumn addressCol;
	private static TableColumn phoneCol;
	private static TableColumn ownerCol;

	/**
	 * Static and shared by every instance; the static methods work on it.
	 */
	private static JTable PropertyTable;
	/**
	 * Source of the IDs; it is read only by populateTable.
	 */
	private PropertyList PropertyList;
	public static final Font textFont = new Font("Arial", Font.PLAIN, 12);

	public PropertyListTable(JTable table, PropertyList list) {
		Log.logDebug("PropertyListTable.constructor");
		PropertyTable = table;
		PropertyList = list;

		// createPropertyTable works on the field assigned just above and returns that same table,
		// so the field must be set first.
		PropertyTable = createPropertyTable();
	}

	private JTable createPropertyTable() {
		Log.logDebug("PropertyListTable.createPropertyTable");
		// The model must be installed before the column lookups below, because the JTable builds
		// its columns from the model's five column names.
		PropertyTable.setModel(new PropertyTableModel());
		PropertyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		PropertyTable.setRowHeight(25);
		PropertyTable.setFont(textFont);

		int i = 0;
		idCol = PropertyTable.getColumnModel().getColumn(i++);
		nameCol = PropertyTable.getColumnModel().getColumn(i++);
		addressCol = PropertyTable.getColumnModel().getColumn(i++);
		phoneCol = PropertyTable.getColumnModel().getColumn(i++);
		ownerCol = PropertyTable.getColumnModel().getColumn(i++);

		idCol.setPreferredWidth(15);
		idCol.setMinWidth(15);
		nameCol.setPreferredWidth(80);
		addressCol.setPreferredWidth(120);
		phoneCol.setPreferredWidth(60);
		ownerCol.setPreferredWidth(50);

		// Name cells hold JLabel objects rather than text, so this column gets its own renderer.
		nameCol.setCellRenderer(new LabelRenderer());

		PropertyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		Object tm = PropertyTable.getModel();
		PropertyTableModel AnimalTM = (PropertyTableModel) tm;

		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(AnimalTM);
		PropertyTable.setRowSorter(sorter);
		for (int j = 0; j < PropertyTable.getColumnModel().getColumnCount(); j++) {
			sorter.setSortable(j, true);
		}

		// ID needs to sort numerically
		Comparator<Integer> IDComparator = new Comparator<Integer>() {
			public int compare(Integer o1, Integer o2) {
				return o1.compareTo(o2);
			}
		};
		// Without this comparator, the sorter compares the ID column as text, because the model
		// reports Object as the column class; IDs 9 and 10 would then sort as 10, 9. Each ID cell
		// must hold an Integer for this cast to work.
		sorter.setComparator(idCol.getModelIndex(), IDComparator);

		populateTable();
		return PropertyTable;
	}

	public void populateTable() {
		Log.logDebug("PropertyListTable.populateTable");
		// populate the table
		Object tm = PropertyTable.getModel();
		PropertyTableModel PropertyTM = (PropertyTableModel) tm;
		// Discards every existing row and allocates getCounter() empty rows, which the loop then
		// fills in list order.
		PropertyTM.setRowCount(PropertyList.getCounter());

		for (int row = 0; row < PropertyList.getCounter(); row++) {
			// Takes the next ID from the list's own position, one per row.
			int PropertyId = PropertyList.getNext();
			Log.logDebug("PropertyListTable.populateTable setting ID to " + PropertyId);
			PropertyTM.setValueAt(PropertyId, row, idCol.getModelIndex());
			Property property = new Property(PropertyId);
			JLabel label = new JLabel(property.getPropertyName());
			PropertyTM.setValueAt(label, row, nameCol.getModelIndex());
			PropertyTM.setValueAt(property.getPropertyPhone(), row, phoneCol.getModelIndex());
			PropertyTM.setValueAt(property.getPropertyOwner(), row, ownerCol.getModelIndex());
			PropertyTM.setValueAt(property.getPropertyAddress(), row, addressCol.getModelIndex());
		}
		// A single whole-table notification after the cell-by-cell fill lets the sorter and view
		// rebuild from the complete array.
		PropertyTM.fireTableDataChanged();
		PropertyTable.updateUI();
	}

	public static void insert(Property Property1) {
		Log.logDebug("PropertyListTable.insert..PropertyNumber=" + Property1.getPropertyNumber() + " Property name ="
				+ Property1.getPropertyName());

		PropertyTableModel PropertyTM = (PropertyTableModel) PropertyTable.getModel();
		// Grows the array by one row and returns the new model index; for example, 3 rows gives
		// index 3.
		int row = PropertyTM.addRow();

		PropertyTM.setValueAt(Property1.getPropertyNumber(), row, idCol.getModelIndex());
		JLabel label = new JLabel(Property1.getPropertyName());

		PropertyTM.setValueAt(label, row, nameCol.getModelIndex());
		PropertyTM.setValueAt(Property1.getPropertyPhone(), row, phoneCol.getModelIndex());
		PropertyTM.setValueAt(Property1.getPropertyOwner(), row, ownerCol.getModelIndex());
		PropertyTM.setValueAt(Property1.getPropertyAddress(), row, addressCol.getModelIndex());
		// Announced only after all five cells are set, so the sorter never sees a half-filled row.
		PropertyTM.fireTableRowsInserted(row, row);

		PropertyTable.updateUI();
	}

	public static void delete(Property Property1) {
		Log.logDebug("PropertyListTable.delete..PropertyNumber=" + Property1.getPropertyNumber() + " Property name ="
				+ Property1.getPropertyName());

		PropertyTableModel PropertyTM = (PropertyTableModel) PropertyTable.getModel();
		// deleteRow fires its own rows-deleted event.
		PropertyTM.deleteRow(Property1.getPropertyNumber());

		PropertyTable.updateUI();

	}

	public static void update(Property Property1) {
		Log.logDebug("PropertyListTable.update..PropertyNumber=" + Property1.getPropertyNumber() + " Property name ="
				+ Property1.getPropertyName());

		PropertyTableModel PropertyTM = (PropertyTableModel) PropertyTable.getModel();
		// The property must already be in the table. The row is a model index, so the current sort
		// order does not matter. The ID cell is left unchanged because it is the lookup key.
		int row = getPropertyRow(Property1.getPropertyNumber());

		JLabel label = new JLabel(Property1.getPropertyName());

		PropertyTM.setValueAt(label, row, nameCol.getModelIndex());
		PropertyTM.setValueAt(Property1.getPropertyPhone(), row, phoneCol.getModelIndex());
		PropertyTM.setValueAt(Property1.getPropertyOwner(), row, ownerCol.getModelIndex());
		PropertyTM.setValueAt(Property1.getPropertyAddress(), row, addressCol.getModelIndex());

		PropertyTable.updateUI();
	}

	/**
	 * Linear scan that returns the model index of the first row whose ID cell, parsed as an int,
	 * matches. It returns -1 if no row matches. For example, IDs 4, 7, 9 and ID 7 give 1.
	 */
	private static int getPropertyRow(int PropertyID) {
		PropertyTableModel PropertyTM = (PropertyTableModel) PropertyTable.getModel();
		int PropertyRow = -1;
		for (int row = 0; row < PropertyTM.getRowCount(); row++) {
			String PropertyTablePropertyIDString = PropertyTM.getValueAt(row, idCol.getModelIndex()).toString();
			int PropertyTablePropertyID = Integer.parseInt(PropertyTablePropertyIDString);
			if (PropertyTablePropertyID == PropertyID) {
				PropertyRow = row;
				break;
			}
		}
		if (PropertyRow == -1) {
			Log.logDebug("PropertyListTable.getPropertyRow..PropertyId not found in PropertyList");
		}
		return PropertyRow;
	}

	private class PropertyTableModel extends AbstractTableModel {

		final String[] columnNames = { "ID", "Name", "Address", "Phone", "Owner" };

		/**
		 * Starts with zero rows; each row is an array of five cells indexed like columnNames.
		 */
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

		private void setRowCount(int newRowCount) {
			// A negative count is ignored. Any other count replaces all rows with empty ones.
			if (newRowCount > -1) {
				rowData = new Object[newRowCount][columnNames.length];
			}
		}

		private int addRow() {
			Object[][] newData = new Object[rowData.length + 1][columnNames.length];
			// Copies the row array references only, so existing rows keep their cells.
			System.arraycopy(rowData, 0, newData, 0, rowData.length);
			rowData = newData;
			return newData.length - 1;
		}

		/**
		 * Leaves out the one row with this ID, read from column 0; with no such row nothing
		 * changes. Example: rows with IDs 4, 7, 9 and ID 7 leave rows 4, 9.
		 */
		private void deleteRow(int PropertyID) {
			int deletedRow = getPropertyRow(PropertyID);
			if (deletedRow == -1) {
				return;
			}
			Object[][] oldData = rowData;
			// One row shorter, because exactly one row is expected to match.
			Object[][] newData = new Object[rowData.length - 1][columnNames.length];
			int newRowCount = 0;
			for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++) {
				if (Integer.parseInt(rowData[oldRowCount][0].toString()) != PropertyID) {
					System.arraycopy(oldData[oldRowCount], 0, newData[newRowCount], 0, columnNames.length);
					newRowCount++;
				}
			}
			rowData = newData;
			// Uses the index found before removal, which is the position listeners still know.
			fireTableRowsDeleted(deletedRow, deletedRow);
		}

		public Object getValueAt(int row, int col) {
			Object returnValue = null;
			if (getRowCount() == 0) {
				// With no rows, every cell reads as this placeholder text.
				return "empty table";
			}
			returnValue = rowData[row][col];
			return returnValue;
		}

		public void setValueAt(Object value, int row, int col) {
			rowData[row][col] = value;
			// The value is already stored. Listeners such as the row sorter may reject the row
			// index of a new row before it is announced.
			try {
				fireTableCellUpdated(row, col);
			} catch (IndexOutOfBoundsException E) {
				// ignored
			}
		}
	}
}
