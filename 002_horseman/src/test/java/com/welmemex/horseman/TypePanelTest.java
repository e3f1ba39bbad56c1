/*
 * Runs each type-maintenance panel through the main window's Maintain menu on a fresh database.
 * The parameterized test adds, cancels, renames and deletes entries, and after each step compares
 * the stored list with the selector. The health incident test also checks the two extra fields.
 * The lists are read through GenericList, so one test body serves all ten types.
 */
package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Each type panel as the main window drives it: Maintain menu, then Add, Edit, Save, Delete, Cancel. */
class TypePanelTest {

    /**
     * Each case starts from a new database, so the type tables hold only their standard entries.
     * The owner is set as setup would set it.
     */
    @BeforeEach
    void database() throws Exception {
        TestSupport.freshDatabase();
        Settings.setowner("Jane Rider");
    }

    /**
     * Each case gives the menu item's text, the name of the panel's public name field, and a
     * constructor for the matching list. The selector field is that name field's name plus
     * "Selector".
     */
    static Stream<Arguments> types() {
        return Stream.of(
            Arguments.of("Asset Conditions", "name", (Supplier<GenericList>) AssetConditionList::new),
            Arguments.of("Asset Types", "name", (Supplier<GenericList>) AssetTypeList::new),
            Arguments.of("Breeds", "name", (Supplier<GenericList>) BreedList::new),
            Arguments.of("Colours", "name", (Supplier<GenericList>) ColourList::new),
            Arguments.of("Event Types", "name", (Supplier<GenericList>) EventTypeList::new),
            Arguments.of("Feed Types", "feedTypeName", (Supplier<GenericList>) FeedTypeList::new),
            Arguments.of("Health Incident Types", "name", (Supplier<GenericList>) HealthIncidentList::new),
            Arguments.of("Person Types", "name", (Supplier<GenericList>) PersonTypeList::new),
            Arguments.of("Race Types", "name", (Supplier<GenericList>) RaceTypeList::new),
            Arguments.of("Training Types", "name", (Supplier<GenericList>) TrainingTypeList::new));
    }

    @ParameterizedTest
    @MethodSource("types")
    void addRenameDeleteThroughMainWindow(String menuText, String nameField, Supplier<GenericList> list) throws Exception {
        HorseManGUI gui = open(menuText);
        Object panel = gui.currentPanel;
        assertTrue(panel instanceof HorseManGUI.TypePanel);
        // getField finds only public fields, so each panel must expose its name field and selector
        // publicly under these names.
        JTextField name = (JTextField) panel.getClass().getField(nameField).get(panel);
        JComboBox selector = (JComboBox) panel.getClass().getField(nameField + "Selector").get(panel);
        List<String> standard = names(list.get());
        assertFalse(standard.isEmpty()); // a new type table gets its standard entries
        assertEquals(standard.size(), selector.getItemCount());

        // Add must clear the name field each time before the new entry is typed and saved.
        for (String entry : new String[] { "Alpha", "Beta" }) {
            TestSupport.onEventThread(gui.addButton::doClick);
            assertEquals("", name.getText());
            name.setText(entry);
            TestSupport.onEventThread(gui.saveButton::doClick);
        }
        // Cancel after Add must store nothing. The list then holds only Alpha and Beta beyond the
        // standard entries.
        TestSupport.onEventThread(gui.addButton::doClick);
        name.setText("Cancelled");
        TestSupport.onEventThread(gui.cancelButton::doClick);
        assertEquals(added(standard, "Alpha", "Beta"), names(list.get()));
        assertEquals(standard.size() + 2, selector.getItemCount());

        // Edit loads the selected entry. Saving under a new name renames it in place, so the item
        // count stays the same.
        TestSupport.onEventThread(() -> selector.setSelectedItem("Beta"));
        TestSupport.onEventThread(gui.editButton::doClick);
        assertEquals("Beta", name.getText());
        name.setText("Gamma");
        TestSupport.onEventThread(gui.saveButton::doClick);
        assertEquals(added(standard, "Alpha", "Gamma"), names(list.get()));
        assertEquals(standard.size() + 2, selector.getItemCount());

        // The first delete is refused with No and must leave Alpha stored. The second is answered
        // Yes.
        TestSupport.answerDialogs(JOptionPane.NO_OPTION);
        TestSupport.onEventThread(() -> selector.setSelectedItem("Alpha"));
        TestSupport.onEventThread(gui.deleteButton::doClick);
        assertEquals(added(standard, "Alpha", "Gamma"), names(list.get()));
        TestSupport.answerDialogs(JOptionPane.YES_OPTION);
        TestSupport.onEventThread(() -> selector.setSelectedItem("Alpha"));
        TestSupport.onEventThread(gui.deleteButton::doClick);
        assertEquals(added(standard, "Gamma"), names(list.get()));
        assertEquals(standard.size() + 1, selector.getItemCount());
        // The message names the type by its menu text without a trailing s. For example, "Breeds"
        // gives "Delete of Breed Alpha cancelled at your request".
        assertTrue(TestSupport.dialogs.contains("Delete of " + menuText.replaceAll("s$", "") + " Alpha cancelled at your request"));
        gui.dispose();
    }

    @Test
    void healthIncidentTypeSavesItsDescriptionAndInstructions() throws Exception {
        HorseManGUI gui = open("Health Incident Types");
        HealthIncidentTypeDetailPanel panel = (HealthIncidentTypeDetailPanel) gui.currentPanel;
        TestSupport.onEventThread(gui.addButton::doClick);
        panel.name.setText("Alpha");
        panel.shortDescription.setText("Pain");
        panel.instructions.setText("Call the vet");
        TestSupport.onEventThread(gui.saveButton::doClick);
        // Edit here relies on the entry just saved still being selected.
        TestSupport.onEventThread(gui.editButton::doClick);
        panel.shortDescription.setText("Abdominal pain");
        TestSupport.onEventThread(gui.saveButton::doClick);
        // fetchByName reads the entry back from the database, so the check covers what was stored
        // rather than what the panel holds.
        HealthIncident saved = new HealthIncident();
        saved.fetchByName("Alpha");
        assertEquals("Abdominal pain", saved.getIncidentShortDescription());
        assertEquals("Call the vet", saved.getIncidentInstructions());
        gui.dispose();
    }

    /** The main window with the Maintain menu's item menuText chosen. */
    private static HorseManGUI open(String menuText) throws Exception {
        HorseManGUI gui = new HorseManGUI();
        // Menu 1 is the Maintain menu. If no item text matches, the window is returned on its
        // starting panel.
        JMenu menu = gui.getJMenuBar().getMenu(1);
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i).getText().equals(menuText)) TestSupport.onEventThread(menu.getItem(i)::doClick);
        }
        return gui;
    }

    /** The standard entries with these added, in the lists' order (by name). */
    private static List<String> added(List<String> standard, String... entries) {
        List<String> names = new ArrayList<>(standard);
        names.addAll(List.of(entries));
        // A null comparator sorts by the strings' natural order. This matches the lists only while
        // they also sort by name that way.
        names.sort(null);
        return names;
    }

    private static List<String> names(GenericList list) {
        List<String> names = new ArrayList<>();
        // Reads the names by index from 0 up to the list's counter.
        for (int i = 0; i < list.getCounter(); i++) names.add(list.getNameByID(i));
        return names;
    }
}
