/*
 * Shows a list of assets in a Swing JTable backed by a private array-based table model with five
 * fixed columns: type, ID, count, name and condition. The constructor takes the table and an asset
 * list, then installs the model, column widths and a row sorter. It then fills one row per asset
 * ID the list yields, loading each asset to read its fields. The static insert, delete and update
 * methods keep the model in step with single asset changes, finding rows by the ID column. They
 * use the static table fields, so a constructor must have run first, and a later instance replaces
 * the table they act on.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import java.awt.Font;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class AssetListTable
{
	/**
	 * Held statically so the static insert, delete and update methods can read each column's model
	 * index; set by createAssetTable.
	 */
	private static TableColumn idCol;
	private static TableColumn typeCol;
	private static TableColumn countCol;
	private static TableColumn nameCol;
	private static TableColumn conditionCol;

	private static JTable AssetTable;

	private AssetList AssetList;

	public static final Font textFont = new Font("Arial", Font.PLAIN, 12);

	public AssetListTable(JTable aT, AssetList aL) 
	
	{
		Log.logDebug("AssetListTable.constructor");
		AssetTable = aT;
		AssetList = aL;
		AssetTable = createAssetTable();

	}

	private JTable createAssetTable() {
		// Create a model of the data.
		Log.logDebug("AssetListTable.createAssetTable");
		AssetTable.setModel(new AssetTableModel());

		AssetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		AssetTable.setRowHeight(25);
		AssetTable.setFont(textFont);

		// Set the column widths.
		int i = 0;
		// These are taken in model order, so typeCol has model index 0 and idCol has model index
		// 1. Later setValueAt calls use these model indexes, which stay fixed even if the user
		// drags columns into a new view order.
		typeCol = AssetTable.getColumnModel().getColumn(i++);
		idCol = AssetTable.getColumnModel().getColumn(i++);
		countCol = AssetTable.getColumnModel().getColumn(i++);
		nameCol = AssetTable.getColumnModel().getColumn(i++);
		conditionCol = AssetTable.getColumnModel().getColumn(i++);

		idCol.setPreferredWidth(15);
		idCol.setMinWidth(15);

		typeCol.setPreferredWidth(80);

		countCol.setPreferredWidth(20);

		nameCol.setPreferredWidth(150);

		conditionCol.setPreferredWidth(50);

		AssetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// table sorting
		Object model = AssetTable.getModel();
		AssetTableModel assetModel = (AssetTableModel) model;
		TableRowSorter<TableModel> sorter;
		// The sorter wraps the model, so a view row index must be converted before it is used as a
		// model row; the lookups in this class search the model directly.
		sorter = new TableRowSorter<TableModel>(assetModel);
		AssetTable.setRowSorter(sorter);
		// make all columns sortable
		for (int j = 0; j < AssetTable.getColumnModel().getColumnCount(); j++) {
			sorter.setSortable(j, true);
		}

		// The model reports every column as Object, so the sorter would otherwise compare IDs by
		// their text, putting 10 before 9. This comparator compares the Integer values and puts 9
		// first. It relies on every ID cell holding an Integer.
		Comparator<Integer> IDComparator = new Comparator<Integer>() {
			public int compare(Integer first, Integer second)

			{

				return first.compareTo(second);

			}

		};

		sorter.setComparator(idCol.getModelIndex(), IDComparator);

		populateTable();
		return AssetTable;
	}

	public void populateTable() {

		Log.logDebug("AssetListTable.populateTable");

		Object model = AssetTable.getModel();
		AssetTableModel assetModel = (AssetTableModel) model;

		// Replacing the row array discards any earlier rows, so calling populateTable again
		// rebuilds the table rather than appending. The loop calls getNext once per counted row,
		// so rows follow the order in which AssetList hands out IDs.
		assetModel.setRowCount(AssetList.getCounter());
		for (int row = 0; row < AssetList.getCounter(); row++) {

			int AssetId = AssetList.getNext();
			assetModel.setValueAt(AssetId, row, idCol.getModelIndex());
			Asset Asset = new Asset(AssetId);
			assetModel.setValueAt(Asset.getAssetType(), row, typeCol.getModelIndex());
			assetModel.setValueAt(Asset.getAssetName(), row, nameCol.getModelIndex());
			assetModel.setValueAt(Asset.getAssetCount(), row, countCol.getModelIndex());
			assetModel.setValueAt(Asset.getAssetCondition(), row, conditionCol.getModelIndex());

		
		}
		// setRowCount fires no event, so the sorter is told of the new rows here and the view is
		// refreshed explicitly.
		assetModel.fireTableDataChanged();
		AssetTable.updateUI();
	}

	public static void insert(Asset Asset) {

		Log.logDebug("AssetListTable.insert..AssetNumber=" + Asset.getAssetNumber() + " Asset Name =" + Asset.getAssetName());
		AssetTableModel assetModel = (AssetTableModel) AssetTable.getModel();
		// addRow grows the array by one and returns the new last index; a table of 3 rows puts the
		// asset in row 3. The insert event is fired only after all five cells are set.
		int row = assetModel.addRow();
		assetModel.setValueAt(Asset.getAssetNumber(), row, idCol.getModelIndex());
		assetModel.setValueAt(Asset.getAssetType(), row, typeCol.getModelIndex());
		assetModel.setValueAt(Asset.getAssetName(), row, nameCol.getModelIndex());
		assetModel.setValueAt(Asset.getAssetCount(), row, countCol.getModelIndex());
		assetModel.setValueAt(Asset.getAssetCondition(), row, conditionCol.getModelIndex());
		assetModel.fireTableRowsInserted(row, row);
		AssetTable.updateUI();
	}

	public static void delete(Asset Asset) {

		Log.logDebug("AssetListTable.delete..AssetNumber=" + Asset.getAssetNumber() + " Asset Name =" + Asset.getAssetName());
		AssetTableModel assetModel = (AssetTableModel) AssetTable.getModel();

		// deleteRow looks the row up by asset number and fires its own deletion event; an unknown
		// number leaves the table unchanged.
		assetModel.deleteRow(Asset.getAssetNumber());
		AssetTable.updateUI();
	}

	public static void update(Asset Asset) {

		Log.logDebug("AssetListTable.update..AssetNumber=" + Asset.getAssetNumber() + " Asset Date =" + Asset.getAssetName());
		AssetTableModel assetModel = (AssetTableModel) AssetTable.getModel();
		// The row is found by searching the model for the asset number; it is a model index. An
		// asset the table does not show (a filtered list) leaves the table as it is.
		int row = getAssetRow(Asset.getAssetNumber());
		if (row == -1) {
			return;
		}

		// Each setValueAt fires a cell update, so the sorter and view see the changes; the ID cell
		// is left as it is.
		assetModel.setValueAt(Asset.getAssetType(), row, typeCol.getModelIndex());
		assetModel.setValueAt(Asset.getAssetName(), row, nameCol.getModelIndex());
		assetModel.setValueAt(Asset.getAssetCount(), row, countCol.getModelIndex());
		assetModel.setValueAt(Asset.getAssetCondition(), row, conditionCol.getModelIndex());
		AssetTable.updateUI();
	}

	private static int getAssetRow(int AssetID) {
		AssetTableModel assetModel = (AssetTableModel) AssetTable.getModel();
		// Scans model rows in order and returns the first row whose ID cell, read as text and
		// parsed, equals AssetID, or -1 if none matches. With no rows the loop never runs and -1
		// results.
		int AssetRow = -1;
		// find the right row
		for (int row = 0; row < assetModel.getRowCount(); row++) { 
			String AssetTableAssetIDString = assetModel.getValueAt(row, idCol.getModelIndex()).toString();
			int AssetTableAssetID = Integer.parseInt(AssetTableAssetIDString);

			if (AssetTableAssetID == AssetID) {
				AssetRow = row;
				break;
			}

		}

		if (AssetRow == -1) {
			Log.logDebug("AssetListTable.getAssetRow..AssetId not found in AssetList");
		}
		return AssetRow;
	}


	/**
	 * Keeps rows as an Object array that is replaced on every size change, starting with zero
	 * rows. Cells are read-only in the table, so all changes come through the outer class.
	 */
	private class AssetTableModel extends AbstractTableModel {

		final String[] columnNames = { "Type", "ID", "Count", "Name", "Condition" };
		Object[][] rowData = new Object[0][columnNames.length];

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
		 * Negative counts are ignored; any other count replaces all rows with empty ones.
		 */
		private void setRowCount(int newRowCount) {
			if (newRowCount > -1) {

				rowData = new Object[newRowCount][columnNames.length];
			}

		}

		private int addRow() {
			Object[][] newData = new Object[rowData.length + 1][columnNames.length];
			System.arraycopy(rowData, 0, newData, 0, rowData.length);
			rowData = newData;
			return newData.length -1 ;
		}

		/**
		 * Builds an array one row shorter and copies across every row whose ID differs from
		 * AssetID, keeping the order of the remaining rows. With no such row nothing changes.
		 */
		private void deleteRow(int AssetID)
		{
			int deletedRow = getAssetRow(AssetID);
			if (deletedRow == -1) {
				return;
			}
			Object[][] oldData = rowData;
			Object[][] newData = new Object[rowData.length -1][columnNames.length];
			int newRowCount = 0;
			int oldRowCount = 0;
			for (oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++){
				if (Integer.parseInt(rowData[oldRowCount][idCol.getModelIndex()].toString()) != AssetID)
				{
					System.arraycopy(oldData[oldRowCount], 0, newData[newRowCount], 0, columnNames.length);
					newRowCount++;
				}
			}
			rowData = newData;
			fireTableRowsDeleted(deletedRow, deletedRow);
		}
		
		public String getColumnName(int col) {
			String returnValue = null;
			returnValue = columnNames[col];
			return returnValue;
		}

		public Object getValueAt(int row, int col) {
			Object returnValue = null;
			if (getRowCount() == 0) {
				// With no rows, a placeholder text is returned for any cell instead of indexing
				// the empty array.
				return "empty table";
			}

			returnValue = rowData[row][col];
			return returnValue;
		}

		public void setValueAt(Object value, int row, int col) {
			rowData[row][col] = value;
			// Row additions are announced only once the row is filled, so until then the row sorter
			// still holds the old row count and throws IndexOutOfBoundsException for cells in new
			// rows. The exception is dropped so that the value already stored stands.
			try {
				fireTableCellUpdated(row, col);
			} catch (IndexOutOfBoundsException e) {
				// ignored
			}
		}
	}

}
