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

public class HorseDietHistoryTable {

    // Columns     
    private static TableColumn DateCol;
    private static TableColumn AmountCol;
    private static TableColumn SupplementsCol;
    private static TableColumn FeedTypeCol;
    private static TableColumn NotesCol;
    private static TableColumn idCol;

    /**
     * Every field here is static, so only the most recently built table is live; the static
     * delete() and getIDColumnIndex() act on that one.
     */
    private static JTable HorseDietData;
    private HorseDietHistoryList horseDietHistoryList;
    private int horseNumber;
     
    public static final Font textFont = new Font("MS Sans Serif", Font.PLAIN, 12);

    // The main methods
    public HorseDietHistoryTable(JTable table, HorseDietHistoryList horseDietHistoryList) 
    {
 	Log.logDebug("HorseDietHistoryTable.constructor");

	HorseDietData = table;
	this.horseDietHistoryList = horseDietHistoryList;	    
	this.horseNumber = this.horseDietHistoryList.getHorseNumber();
    
	// build the table details for the diet history data
	HorseDietData = createHistoryTable();

    } 

    private JTable createHistoryTable() 
    {		 
	Log.logDebug("HorseDietHistoryTable.createHistoryTable");
		
	// define the columns
	HorseDietData.setModel(new HistoryTableModel());
 
	// Associate the column names and ids
	int i=0;	
	
	// The order must match columnNames in HistoryTableModel (Date, Feed Type, Amount/Day,
	// Supplements, Notes, ID). Reordering one without the other mislabels the columns.
	DateCol = HorseDietData.getColumnModel().getColumn(i++);	
	FeedTypeCol = HorseDietData.getColumnModel().getColumn(i++);	
	AmountCol = HorseDietData.getColumnModel().getColumn(i++);	
	SupplementsCol = HorseDietData.getColumnModel().getColumn(i++);
	NotesCol = HorseDietData.getColumnModel().getColumn(i++);	
	idCol = HorseDietData.getColumnModel().getColumn(i++);

	// column setup
	DateCol.setPreferredWidth(50);
	DateCol.setMinWidth(15);
	AmountCol.setPreferredWidth(120);	
	SupplementsCol.setPreferredWidth(50);
	FeedTypeCol.setPreferredWidth(80);
	NotesCol.setPreferredWidth(200);
	
	// row selecting
	HorseDietData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	HorseDietData.setRowHeight(25);
    
	// and make the font a little bigger
	HorseDietData.setFont(textFont);

	// add column sorting
	Object tm = HorseDietData.getModel(); 
	HistoryTableModel TM = (HistoryTableModel)tm;
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(TM);
        HorseDietData.setRowSorter(sorter);
	// The ID column is still in the view here, so all six model columns are made sortable.
	for (int j = 0; j < HorseDietData.getColumnModel().getColumnCount(); j++) {
	    sorter.setSortable(j, true);
	}

	// build comparaters that sort by number, label text, date and age, not plain string
	Comparator integerComparator = new Comparator<Integer>() {
	    @Override
	    public int compare(Integer i1, Integer i2) {
		return i1.compareTo(i2);
	    }
	};

	Comparator jlabelComparator = new Comparator<JLabel>() {
	    @Override
	    public int compare(final JLabel l1, final JLabel l2) {
		String s1 = l1.getText();
		String s2 = l2.getText();
		return s1.compareTo(s2);
	    }
	};

	// The Date column holds getRecordDateFormatted() strings, so stringToDate must accept that
	// format for sorting to be chronological.
	Comparator dateComparator = new Comparator<String>() {
	    @Override
	    public int compare(final String date1, final String date2)
	    {	
		java.util.Date d1 = DateFunctions.stringToDate(date1);
		java.util.Date d2 = DateFunctions.stringToDate(date2);
		return d1.compareTo(d2);	    
	    }
	};	

	Comparator ageComparator = new Comparator<String>() {
	    @Override
	    public int compare(final String age1, final String age2)
	    {	
		int[] DMY1 = DateFunctions.ageToDMY(age1);
		int[] DMY2 = DateFunctions.ageToDMY(age2);
		
		java.util.Date d1 = new java.util.Date(DateFunctions.getDateWithZeroTime(DMY1[2], DMY1[1], DMY1[0]));
		java.util.Date d2 = new java.util.Date(DateFunctions.getDateWithZeroTime(DMY2[2], DMY2[1], DMY2[0]));
		return d1.compareTo(d2);
	    }
	};	

	// sort the date column by date rather than by string
	sorter.setComparator(DateCol.getModelIndex(), dateComparator);
	
	// populate the table if we have data
	if (this.horseDietHistoryList.getCounter() > 0)  {
	    populateTable();
        }
	
	// and remove the ID column from the view (the model still holds it)
	HorseDietData.removeColumn(HorseDietData.getColumnModel().getColumn(idCol.getModelIndex()));
    
	return HorseDietData;
	
    } 

