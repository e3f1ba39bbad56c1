/*
 * Shows one horse's training history records in a Swing JTable, backed by a private array-based
 * table model with ID, Date, Training Type and Rider columns. The constructor installs the model
 * on the given table, sizes the columns and attaches a row sorter whose Date column is ordered by
 * parsed date. It then loads one row per record from the HorseTrainingHistoryList and hides the ID
 * column from view while keeping it in the model. insert, update and delete keep the model in step
 * with later edits, finding rows by the record number stored in the ID cell. The table and column
 * handles are static, so the static members act on whichever table was built last.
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

public class HorseTrainingHistoryTable
{
  /**
   * Column handles are captured before the ID column is hidden; their model indexes stay valid
   * after removal, and every cell read and write here goes through them.
   */
  private static TableColumn idCol;
  private static TableColumn dateCol;
  private static TableColumn typeCol;
  private static TableColumn riderCol;
  private static JTable horseTrainingHistoryTable;
  /**
   * Source of record numbers: its counter gives the row count, and getNext is read once per row.
   */
  private  HorseTrainingHistoryList horseTrainingHistoryList;
  /**
   * Taken from the list at construction and paired with each record number to load a
   * HorseTrainingHistory.
   */
  private int horseNumber;

  public static final Font textFont = new Font("MS Sans Serif", Font.PLAIN, 12);

 

  public HorseTrainingHistoryTable(JTable aT, HorseTrainingHistoryList list)
  {
      // The table must be stored before createHistoryTable runs, because that method works on the
      // static field. It returns that same table, so the later reassignment leaves the field
      // unchanged.
      Log.logDebug("HorseTrainingHistoryTable.constructor");

      // Assign variables to the attributes
      horseTrainingHistoryTable = aT;
      horseTrainingHistoryList = list;
      horseNumber = horseTrainingHistoryList.getHorseNumber();

      //Create the empty table
      horseTrainingHistoryTable = createHistoryTable();

    }

  
  private  JTable createHistoryTable()
  {
    Log.logDebug("HorseTrainingHistoryTable.createHistoryTable");    
    
    //Create an instance of the table model
    horseTrainingHistoryTable.setModel(new HistoryTableModel());

    //Assign columns
    int i = 0;

    // setModel makes the table build its columns in columnNames order, so i stepping 0 to 3 maps
    // to ID, Date, Training Type and Rider.
    idCol = horseTrainingHistoryTable.getColumnModel().getColumn(i++);
    dateCol = horseTrainingHistoryTable.getColumnModel().getColumn(i++);
    typeCol = horseTrainingHistoryTable.getColumnModel().getColumn(i++);
    riderCol = horseTrainingHistoryTable.getColumnModel().getColumn(i++);
        
    //Column sizing
    dateCol.setPreferredWidth(50);
    dateCol.setMinWidth(15);
    typeCol.setPreferredWidth(120);
    riderCol.setPreferredWidth(200);

    horseTrainingHistoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    horseTrainingHistoryTable.setRowHeight(25);
    horseTrainingHistoryTable.setFont(textFont);
    
    // Create a row sorter
    Object tm = horseTrainingHistoryTable.getModel();
    HistoryTableModel TM = (HistoryTableModel) tm;
    // The sorter reorders only the view; model rows keep their positions, so the row numbers used
    // by buildRow and getHistoryRow are model rows.
    final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(TM);
    horseTrainingHistoryTable.setRowSorter(sorter);

    //Setup the columns so they can be sorted
    for (int j = 0; j < horseTrainingHistoryTable.getColumnModel().getColumnCount(); j++  )
      {
        sorter.setSortable(j, true);
      }

    //Custom comparators
    
    final Comparator<Integer> intToIntComparator = new Comparator<Integer>()
                                                         {
                                                          @Override
                                                           public int compare(Integer i1, Integer i2)
                                                            {
                                                              return i1.compareTo(i2);
                                                            }
                                                         };

    final Comparator<JLabel> jLabelToJLabelComparator = new Comparator<JLabel>()
         {
          @Override
           public int compare(JLabel l1, JLabel l2)
            {
              String s1 = l1.getText();
              String s2 = l2.getText();
              return s1.compareTo(s2);
            }
         };

    // Date cells hold the formatted text from getRecordDateFormatted, so both values are parsed
    // back with DateFunctions.stringToDate and compared as dates rather than as text.
    final Comparator<String> DateToDateComparator = new Comparator<String>()
                                                    {
                                                      @Override
                                                      public int compare(String s1, String s2)
                                                        {
                                                          Date date1 = DateFunctions.stringToDate(s1);
                                                          Date date2 = DateFunctions.stringToDate(s2);
                                                          return date1.compareTo(date2);
                                                        }
                                                     };

   final Comparator<String> StringToStringComparator = new Comparator<String>()
   {
     @Override
      public int compare(String s1, String s2)
        {
          int[] DMY1 = DateFunctions.ageToDMY(s1);
          int[] DMY2 = DateFunctions.ageToDMY(s2);
          Date date1 = new Date(DateFunctions.getDateWithZeroTime(DMY1[2],DMY1[1],DMY1[0]));
          Date date2 = new Date(DateFunctions.getDateWithZeroTime(DMY2[2], DMY2[1] ,DMY2[0]));
          return date1.compareTo(date2);
        }
    };

    //Assign the comparators to the columns
    sorter.setComparator(dateCol.getModelIndex(), DateToDateComparator);
         
    //Populate the table if it contains any records
    if (horseTrainingHistoryList.getCounter() > 0)
      {
        // Skipped when the list is empty, which leaves the model with zero rows. The ID column is
        // taken out of the view only after this, and the model still has all four columns.
        populateTable();
      }
    //Remove the ID column
    horseTrainingHistoryTable.removeColumn(horseTrainingHistoryTable.getColumnModel().getColumn(idCol.getModelIndex()));
    return horseTrainingHistoryTable;
  }


  
   /**
    * The value is a model index, not a view index. It lets callers read a record number from the
    * hidden ID column.
    */
   public static int getIDColumnIndex()
   {
     return idCol.getModelIndex();
   }

  /**
   * Rebuilds the model from scratch. setRowCount replaces the data with counter empty rows, and
   * each row is then filled from getNext in the list's order. getNext is called exactly counter
   * times, so the list's cursor decides which records appear.
   */
  public  void populateTable()
  {
    Log.logDebug("HorseTrainingHistoryTable.populateTable");
    HistoryTableModel TM = (HistoryTableModel) horseTrainingHistoryTable.getModel();
    TM.setRowCount(horseTrainingHistoryList.getCounter());

    for (int row = 0; row < horseTrainingHistoryList.getCounter(); row++)
      {
        int recordNumber = horseTrainingHistoryList.getNext();
        // Each record is loaded from this horse's number and the record number.
        HorseTrainingHistory history = new HorseTrainingHistory(horseNumber,recordNumber);
        buildRow(row,history);
        }
        // One data-changed event follows all the per-cell updates, so the view and sorter see the
        // new row count.
        TM.fireTableDataChanged();
        horseTrainingHistoryTable.updateUI();
      }

  /**
   * Appends a row at the model's end and fills it. With 3 rows the new row index is 3, which is
   * sent as both bounds of the insert event.
   */
  public void insert(HorseTrainingHistory history)
  {
    //Add a row to the history table
    HistoryTableModel TM = (HistoryTableModel) horseTrainingHistoryTable.getModel();
    int row = TM.addRow();
    buildRow(row,history);
    TM.fireTableRowsInserted(row, row);
    horseTrainingHistoryTable.updateUI();
  }


  /**
   * The ID column is the row key here, so each record number appears in only one row.
   */
  public static void delete(HorseTrainingHistory history)
  {
    //Find the entry in the history table and remove it
    HistoryTableModel TM = (HistoryTableModel) horseTrainingHistoryTable.getModel();
    // Only the model is changed; deleteRow fires the rows-deleted event itself.
    TM.deleteRow(history.getRecordNumber());
    horseTrainingHistoryTable.updateUI();
  }

  /**
   * Finds the row by record number, then overwrites all four cells in place.
   */
  public void update(HorseTrainingHistory history)
  {

    // Expects the record to be present already; the row comes back as a model index, which
    // buildRow writes to.
    int row = getHistoryRow(history.getRecordNumber());
    buildRow(row,history);
    horseTrainingHistoryTable.updateUI();
  }


  /**
   * Writes all four cells of one model row by model index, so the hidden ID column is filled too;
   * each setValueAt fires its own cell update.
   */
  private void buildRow(int row, HorseTrainingHistory history)
  {
    //Fill in the row entry of the history table
    HistoryTableModel TM = (HistoryTableModel) horseTrainingHistoryTable.getModel();
    TM.setValueAt(history.getRecordDateFormatted(), row, dateCol.getModelIndex());
    TM.setValueAt(history.getTrainingType(), row, typeCol.getModelIndex());
    TM.setValueAt(history.getRider(), row, riderCol.getModelIndex());
    // The record number is stored as a boxed int. getHistoryRow matches it through toString, so
    // record 42 is found by the text "42".
    TM.setValueAt(history.getRecordNumber(), row, idCol.getModelIndex());

  }

  /**
   * Scans model rows comparing the ID cell text and returns the match, or -1 if none.
   */
  private static int getHistoryRow(int recordNumber)
  {
    HistoryTableModel TM = (HistoryTableModel) horseTrainingHistoryTable.getModel();
    int Row = -1;

    for (int row = 0; row < TM.getRowCount(); row++)
      {
        // Only reached when the model has rows, so getValueAt returns the stored cell rather than
        // its empty-table text.
        String IDString = TM.getValueAt(row, idCol.getModelIndex()).toString();
        if (IDString.equals(String.valueOf(recordNumber)))

          {
            Row = row;
             break;
          }
      }
    if (Row == -1)
    {
        Log.logDebug("HorseTrainingHistoryTable.getHistoryRow..Record not found in table");
    }
    return Row;
  }

    /**
     * Keeps the cells in a plain Object[rows][4] array that is replaced, not resized, whenever the
     * row count changes. No cell can be edited from the table.
     */
    private class HistoryTableModel extends AbstractTableModel
      {
          final String[] columnNames =
              { "ID", "Date", "Training Type", "Rider"};


        /**
         * Starts with zero rows until setRowCount or addRow replaces it.
         */
        Object[][] rowData = new Object[0][columnNames.length];

        public String getColumnName(int col)
        {
            String returnValue = null;
            returnValue = columnNames[col];
     
            return returnValue;
        }


  public boolean isCellEditable(int row, int column)
        {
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

        /**
         * Discards every existing row and leaves all new cells null; a negative count is ignored
         * and the current data is kept.
         */
        private void setRowCount(int newRowCount)
        {
          if (newRowCount > -1)
          {
            rowData = new Object[newRowCount][columnNames.length];
           
          }
        }

        /**
         * Copies the row references into an array one row longer and returns the new last index.
         * The new row's cells stay null until they are set.
         */
        private int addRow()
        {
          Object[][] newData = new Object[rowData.length + 1][columnNames.length];
          System.arraycopy(rowData, 0, newData, 0, rowData.length);
          rowData = newData;
          
          return newData.length - 1;

        }

        /**
         * Builds an array one row shorter and copies every row but the one holding recordNumber;
         * with no such row the rows are left as they are.
         */
        private void deleteRow(int recordNumber)

        {
          // Uses the outer static lookup, which reads this same model.
          int deletedRow = getHistoryRow(recordNumber);
          if (deletedRow == -1)
          {
            return;
          }
          Object[][] oldData = rowData;
          Object[][] newData = new Object[rowData.length - 1][columnNames.length];
          int newRowCount = 0;

          // With rows 0, 1 and 2 and the match at 1, rows 0 and 2 are copied into positions 0 and
          // 1 of the two-row array.
          for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++)
            {
              if (oldRowCount != deletedRow)
              {
                System.arraycopy(oldData[oldRowCount], 0, newData[newRowCount], 0, columnNames.length);
                newRowCount++;
              }
           }
          rowData = newData;
          fireTableRowsDeleted(deletedRow, deletedRow);
          
        }

        public Object getValueAt(int row, int col)
        {
          Object returnValue = null;

          // On an empty model every cell read returns the text "empty table" instead of indexing
          // the array.
          if (getRowCount() == 0)

         
           {
           return "empty table";
           }

          returnValue = rowData[row][col];

          return returnValue;
        }

        public void setValueAt(Object value, int row, int col)
    {

          // The value is stored before the notification is sent. An IndexOutOfBoundsException
          // raised while notifying is discarded, so the stored value stays.
          rowData[row][col] = value;

          try {
            fireTableCellUpdated(row, col);
          } catch (IndexOutOfBoundsException e) {
          }
    }

       
    }

   
  }
