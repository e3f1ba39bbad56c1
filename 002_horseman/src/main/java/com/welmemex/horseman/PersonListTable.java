/*
 * Shows a list of people in a Swing JTable backed by a private array-based model with ID, Name,
 * Type, Phone and Company Name columns. The constructor installs the model on the given table,
 * sizes the columns and renders names through a LabelRenderer. It also attaches a row sorter with
 * a numeric comparator on the ID column and fills one row per person number read from the
 * PersonList. The static insert, update and delete methods then keep the model in step, finding
 * rows by the person number in the ID cell. The table and column handles are static, so these
 * methods act on whichever table was built last.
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

public class PersonListTable
{
  /**
   * Handles are taken in column-model order; all cell access uses their model indexes, which match
   * the columnNames positions.
   */
  private static TableColumn idCol;
  private static TableColumn nameCol;
  private static TableColumn typeCol;
  private static TableColumn phoneCol;
  private static TableColumn companyCol;

  private static JTable PersonTable;
  /**
   * Source of person numbers, read only while populating.
   */
  private  PersonList PersonList;

 
  public static final Font textFont = new Font("Arial", Font.PLAIN, 12);

 

  public PersonListTable(JTable aT, PersonList list)
  {
      // The table must be set before createPersonTable, which works on the static field. The
      // method returns that same table, so the later reassignment leaves it unchanged.
      Log.logDebug("PersonListTable.constructor");

      // Assign variables to the attributes
      PersonTable = aT;
      PersonList = list;

      //Create the empty table
      PersonTable = createPersonTable();

    }

  
  private  JTable createPersonTable()
  {
    Log.logDebug("PersonListTable.createGroupTable");
    
    //Create an instance of the table model
    PersonTable.setModel(new PersonTableModel());

    // The ID column stays in view in this table, so it is given a narrow width below.
    PersonTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    PersonTable.setRowHeight(25);
    PersonTable.setFont(textFont);
    int i = 0;
    idCol = PersonTable.getColumnModel().getColumn(i++);
    nameCol = PersonTable.getColumnModel().getColumn(i++);
    typeCol = PersonTable.getColumnModel().getColumn(i++);
    phoneCol = PersonTable.getColumnModel().getColumn(i++);
    companyCol = PersonTable.getColumnModel().getColumn(i++);
    idCol.setPreferredWidth(15);
    idCol.setMinWidth(15);
      
    nameCol.setPreferredWidth(150);
    
    typeCol.setPreferredWidth(80); 
    
    phoneCol.setPreferredWidth(30);
    
    companyCol.setPreferredWidth(30); 
        
    // Name cells hold JLabel objects rather than strings, so a LabelRenderer draws them.
    nameCol.setCellRenderer(new LabelRenderer());
    
    // Create a row sorter
    Object tm = PersonTable.getModel();
    PersonTableModel AnimalTM = (PersonTableModel) tm;
    // The sorter reorders only the view; model rows keep their positions, so every row index used
    // here is a model row.
    final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(AnimalTM);
    PersonTable.setRowSorter(sorter);

    //Setup the columns so they can be sorted
    for (int j = 0; j < PersonTable.getColumnModel().getColumnCount(); j++  )
      {
        sorter.setSortable(j, true);
      }

    //Custom comparators
    
    final Comparator<Integer> IDComparator = new Comparator<Integer>()
    {
        @Override
        public int compare(Integer i1, Integer i2)
        {
            return i1.compareTo(i2);
        }
    };
    
    // ID cells hold boxed ints, so this orders them numerically, putting 9 before 10.
    sorter.setComparator(idCol.getModelIndex(), IDComparator);
    
    // Runs even for an empty list; setRowCount(0) then leaves a zero-row model.
    populateTable();
    return PersonTable;
  }

  public void populateTable()
  {
    Log.logDebug("PersonListTable.populateTable");
    Object tm = PersonTable.getModel();
    PersonTableModel PersonTM = (PersonTableModel) tm;
    // Replaces all rows with counter empty rows before filling them, so repopulating drops any
    // earlier rows.
    PersonTM.setRowCount(PersonList.getCounter());
    Log.debug("PersonListTable setting row count to " + PersonList.getCounter());
    for (int row = 0; row < PersonList.getCounter(); row++)
      {
        // getNext is read once per row, so rows follow the list's own ordering.
        int GroupId =  PersonList.getNext();
        PersonTM.setValueAt(GroupId, row, idCol.getModelIndex());
        // Each person is loaded by number to fill the remaining cells.
        Person aN = new Person(GroupId);
        JLabel label = new JLabel(aN.getPersonName());
        PersonTM.setValueAt(label, row, nameCol.getModelIndex());
        PersonTM.setValueAt(aN.getPersonPhone(), row, phoneCol.getModelIndex());
        PersonTM.setValueAt(aN.getPersonCompanyName(), row, companyCol.getModelIndex());
        PersonTM.setValueAt(aN.getPersonType(), row, typeCol.getModelIndex());

      }
        PersonTM.fireTableDataChanged();
        PersonTable.updateUI();
      }

  /**
   * Appends a row at the model's end and fires a single-row insert event; the sorter then places
   * it in view order.
   */
  public static void insert(Person person)
  {
    //Add a row to the person table
    PersonTableModel GroupTM = (PersonTableModel) PersonTable.getModel();
    int row = GroupTM.addRow();
    GroupTM.setValueAt(person.getPersonNumber(), row, idCol.getModelIndex());
    JLabel label = new JLabel(person.getPersonName());
    GroupTM.setValueAt(label, row, nameCol.getModelIndex());
    GroupTM.setValueAt(person.getPersonPhone(), row, phoneCol.getModelIndex());
    GroupTM.setValueAt(person.getPersonCompanyName(), row, companyCol.getModelIndex());
    GroupTM.setValueAt(person.getPersonType(), row, typeCol.getModelIndex());
    GroupTM.fireTableRowsInserted(row, row);
    PersonTable.updateUI();
    
  }


  /**
   * Removes the row whose ID matches; the model shrinks by exactly one row, or not at all when no
   * row matches.
   */
  public static void delete(Person person)
  {
    //Find the entry in the person table and remove it
    Log.logDebug("PersonListTable.delete..PersonNumber=" + person.getPersonNumber() + " Group name =" + person.getPersonName());
    PersonTableModel GroupTM = (PersonTableModel) PersonTable.getModel();
    // deleteRow fires the rows-deleted event itself; only the view refresh is left here.
    GroupTM.deleteRow(person.getPersonNumber());
    PersonTable.updateUI();
    
  }

  /**
   * The ID cell is left unchanged; only the displayed fields are rewritten. A person the table
   * does not show (such as one of a type filtered out) is left out.
   */
  public static void update(Person person)
  {
    Log.logDebug("PersonListTable.update..PersonNumber=" + person.getPersonNumber() + " Group name =" + person.getPersonName());
    PersonTableModel GroupTM = (PersonTableModel) PersonTable.getModel();
    // A model row index, which is what setValueAt expects even while the view is sorted.
    int row = getPersonRow(person.getPersonNumber());
    if (row == -1)
      return;
    JLabel label = new JLabel(person.getPersonName());
    GroupTM.setValueAt(label, row, nameCol.getModelIndex());
    GroupTM.setValueAt(person.getPersonPhone(), row, phoneCol.getModelIndex());
    GroupTM.setValueAt(person.getPersonCompanyName(), row, companyCol.getModelIndex());
    GroupTM.setValueAt(person.getPersonType(), row, typeCol.getModelIndex());
    
    PersonTable.updateUI();
    
  }

  /**
   * Parses each ID cell's text back to an int and returns the first model row that matches, or -1.
   * With IDs 4, 7 and 9 in model order, ID 7 gives row 1.
   */
  private static int getPersonRow(int ID)
  {
    PersonTableModel GroupTM = (PersonTableModel) PersonTable.getModel();
    int GroupRow = -1;

    for (int row = 0; row < GroupTM.getRowCount(); row++)
      {
        String GroupTableGroupIDString = GroupTM.getValueAt(row, idCol.getModelIndex()).toString();
        int GroupTableGroupID = Integer.parseInt(GroupTableGroupIDString);

        if (GroupTableGroupID == ID)

          {
            GroupRow = row;
            break;
            
          }
      }
    if (GroupRow == -1)
    {
        Log.logDebug("PersonListTable.getGroupRow..GroupId not found in GroupList");
    }
    return GroupRow;
  }

    /**
     * Keeps the cells in a plain Object[rows][5] array that is replaced, not resized, on every
     * row-count change. No cell can be edited from the table.
     */
    private class PersonTableModel extends AbstractTableModel
      {

        final String[] columnNames = { "ID", "Name", "Type", "Phone", "Company Name" };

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
         * Discards every existing row and leaves all new cells null; a negative count is ignored.
         */
        private void setRowCount(int newRowCount)
        {
          if (newRowCount > -1)
          {
            rowData = new Object[newRowCount][columnNames.length];
            
          }
        }

        /**
         * Copies the row references into an array one row longer and returns the new last index,
         * whose cells stay null until set.
         */
        private int addRow()
        {
          Object[][] newData = new Object[rowData.length + 1][columnNames.length];
          System.arraycopy(rowData, 0, newData, 0, rowData.length);
          rowData = newData;
          
          return newData.length - 1;

        }

        /**
         * The lookup gives the index for the delete event and stops the method when the ID is
         * absent. The copy loop then drops rows by comparing column 0, the ID column, with
         * GroupID.
         */
        private void deleteRow(int GroupID)
        {
          int deletedRow = getPersonRow(GroupID);
          if (deletedRow == -1)
            return;
          Object[][] oldData = rowData;
          Object[][] newData = new Object[rowData.length - 1][columnNames.length];
          int newRowCount = 0;
         
          for (int oldRowCount = 0; oldRowCount < oldData.length; oldRowCount++)
            {

              // With IDs 4, 7 and 9 and GroupID 7, rows 4 and 9 are copied into positions 0 and 1.
              if (Integer.parseInt(rowData[oldRowCount][0].toString()) != GroupID)
                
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