    // so we can get the ID field from a different class (like when a row is selected)
    public static int getIDColumnIndex() {
	// we use getModelIndex (not simply getColumnNumber) because the user can have rearranged the columns!
	return idCol.getModelIndex();
    }
 
    public void populateTable() {
    
	Log.logDebug("HorseDietHistoryTable.populateTable");   
	HistoryTableModel TM = (HistoryTableModel)HorseDietData.getModel();
    
	int recordNumber; 
	HorseDietHistory horseDietHistory;

	// buildt the empty table first
	TM.setRowCount(this.horseDietHistoryList.getCounter());
    
	// getNext is called once per row, so rows appear in the order the list returns record numbers.
	for (int row = 0; row < this.horseDietHistoryList.getCounter(); row++) {
	    
	    // get the record number for the current row
	    recordNumber = this.horseDietHistoryList.getNext();
	    
	    // populate the record for that row
	    horseDietHistory = new HorseDietHistory(this.horseNumber, recordNumber);
	    buildRow(row, horseDietHistory);
	}
     
	TM.fireTableDataChanged();
	HorseDietData.updateUI();
    }

    // Insert is done as an extra row added at the end of the table
    // then it will be automatically sorted anyhow
    public void insert(HorseDietHistory horseDetails) {

	HistoryTableModel TM = (HistoryTableModel)HorseDietData.getModel();
    
	// add an empty row
	int row = TM.addRow();
    
	// add the details form the horse
	buildRow(row, horseDetails);
	TM.fireTableRowsInserted(row, row);

	HorseDietData.updateUI();
    }

    // Delete is done by copying every row except the one with the matching record number
    public static void delete(HorseDietHistory horseDetails) {
    
	HistoryTableModel TM = (HistoryTableModel)HorseDietData.getModel();
    
	// do the delete
	TM.deleteRow(horseDetails.getRecordNumber());

	HorseDietData.updateUI();
    }

    // So long as the table is correctly formatted and complete, the update is just a simple update to the relevant row. No column will be affected
    public void update(HorseDietHistory horseDetails) {

	// get the correct row
	int row = getHistoryRow(horseDetails.getRecordNumber());
    
	// simply rebuild that row
	buildRow(row, horseDetails);

	HorseDietData.updateUI();
    }

    /**
     * This sets up the data in a row
     */
    private void buildRow(int row, HorseDietHistory horseDetails) {

	HistoryTableModel TM = (HistoryTableModel)HorseDietData.getModel();

	// add each field with the row
	TM.setValueAt(horseDetails.getRecordDateFormatted(), row, DateCol.getModelIndex()); 	   
	TM.setValueAt(horseDetails.getAmountPerDay(), row, AmountCol.getModelIndex());
	TM.setValueAt(horseDetails.getFeed(), row, FeedTypeCol.getModelIndex()); 	   
	TM.setValueAt(horseDetails.getDietNotes(), row, NotesCol.getModelIndex());	
	TM.setValueAt(horseDetails.getSupplements(), row, SupplementsCol.getModelIndex());	
	// add the ID field to the rest
	TM.setValueAt(horseDetails.getRecordNumber(), row, idCol.getModelIndex());	

    }
	 
    //                                          Private Methods

