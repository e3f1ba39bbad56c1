/*
 * Renders a table cell with one reused label, taking colours from the table's normal or selection
 * colours. A JLabel value has its text, alignments, text positions, foreground, font and icon
 * copied; any other non-null value shows its toString left-aligned, and null shows an empty cell.
 * Unlike ColourLabelRenderer, the background always comes from the table.
 */
package com.welmemex.utilities;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class LabelRenderer extends JLabel implements TableCellRenderer 
{
           
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column)
    {
     
        // A cell that is either selected or focused gets the selection colours and focus border;
        // only a cell with neither gets the table colours.
        if (!isSelected && !hasFocus)
        {  
            super.setForeground(table.getForeground());
            super.setBackground(table.getBackground());
            super.setBorder(BorderFactory.createEmptyBorder());
            
        }
        else
        {
           super.setForeground(table.getSelectionForeground());
           super.setBackground(table.getSelectionBackground());
           setBorder(UIManager.getBorder ("Table.focusCellHighlightBorder"));
        }
        setFont(table.getFont());

        if (value != null) 
        {
           // Exact class match, so a subclass of JLabel falls to the toString branch.
           if (value.getClass() == JLabel.class) 
           {
              setText(((JLabel) value).getText());
              setHorizontalAlignment(((JLabel) value).getHorizontalAlignment());
              setHorizontalTextPosition(((JLabel) value).getHorizontalTextPosition());
              setVerticalAlignment(((JLabel) value).getVerticalAlignment());
              setVerticalTextPosition(((JLabel) value).getVerticalTextPosition());
              // Overrides the foreground set above, so a JLabel value's colour wins even on a
              // selected row.
              setForeground(((JLabel) value).getForeground());
              setFont(((JLabel) value).getFont());
              this.setOpaque(true);
              if (((JLabel) value).getIcon() != null)
              {
                  setIcon(((JLabel) value).getIcon());
              }
              else
              {
                  setIcon(null);
              }
          }
          else 
          {
            setText(value.toString());
            setHorizontalAlignment(LEFT);
            // The icon is cleared because this single instance may still hold the icon from the
            // previous cell it drew.
            setIcon(null);                           
          }
        }
        else
        { setText(""); setIcon(null); }
        
        return this;
    }
}
