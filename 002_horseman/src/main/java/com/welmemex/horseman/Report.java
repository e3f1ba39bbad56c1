/*
 * Builds a report inside a JTable by appending one row per report line, each row holding a single
 * JLabel whose text is mostly HTML. The constructor clears the table, then callers add header,
 * separator, column headings and detail rows in the order they should appear. Every builder method
 * ends in the six-argument addTextReportRow, which wraps the text, font and optional icon in a
 * label and appends it to the table's DefaultTableModel. Subclasses set reportName, columns and
 * widths after calling the constructor and pass them to the table-style row methods.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class Report {
    protected JTable reportTable;
    protected String className;
    protected String reportName;
    /**
     * Column headings and pixel widths. The constructor sets one empty column 800 wide, and
     * subclasses replace both arrays; the row methods loop over the widths, so any value array
     * must be at least as long as the widths array.
     */
    protected String[] columns;
    protected Integer[] widths;

    public Report(JTable _reportTable) {
        className = getClass().getSimpleName();
        reportName = "Generic Report";
        columns = new String[1];
        columns[0] = "";
        widths = new Integer[1];
        widths[0] = 800;
        Log.logDebug(className + ".constructor1");

        reportTable = _reportTable;
        // The model is cast directly, so the table must use a DefaultTableModel or this throws
        // ClassCastException.
        DefaultTableModel tm = (DefaultTableModel) reportTable.getModel();
        // Dropping all existing rows makes each new report start on an empty table.
        tm.setRowCount(0);

    }
    public String getReportName()
    {
        return reportName;
    }
    
    /**
     * Three centred blue lines: the header, the property name from Settings, and today's day,
     * short English month name and year.
     */
    public void reportHeader(String _header) {
            Calendar c = Calendar.getInstance();

                String text = new StringBuilder().
                    append("<html><center><font color='blue'>").
                    append(_header).
                    append("</font><br>").
                    append("<font color='blue' size='-1'>").
                    append(Settings.getpropertyName()).
                    append("<br>").
                    append(c.get(Calendar.DAY_OF_MONTH)).
                    append(" ").
                    append(c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)).
                    append(" ").
                    append(c.get(Calendar.YEAR)).
                    append("</font></center></html>").toString();
                addTextReportRow(text,  SwingConstants.CENTER, "Arial", 18, Font.PLAIN);
                
                // The row just added is the last one, and it is made 100 pixels tall so all three
                // header lines show.
                reportTable.setRowHeight(reportTable.getRowCount()-1, 100);
}

        public void reportFooter() {
            addTextReportRow("**** End of Report ****", SwingConstants.CENTER);
        }

        /**
         * The value comes first and the key second; the key is printed bold with a colon in an
         * 80px cell, and the value in a 400px cell.
         */
        public void reportDetail(String _value, String _key) {
            String text = new StringBuilder().
                    append("<html><table><tr><td width='20px'>&nbsp </td><td width='80px'><strong>").
                    append(_key.trim()).
                    append(":</strong></td>").
                    append("<td width='400px'>").
                    append(_value.trim()).
                    append("</td>").
                    append("</tr></table></html>").toString();

            // now check to see that the text length will fit
            int textWidth=0;
            FontMetrics fontMetrics;
            Font font = new Font("Arial", Font.PLAIN, 12);
            fontMetrics = reportTable.getFontMetrics(font);
            // textWidth is the trimmed value's width in plain Arial 12 plus its width in bold
            // Arial 12; exceeding the table width only logs, it never stops the row.
            textWidth += fontMetrics.stringWidth(_value.trim());

            font = new Font("Arial", Font.BOLD, 12);
            fontMetrics = reportTable.getFontMetrics(font);
            textWidth += fontMetrics.stringWidth(_value.trim());

            if(textWidth>reportTable.getWidth())
            {
                Log.logDebug("report detail ("+textWidth+") wider than table("+reportTable.getWidth()+")");
                Log.logDebug(_value);
            }

            // A value that is blank after trimming adds no row at all, so empty fields leave no
            // line; a null key or value throws before this point.
            if (!_value.trim().isEmpty()) {
                    addTextReportRow(text, SwingConstants.LEFT);
             }
        }

        /**
         * Each value is cut to fit its column width, then all cells go into one single-row HTML
         * table.
         */
        public void reportDetail(String[] _values, Integer[] _widths) {
            String colum = "";
            Log.debug("Report width array length="+_widths.length);
            
            for (int i = 0; i < (_widths.length); i++) {
                Log.debug("Report value "+i+" = "+_values[i]);
                
                //now check to see that we have enough space
                int textWidth=0;
                FontMetrics fontMetrics;
                Font font = new Font("Arial", Font.PLAIN, 12);
                fontMetrics = reportTable.getFontMetrics(font);
                textWidth = fontMetrics.stringWidth(_values[i]);
                String text = _values[i];
                // Trailing characters are removed one at a time until the plain Arial 12 width
                // fits. For example, a value measuring 45px in a 30px column loses characters
                // until it measures 30px or less. An empty string measures 0, so the loop ends
                // there.
                while(textWidth>_widths[i])
                {
                    text = text.substring(0,text.length()-1);
                    textWidth = fontMetrics.stringWidth(text);
                }

                // The width attribute uses the same pixel width the text was trimmed to.
                colum += "<td width='" + _widths[i].toString() + "px'>" + text + "</td>";
            }
            // The leading 5px blank cell indents every row slightly from the table edge.
            String text1 = new StringBuilder().append("<html><table><tr><td width='5px'>&nbsp </td>").
                    append(colum).
                    append("</tr></table></html>").toString();


            addTextReportRow(text1, SwingConstants.LEFT);

        }

        /**
         * Headings are bold and left aligned, and unlike the detail rows they are not trimmed to
         * their width.
         */
        public void reportTableHeader(String[] _values, Integer[] _widths) {
            String colum = "";
            for (int i = 0; i < (_widths.length); i++) {
                colum += "<td width='" + _widths[i].toString() + "px' align='left'>" + "<strong>" + _values[i] + "</strong></td>";
            }
            String text1 = new StringBuilder().append("<html><table><tr align='left'><td width='5px'>&nbsp </td>").
                    append(colum).
                    append("</tr></table></html>").toString();


            addTextReportRow(text1, SwingConstants.LEFT);


        }
        
        /**
         * Each alignment string goes verbatim into the cell's align attribute; values are not
         * trimmed to their widths here.
         */
        public void reportDetail(String[] _values, Integer[] _widths, String[] _alignments) {
            String colum = "";
            for (int i = 0; i < (_widths.length); i++) {
                colum += "<td align='"+_alignments[i]+"' width='" + _widths[i].toString() + "px'>" + _values[i] + "</td>";
            }
            String text1 = new StringBuilder().append("<html><table><tr><td width='5px'>&nbsp</td>").
                    append(colum).
                    append("</tr></table></html>").toString();


            addTextReportRow(text1, SwingConstants.LEFT);


        }

   /**
    * The same as the aligned detail row, plus _rowColour as the row's bgcolor, letting callers
    * stripe rows.
    */
   public void reportDetail(String[] _values, Integer[] _widths, String[] _alignments, String _rowColour) {
            String colum = "";
            for (int i = 0; i < (_widths.length); i++) {
                colum += "<td align='"+_alignments[i]+"' width='" + _widths[i].toString() + "px'>" + _values[i] + "</td>";
            }
            String text1 = new StringBuilder().append("<html><table><tr bgcolor='").append(_rowColour).append("'>").
                    append("<td width='5px'>&nbsp</td>").
                    append(colum).
                    append("</tr></table></html>").toString();


            addTextReportRow(text1, SwingConstants.LEFT);


        }

        /**
         * Bold headings with per-column alignment, meant to match the aligned detail rows beneath
         * them.
         */
        public void reportTableHeader(String[] _values, Integer[] _widths,String[] _alignments) {
            String colum = "";
            for (int i = 0; i < (_widths.length); i++) {
                colum += "<td align='"+ _alignments[i]+"' width='" + _widths[i].toString() + "px'>" + "<strong>" + _values[i] + "</strong></td>";
            }
            String text1 = new StringBuilder().append("<html><table><tr><td width='5px'>&nbsp </td>").
                    append(colum).
                    append("</tr></table></html>").toString();


            addTextReportRow(text1, SwingConstants.LEFT);

        }

        public void reportSection(String _value,String _whenNull) {
            // A blank section title is replaced by _whenNull, which is printed as given.
            if(_value.trim().isEmpty())_value=_whenNull;
            addTextReportRow(new StringBuilder().
                    append("<html><table><tr><td width='5px'>&nbsp </td><td width='200px'><strong>").
                    append(_value).
                    append("</strong></td>").
                    append("</tr></table></html>").toString(), SwingConstants.LEFT);

        }

        public void reportSeparator() {
            // Each underscore is counted as about 7 pixels, less two for margin: a 700px table
            // gives 98 underscores. A table narrower than 14 pixels gives zero or a negative
            // count, so the rule is empty.
            int ruleWidth = (reportTable.getWidth()/7)-2;
            String horizontalRule = repeat('_', ruleWidth);
            addTextReportRow(horizontalRule, SwingConstants.CENTER);
            
            int textWidth=0;
            FontMetrics fontMetrics;
            Font font = new Font("Arial", Font.PLAIN, 12);
            fontMetrics = reportTable.getFontMetrics(font);
            // The rule has already been added, so this measurement can only log a warning, not
            // shorten it.
            textWidth = fontMetrics.stringWidth(horizontalRule);

            if(textWidth>reportTable.getWidth())
            {
                Log.logDebug("separator ("+textWidth+") wider than table("+reportTable.getWidth()+")");
            }
        }

        /**
         * All other addTextReportRow overloads call this one, filling in left alignment, Arial 12,
         * plain weight and no icon as needed.
         */
        public void addTextReportRow(String _text, int _horizontalAlignment, String _fontName, int _fontSize, int _fontWeight, Image _icon) {
            JLabel Label = new JLabel();
            Label.setText(_text);


            Label.setHorizontalAlignment(_horizontalAlignment);
            // Text position follows the alignment, so centred rows keep their text centred
            // relative to any icon.
            Label.setHorizontalTextPosition(_horizontalAlignment);
            Label.setVerticalTextPosition(SwingConstants.TOP);

            Label.setVerticalAlignment(SwingConstants.TOP);
            Label.setFont(new Font(_fontName, _fontWeight, _fontSize));
            if(_icon !=null)
            { Label.setIcon(new ImageIcon(_icon));
            // With an icon, the text goes to the icon's right, overriding the text position set
            // above.
            Label.setHorizontalTextPosition(SwingConstants.RIGHT);}
            else
            {
                Label.setIcon(null);
            }

            DefaultTableModel tm = (DefaultTableModel) reportTable.getModel();
            // The row holds the JLabel object itself rather than its text.
            tm.addRow(new Object[]{Label});
        }

        public void addTextReportRow(String _text, int _horizontalAlignment, String _fontName, int _fontSize, int _fontWeight) {
           addTextReportRow(_text, _horizontalAlignment, _fontName, _fontSize, _fontWeight, null);
        }

        public void addTextReportRow(String _text, int _horizontalAlignment, String _fontName, int _fontSize) {
            addTextReportRow(_text, _horizontalAlignment, _fontName, _fontSize, Font.PLAIN, null);
        }

        public void addTextReportRow(String _text, int _horizontalAlignment) {
            addTextReportRow(_text, _horizontalAlignment, "Arial", 12, Font.PLAIN, null);
        }

        public void addTextReportRow(String _text) {
            addTextReportRow(_text, SwingConstants.LEFT, "Arial", 12, Font.PLAIN, null);
        }

        public void addTextReportRow(String _text, int _horizontalAlignment, Image _icon) {
            addTextReportRow(_text, _horizontalAlignment, "Arial", 12, Font.PLAIN, _icon);
        }

  

    /**
     * Returns an empty string when repeat is zero or negative, since the loop never runs.
     */
    public String repeat(char ch, int repeat) {
        StringBuilder mystringbuf = new StringBuilder();
        for (int i = 0; i < repeat; i++) {
            mystringbuf.append(ch);
        }
        return mystringbuf.toString();
    }
}