    /**
     * Given a record number, find the row number in the table where it occurs
     */
    private static int getHistoryRow(int recordNumber) {

	HistoryTableModel TM = (HistoryTableModel)HorseDietData.getModel();
    
	// -1 means no row matched.
	int Row = -1;
	String IDString;
    
	for ( int row = 0 ; row < TM.getRowCount() ; row++ ) {
            IDString = TM.getValueAt(row, idCol.getModelIndex()).toString();
	
	    if (IDString.equals(String.valueOf(recordNumber))) {
		// found the input record number
		Row = row;
		break;
	    }
   	}

	if (Row == -1) {
	    Log.logDebug("HorseDietHistoryTable.getHistoryRow..Record not found in table");
	}
	return Row;

    }

    /**
     *  THIS IS AN INTERNAL CLASS TO DISPLAY THE CUSTOM TABLE MODEL FOR THE DIET DATA
     *
     */
    private class HistoryTableModel extends AbstractTableModel
    {		
	final String [] columnNames = {"Date","Feed Type", "Amount/Day", "Supplements", "Notes", "ID"};	    
	Object [][] rowData = new Object[0][columnNames.length];
 
	public HistoryTableModel() {
	}
 
	public String getColumnName(int col) {
	    String returnValue = null;
	    returnValue = columnNames[col];
	    return returnValue;
	}
 
	/**
	 * The table is read-only. Changes go through insert, update and delete.
	 */
	public boolean isCellEditable(int row, int column) {
	    //Note that the data/cell address is constant, no matter where the cell appears onscreen. 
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
	 * No structure event is fired here. A negative count is ignored and zero empties the table.
	 */
	private void setRowCount(int newRowCount) {
	    // Replace the table with newRowCount empty rows
	    if (newRowCount > -1) {
		Object [][]newData = new Object[newRowCount][columnNames.length];
		rowData = newData;
	    }
	}

	/**
	 * Existing row arrays are reused, not cloned. With 3 rows, the new array has 4 and index 3 is
	 * returned.
	 */
	private int addRow() {
	    // and increase it by 1
	    Object [][]newData = new Object[rowData.length + 1][columnNames.length];
	    System.arraycopy(rowData,0,newData,0,rowData.length);
	    rowData = newData;
	    return (newData.length - 1);
	}
    
	/**
	 * Removes the row holding recordNumber in the ID column, so 4 rows become 3. With no such row
	 * the table is left as it is.
	 */
	private void deleteRow(int recordNumber) {
    
	    int deletedRow = getHistoryRow(recordNumber);
	    if (deletedRow == -1) {
		return;
	    }
	    // store the old data
	    Object[][]oldData = rowData;
	      
	    // create a new table
	    Object [][]newData = new Object[rowData.length - 1][columnNames.length];
	      
	    // now copy the old to the new table, but not the deleted entry
  	    int oldRowCount = 0;
	    int newRowCount = 0;
  	    while ( oldRowCount < oldData.length) {
		if (oldRowCount != deletedRow) {
		    // use a smaller table, but conintue looping to copy the rest
		    System.arraycopy(oldData[oldRowCount],0,newData[newRowCount],0,columnNames.length);
		    newRowCount++;
		}
		oldRowCount++;
	    }
	    // now use the new table      
	    rowData = newData;
	    fireTableRowsDeleted(deletedRow, deletedRow);
	    
       }
	  
	public Object getValueAt(int row, int col) {
	    Object returnValue = null ;
           
	    // fixes sorting on empty table
	    if (getRowCount() == 0) {
		return "empty table";
	    }
           
	    returnValue = rowData[row][col];
	    return returnValue;
	}
       
	public void setValueAt(Object value, int row, int col) {
	    rowData[row][col] = value;
	    // setRowCount and addRow do not notify listeners, so a listener such as the row sorter may
	    // still hold the old row count. A cell update for a row it does not know can raise
	    // IndexOutOfBoundsException, and that is dropped here. The value is already stored either
	    // way.
	    try {
		fireTableCellUpdated(row, col);	        
	    } catch (IndexOutOfBoundsException e) {
		// just ignore it
	    }
	}
	
    }
    
}
