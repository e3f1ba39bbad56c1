/*
 * Follows the first and second starts of the main window on a fresh database. The first start
 * opens the initial setup panel. Saving with a blank last name shows a dialog and writes nothing.
 * Saving with all fields filled writes the person, the property and the owner settings, then
 * switches to the screens. Reconnecting and constructing the window again then skips setup.
 */
package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import com.welmemex.utilities.DBConnection;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void firstStartCreatesDatabaseAndSetupWritesOwnerThenSecondStartFindsIt() throws Exception {
        File database = TestSupport.freshDatabase();
        // Derby keeps a service.properties file in each database folder, so this shows the
        // database was created on disk.
        assertTrue(new File(database, "service.properties").isFile());
        // Every dialog from now on is answered OK, and its message is recorded so the blank-name
        // message can be checked.
        TestSupport.answerDialogs(JOptionPane.OK_OPTION);

        HorseManGUI gui = new HorseManGUI();
        InitialSetupPanel setup = gui.initialSetupPanel;
        assertSame(setup, gui.currentPanel);
        setup.firstName.setText("Jane");
        setup.propertyName.setText("Hill Farm");
        TestSupport.onEventThread(gui.saveButton::doClick);
        assertTrue(TestSupport.dialogs.contains("Last Name cannot be blank"));
        assertSame(setup, gui.currentPanel);
        assertEquals(0, new PersonList().getCounter());
        assertEquals(0, new PropertyList().getCounter());
        Settings.fetch();
        assertEquals("", Settings.getowner());

        setup.lastName.setText("Rider");
        TestSupport.onEventThread(gui.saveButton::doClick);
        assertSame(gui.screens, gui.currentPanel);
        assertEquals("Jane Rider", new PersonList().getFirstName());
        assertEquals("Hill Farm", new PropertyList().getFirstName());
        Settings.fetch();
        assertEquals("Jane Rider", Settings.getowner());
        assertEquals("Hill Farm", Settings.getpropertyName());
        // Setup leaves the installation date empty.
        assertEquals("", Settings.getDateInstalled());
        gui.dispose();

        // Reconnects and reloads the settings, as a restart of the program would do, before the
        // second window is built.
        DBConnection.disconnect();
        DBConnection.connect();
        new Settings();
        HorseManGUI second = new HorseManGUI();
        assertNull(second.initialSetupPanel);
        assertSame(second.screens, second.currentPanel);
        second.dispose();
    }
}
