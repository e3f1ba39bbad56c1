/*
 * Renders a table cell with one reused label: a JLabel value has its text, alignment, font,
 * background and icon copied, any other value shows its toString left-aligned, and null shows an
 * empty cell. Selection and focus change only the border, not the colours.
 */
package com.welmemex.utilities;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ColourLabelRenderer extends JLabel implements TableCellRenderer 
{
           
    @Override
    public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {

        if (!isSelected && !hasFocus) 
        {  
            super.setBorder(BorderFactory.createEmptyBorder());
        }
        else
        {
           setBorder( UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        setFont(table.getFont());

        if (value != null) 
        {
           // Exact class match, so a subclass of JLabel falls to the toString branch.
           if (value.getClass() == JLabel.class) 
           {
              setText(((JLabel) value).getText());
              setHorizontalAlignment(((JLabel) value).getHorizontalAlignment());
              setFont(((JLabel) value).getFont());
              setBackground(((JLabel) value).getBackground());
              // Opaque so the background copied from the value is painted.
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
