/*
 * Tests for the utility classes: hex dump logging, PaintPanel drawing through synthetic drag
 * events, the table cell renderers, configuration logging with the password masked, and LGSConfig
 * saving to Preferences. Tests that check printed output swap System.out for an in-memory stream
 * and restore it in a finally block, so a failing call cannot leave output redirected for later
 * tests.
 */
package com.welmemex.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class UtilitiesTest
{
  @Test
  void hexdumpLogsSixteenBytesARowInHexAndText()
  {
    PrintStream saved = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // Autoflush is on, so every println reaches the buffer before it is read.
    System.setOut(new PrintStream(captured, true));
    try
    { Log.hexdump("Hello,\tworld! 0123456789", "greeting"); }
    finally
    { System.setOut(saved); }
    // \R matches any line break, so the split works with the platform's line separator.
    String[] rows = captured.toString().split("\\R");
    assertEquals(2, rows.length);
    // The 24-byte input fills one 16-byte row at offset 00000, with the tab (09) shown as '.' in
    // the text column; endsWith allows anything the logger prints before the dump.
    assertTrue(rows[0].endsWith("00000   48 65 6c 6c 6f 2c 09 77 6f 72 6c 64 21 20 30 31  |Hello,.world! 01| greeting"), rows[0]);
    // Offset 00010 is hex for 16. The last 8 bytes are followed by eight 20 fields and eight
    // spaces, so both columns keep the width of a full row.
    assertTrue(rows[1].endsWith("00010   32 33 34 35 36 37 38 39 20 20 20 20 20 20 20 20  |23456789        | greeting"), rows[1]);
  }

  @Test
  void paintPanelDrawsDragsResetClearsReadOnlyIgnores()
  {
    PaintPanel panel = new PaintPanel();
    panel.setSize(40, 40);
    // One drag at (10,10) should record exactly one point, painted red so that pixel (11,11) is
    // covered.
    drag(panel, 10, 10);
    assertEquals(1, panel.getPointCount());
    assertEquals(Color.RED.getRGB(), paintedAt(panel, 11, 11));
    panel.reset();
    assertEquals(0, panel.getPointCount());
    assertNotEquals(Color.RED.getRGB(), paintedAt(panel, 11, 11));
    // With read-only set, a drag must add no point, so the count stays at zero after the reset.
    panel.setReadOnly(true);
    drag(panel, 20, 20);
    assertEquals(0, panel.getPointCount());
  }

  /**
   * The event is dispatched directly, so the panel needs no visible window.
   */
  private static void drag(PaintPanel panel, int x, int y)
  { panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 0, false)); }

  private static int paintedAt(PaintPanel panel, int x, int y)
  {
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    panel.paint(image.getGraphics());
    // OR-ing in the alpha bits makes the result comparable with Color.getRGB, which always carries
    // full alpha.
    return image.getRGB(x, y) | 0xff000000;
  }

  @Test
  void colourLabelRendererShowsTheLabelsColourTextAndIcon()
  {
    JTable table = new JTable(1, 1);
    JLabel colour = new JLabel("Bay", new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)), JLabel.CENTER);
    colour.setBackground(Color.ORANGE);
    ColourLabelRenderer renderer = new ColourLabelRenderer();
    // A JLabel value passes its text, background, icon and alignment into the cell. Without focus
    // the cell gets an EmptyBorder.
    JLabel cell = (JLabel) renderer.getTableCellRendererComponent(table, colour, false, false, 0, 0);
    assertEquals("Bay", cell.getText());
    assertEquals(Color.ORANGE, cell.getBackground());
    assertTrue(cell.isOpaque());
    assertSame(colour.getIcon(), cell.getIcon());
    assertEquals(JLabel.CENTER, cell.getHorizontalAlignment());
    assertTrue(cell.getBorder() instanceof EmptyBorder);
    // A plain String value with focus gives text only, no icon, and the look and feel's focus
    // border.
    cell = (JLabel) renderer.getTableCellRendererComponent(table, "Grey", true, true, 0, 0);
    assertEquals("Grey", cell.getText());
    assertNull(cell.getIcon());
    assertEquals(UIManager.getBorder("Table.focusCellHighlightBorder"), cell.getBorder());
    // The same renderer instance is reused, so after a label has been rendered, a null value must
    // clear both text and icon rather than keep them.
    renderer.getTableCellRendererComponent(table, colour, false, false, 0, 0);
    cell = (JLabel) renderer.getTableCellRendererComponent(table, null, false, false, 0, 0);
    assertEquals("", cell.getText());
    assertNull(cell.getIcon());
    LabelRenderer plain = new LabelRenderer();
    plain.getTableCellRendererComponent(table, colour, false, false, 0, 0);
    cell = (JLabel) plain.getTableCellRendererComponent(table, null, false, false, 0, 0);
    assertEquals("", cell.getText());
    assertNull(cell.getIcon());
  }

  @Test
  void configurationIsLoggedWithThePasswordMasked() throws Exception
  {
    new ApplicationPath();
    java.io.File ini = new java.io.File(ApplicationPath.getApplicationPath(), "PasswordTest.ini");
    java.nio.file.Files.writeString(ini.toPath(), "DBname=HorseMan\nDBpassword=secret\n");
    PrintStream saved = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured, true));
    try
    {
      new ApplicationConfig("PasswordTest.ini");
      new LGSConfig();
    }
    finally
    { System.setOut(saved); ini.delete(); }
    assertEquals("secret", LGSConfig.getDBpassword());
    // Loading prints the settings, and the password must appear only as ****, while getDBpassword
    // still returns the real value.
    assertTrue(captured.toString().contains("DBpassword=****"));
    assertFalse(captured.toString().contains("secret"), captured.toString());
  }

  @Test
  void lgsConfigSaveWritesTheSettingsToPreferences() throws Exception
  {
    new ApplicationConfig("HorseMan.ini");
    LGSConfig config = new LGSConfig();
    // Save is checked against userNodeForPackage of this class, so this call ties the preferences
    // node to the test's package.
    LGSConfig.setClass(UtilitiesTest.class);
    LGSConfig.setDBtype("derby");
    LGSConfig.setDBuser("user");
    LGSConfig.setDBpassword("secret");
    LGSConfig.setDBname("HorseManPrefs");
    LGSConfig.setDBmode("server");
    LGSConfig.setDBserverStart("yes");
    LGSConfig.setDBhost("localhost");
    LGSConfig.setDBdrive("C:");
    LGSConfig.setDBdir("Data");
    LGSConfig.setdebug("no");
    Preferences node = Preferences.userNodeForPackage(UtilitiesTest.class);
    // The node is removed in finally so that no saved settings outlive the test.
    try
    {
      config.Save();
      String[][] saved = {{"DBtype", "derby"}, {"DBuser", "user"}, {"DBpassword", "secret"}, {"DBname", "HorseManPrefs"},
        {"DBmode", "server"}, {"DBserverStart", "yes"}, {"DBhost", "localhost"}, {"DBdrive", "C:"}, {"DBdir", "Data"}, {"debug", "no"}};
      // Each of the ten keys is read back and compared; the key is the failure message.
      for (String[] entry : saved)
      { assertEquals(entry[1], node.get(entry[0], null), entry[0]); }
    }
    finally
    { node.removeNode(); }
  }
}
