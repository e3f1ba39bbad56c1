/*
 * Sets up the table from which a report is picked: five fixed report names, each with its row
 * index. The constructor stores the given table, installs a private table model, sizes and styles
 * the two columns, and fills the rows through populateTable. The table, the column handles and the
 * name list are all static, so a second instance rebinds them to its own table.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.LabelRenderer;
import com.welmemex.utilities.Log;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ReportListTable {
    private static JTable ReportTable;
    private static TableColumn IDCol;
    private static TableColumn nameCol;
    /**
     * The order sets the ID each name gets, from 0 for Horse Detail Report up to 4 for Feed
     * Roster.
     */
    private static String[] ReportList =
                        {
                        "Horse Detail Report",
                        "Horse Summary Report",
                        "Asset Summary Report",
                        "Contact Details Report",
                        "Feed Roster"
                        };

    public ReportListTable(JTable aT) {
        super();
        Log.logDebug("ReportListTable.constructor");
        ReportTable = aT;
        // createReportTable returns the same table it configured, so this reassignment leaves the
        // field unchanged.
        ReportTable = createReportTable();
    }

    private JTable createReportTable() {
        Log.logDebug("ReportListTable.createReportTable");

        ReportTable.setModel(new ReportTableModel());
        int i=0;
        // Columns are taken by view positions 0 and 1 right after the model is set, so IDCol is ID
        // and nameCol is Name. Later writes go through their model indexes, so a column moved in
        // the view still gets the right data.
        IDCol                   = ReportTable.getColumnModel().getColumn(i++);
        IDCol.setPreferredWidth(15);
        nameCol                 = ReportTable.getColumnModel().getColumn(i++);
        nameCol.setPreferredWidth(750);
        
        ReportTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        ReportTable.setShowHorizontalLines(false);
        ReportTable.setShowVerticalLines(false);
        ReportTable.setRowHeight(20);
        ReportTable.setDefaultRenderer(JLabel.class, new LabelRenderer());

        populateTable();
        return ReportTable;
    }

    /**
     * Needs the model installed by createReportTable, because the cast fails for any other model
     * class. setRowCount sends no model event; the per-cell updates and the updateUI call that
     * follow refresh the table.
     */
    public void populateTable() {
        Log.logDebug("ReportListTable.populateTable");
        
        Object tm = ReportTable.getModel();
        ReportTableModel ReportTM = (ReportTableModel)tm;
        ReportTM.setRowCount(ReportList.length);
        for (int row=0; row<ReportList.length; row++){
            ReportTM.setValueAt(row,    row, IDCol.getModelIndex());
            ReportTM.setValueAt(ReportList[row],row, nameCol.getModelIndex());
        }
    ReportTable.updateUI();
    }

    // ***************************************************************
    // ***                   Table Model for Report table            *
    // ***************************************************************
            private class ReportTableModel extends AbstractTableModel{

                final String[] columnNames= {	"ID",
                                    "Name",};
                Object[][] rowData = new Object[0][columnNames.length];

                public String getColumnName(int col) {
                    String returnValue = null;
                        returnValue = columnNames[col];
                    return returnValue;
                }
                public boolean isCellEditable(int row, int column){
                    return false;
                }
                public int getColumnCount() {
                    int returnValue = 0;
                    returnValue = columnNames.length;
                    return returnValue;
                }
                public int getRowCount(){
                    return rowData.length;
                }
                /**
                 * Replaces the whole array with empty rows and discards earlier values. A negative
                 * count is ignored, and zero leaves an empty table.
                 */
                private void setRowCount(int newRowCount){
                    if (newRowCount > -1) {
                        rowData = new Object[newRowCount][columnNames.length];
                    }
                }
                /**
                 * With zero rows, any lookup returns the text "empty table" instead of indexing
                 * the empty array.
                 */
                public Object getValueAt(int row, int col){
                    Object returnValue = null;
                    if (getRowCount()==0){
                        return "empty table";
                    }
                    returnValue=rowData[row][col];
                    return returnValue;
                }
                /**
                 * The value is stored before listeners are told. An IndexOutOfBoundsException
                 * thrown during that notice is discarded, so the stored value stays.
                 */
                public void setValueAt(Object value, int row, int col){
                    rowData[row][col] = value;
                    try {
                        fireTableCellUpdated(row, col);
                    } catch (IndexOutOfBoundsException ignore){}
                }
            }

}
