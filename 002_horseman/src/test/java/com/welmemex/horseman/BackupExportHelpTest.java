/*
 * Drives the main window through its menus to check backup and restore, horse export and the About
 * window. Each test starts from TestData.fill, and TestSupport answers dialogs with OK and records
 * their messages so the messages can be asserted. The helpers click a menu item by its text, find
 * a showing window of a class, collect components of a type recursively, and parse exported text
 * as XML.
 */
package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class BackupExportHelpTest {

    @Test
    void backupThenChangeIsUndoneByRestoreWhichRefusesBlankNameAndNoBackup() throws Exception {
        TestData.fill();
        TestSupport.answerDialogs(JOptionPane.OK_OPTION);
        File folder = Files.createTempDirectory("backups").toFile();
        HorseManGUI gui = new HorseManGUI();
        // The menu action makes the new backup panel current, and that is what sends the Save
        // button to backupDatabase.
        menu(gui, "Backup Database");
        assertSame(gui.backupPanel, gui.currentPanel);
        gui.backupPanel.backupDirectory.setText(folder.getPath());
        gui.backupPanel.backupFileName.setText("first");
        // The click runs on the event thread, as the window's own listeners would.
        TestSupport.onEventThread(gui.saveButton::doClick);
        assertTrue(TestSupport.dialogs.contains("Database backup successful"));

        Person added = new Person(); added.setPersonFirstName("Added"); added.setPersonLastName("Later"); added.insert();
        assertEquals(3, new PersonList().getCounter());
        // Each attempt reopens the menu because save returns to the main screens after any
        // restore, even a refused one.
        menu(gui, "Restore Database");
        gui.restorePanel.backupDirectory.setText(folder.getPath());
        TestSupport.onEventThread(gui.saveButton::doClick);
        assertTrue(TestSupport.dialogs.contains("Backup Name may not be blank"));
        menu(gui, "Restore Database");
        // This names a real folder that holds a backup rather than being one, and restore rejects
        // it.
        gui.restorePanel.backupDirectory.setText(folder.getParent());
        gui.restorePanel.backupFileName.setText(folder.getName());
        TestSupport.onEventThread(gui.saveButton::doClick);
        assertTrue(TestSupport.dialogs.contains("This is not a valid backup  Database has not been restored"));
        // Neither refused attempt changed the database.
        assertEquals(3, new PersonList().getCounter());

        menu(gui, "Restore Database");
        gui.restorePanel.backupDirectory.setText(folder.getPath());
        gui.restorePanel.backupFileName.setText("first");
        TestSupport.onEventThread(gui.saveButton::doClick);
        assertTrue(TestSupport.dialogs.contains("Database restore successful"));
        // After a good restore the main screens are current again, and their reloaded person table
        // matches the database count.
        assertSame(gui.screens, gui.currentPanel);
        assertEquals(2, gui.personTable.getRowCount());
        assertEquals(2, new PersonList().getCounter());
        gui.dispose();
    }

    @Test
    void exportWritesHorseWithEveryHistoryDentalRecordAndPedigreeThatReadBack() throws Exception {
        TestData.fill();
        TestSupport.answerDialogs(JOptionPane.OK_OPTION);
        Settings.setpropertyName("Hill & Dale");
        Horse horse = new Horse(TestData.horses[0]);
        horse.setHorseNotes("Calm < 5 & sound"); horse.setHorseBrand1(new byte[] { 1, 2, 3 }); horse.update();
        HorsePedigree pedigree = new HorsePedigree(TestData.horses[0]); pedigree.setG2Sire("Thunder Sire & <Sky>"); pedigree.update();
        HorseHealthHistory unchartedWork = new HorseHealthHistory(); unchartedWork.setHorseNumber(TestData.horses[0]);
        unchartedWork.setIncidentType("Dental Work"); unchartedWork.insert();
        HorseHealthHistory dentalWork = new HorseHealthHistory(); dentalWork.setHorseNumber(TestData.horses[0]);
        dentalWork.setIncidentType("Dental Work"); dentalWork.insert();
        DentalRecord dental = new DentalRecord(); dental.setHorseNumber(TestData.horses[0]); dental.setHealthRecordNumber(dentalWork.getRecordNumber());
        dental.setTooth("Missing", 2, 3); dental.insert();
        HorseManGUI gui = new HorseManGUI();
        menu(gui, "Export Horse");
        ExportHorseGUI export = window(ExportHorseGUI.class);
        // The combo box with two items is taken as the horse chooser, and Thunder Stable is picked
        // in it.
        for (Component c : find(export, JComboBox.class)) {
            if (((JComboBox) c).getItemCount() == 2) TestSupport.onEventThread(() -> ((JComboBox) c).setSelectedItem("Thunder Stable"));
        }
        File folder = new File(Files.createTempDirectory("horseman").toFile(), "Export");
        ((JTextField) find(export, JTextField.class).get(0)).setText(folder.getPath());
        for (Component b : find(export, AbstractButton.class)) {
            if ("Export".equals(((AbstractButton) b).getText())) TestSupport.onEventThread(((AbstractButton) b)::doClick);
        }
        File[] files = folder.listFiles();
        // Exactly one file is expected. It must hold the chosen horse's records and nothing of the
        // other horse.
        assertEquals(1, files.length);
        String xml = Files.readString(files[0].toPath());
        for (String part : new String[] { "<HorseName>Thunder</HorseName>", "Thunder Owner", "Thunder Health",
                "<DentalRecord>", "Missing", "Thunder Photo", "Thunder Feed", "Thunder Training", "Thunder Farrier", "Thunder Event", "Thunder Sire" }) {
            assertTrue(xml.contains(part), part);
        }
        assertFalse(xml.contains("Lightning"));
        ExportHorseGUI.exitExportHorseGUI();
        gui.dispose();
        // Parsing shows the output is well-formed despite the special characters. The setXML reads
        // then check that the text and the bytes come back unchanged.
        Element root = parse(xml);
        assertEquals("Hill & Dale", root.getElementsByTagName("ExportSystem").item(0).getTextContent());
        Horse read = new Horse(); read.setXML(root);
        assertEquals("Calm < 5 & sound", read.getHorseNotes());
        assertArrayEquals(new byte[] { 1, 2, 3 }, read.getHorseBrand1());
        HorsePedigree readPedigree = new HorsePedigree(); readPedigree.setXML(root.getElementsByTagName("HorsePedigree").item(0));
        assertEquals("Thunder Sire & <Sky>", readPedigree.getG2Sire());
        NodeList dentals = root.getElementsByTagName("DentalRecord");
        assertEquals(2, dentals.getLength());
        // Each dental element only has to be read without throwing.
        for (int i = 0; i < 2; i++) new DentalRecord().setXML(dentals.item(i));

        // A person built in memory and never inserted checks the same round trip through getXML
        // directly.
        Person person = new Person(); person.setPersonFirstName("Sam & <Co>"); person.setPersonPhotograph(new byte[] { 4, 5 });
        Person readPerson = new Person(); readPerson.setXML(parse(person.getXML()));
        assertEquals("Sam & <Co>", readPerson.getPersonFirstName());
        assertArrayEquals(new byte[] { 4, 5 }, readPerson.getPersonPhotograph());
    }

    @Test
    void aboutShowsFixPackAndLicence() throws Exception {
        TestData.fill();
        Settings.setFixPack(7);
        HorseManGUI gui = new HorseManGUI();
        menu(gui, "About");
        HorseManHelpGUI about = window(HorseManHelpGUI.class);
        String labels = "";
        for (Component l : find(about, JLabel.class)) labels += ((JLabel) l).getText();
        assertTrue(labels.contains("HorseMan V1.1.7"), labels);
        assertTrue(labels.contains("Licensed to  : No licence installed"), labels);
        about.dispose();
        gui.dispose();
    }

    /**
     * Searches the popup of every top menu, which is its first sub-element, for an item with
     * exactly this text and clicks each match on the event thread; a text that no item has clicks
     * nothing.
     */
    static void menu(HorseManGUI gui, String text) throws Exception {
        for (MenuElement menu : gui.getJMenuBar().getSubElements())
            for (MenuElement item : menu.getSubElements()[0].getSubElements())
                if (((JMenuItem) item).getText().equals(text)) TestSupport.onEventThread(((JMenuItem) item)::doClick);
    }

    /**
     * Returns the first showing window of the class, or null when none is showing.
     */
    static <T> T window(Class<T> type) {
        for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        return null;
    }

    /**
     * Searches depth-first through all descendants, so nested panels are covered; a matching
     * container is both added and searched.
     */
    static List<Component> find(Container c, Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(child);
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    /** The lines joined, skipping null slots as the export does, parsed as one document. */
    static Element parse(String... lines) throws Exception {
        // Null entries add nothing, rather than adding the text "null".
        StringBuilder xml = new StringBuilder();
        for (String line : lines) if (line != null) xml.append(line);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString()))).getDocumentElement();
    }
}
