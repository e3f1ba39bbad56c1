/*
 * Checks the main window's tables, histories, photo zoom, calendar, sorting and row locks against
 * the database filled by TestData. Before each test an owner is saved in Settings and a fresh
 * window is built, so the constructor goes straight to the main screens. Values are read through
 * column, which walks the view order but reads the model, so sorter changes show in the lists. The
 * lock test opens a second JDBC connection with a one-second lock wait to see which rows each
 * entity's lock holds.
 */
package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.welmemex.utilities.DBConnection;

/** The main window's lists over a filled database, read through HorseManGUI's own tables. */
class MainScreensTest {
    HorseManGUI gui;

    @BeforeEach
    void start() throws Exception {
        TestData.fill();
        // A non-blank owner makes the constructor skip first-run setup.
        Settings.setOwner("Jane Rider");
        Settings.update();
        gui = new HorseManGUI();
    }

    /** The texts of a column (by model index) in view order; labels give their text. */
    static List<String> column(JTable table, int col) {
        // For example, with a table sorted descending, view row 0 can be model row 1, so the list
        // follows what the user sees. JLabel cells give their text, and other values give their
        // String.valueOf form.
        List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            Object v = table.getModel().getValueAt(table.convertRowIndexToModel(row), col);
            values.add(v instanceof JLabel ? ((JLabel) v).getText() : String.valueOf(v));
        }
        return values;
    }

    @Test
    void horseListShowsNamesByStatusColourAndSorts() throws Exception {
        // Column 1 holds labels, and the test checks each horse's label foreground colour and the
        // icon on the second label.
        assertEquals(List.of("Lightning Stable", "Thunder Stable"), column(gui.horseTable, 1));
        JLabel lightning = (JLabel) gui.horseTable.getModel().getValueAt(0, 1);
        JLabel thunder = (JLabel) gui.horseTable.getModel().getValueAt(1, 1);
        assertEquals(Color.YELLOW, lightning.getForeground());
        assertEquals(Color.BLUE, thunder.getForeground());
        assertNotNull(thunder.getIcon());
        // A first toggle on a new column sorts ascending, so columns 6 and then 5 each set the
        // order. Pressing column 1 twice gives descending name order.
        gui.horseTable.getRowSorter().toggleSortOrder(6);
        assertEquals(List.of("Thunder Stable", "Lightning Stable"), column(gui.horseTable, 1));
        gui.horseTable.getRowSorter().toggleSortOrder(5);
        assertEquals(List.of("Lightning Stable", "Thunder Stable"), column(gui.horseTable, 1));
        gui.horseTable.getRowSorter().toggleSortOrder(1);
        gui.horseTable.getRowSorter().toggleSortOrder(1);
        assertEquals(List.of("Thunder Stable", "Lightning Stable"), column(gui.horseTable, 1));

        // The stable-name setting takes effect only after the Main Screens menu reloads the lists.
        Settings.setUseStableNames("No");
        TestSupport.onEventThread(gui.getJMenuBar().getMenu(0).getItem(0)::doClick);
        assertEquals(List.of("Lightning", "Thunder"), column(gui.horseTable, 1));
    }

    @Test
    void selectedHorseShowsItsOwnHistories() throws Exception {
        // Selecting each horse row in turn reloads all eight history tables through the selection
        // listener.
        for (int h = 0; h < 2; h++) {
            // The name without its stable suffix is the prefix of that horse's record texts.
            String name = column(gui.horseTable, 1).get(h).replace(" Stable", "");
            int row = h;
            TestSupport.onEventThread(() -> gui.horseTable.setRowSelectionInterval(row, row));
            List<String> all = column(gui.historyTables[0], 1);
            all.addAll(column(gui.historyTables[0], 2));
            // The combined table's columns 1 and 2 together must give twelve values, which is six
            // rows of type and detail.
            assertTrue(all.containsAll(List.of("Owner", "Farrier", "Health", "Diet", "Training", "Event",
                    "From " + name + " Owner", "Colic", "Feed(" + name + " Feed) Amount per day(2 kg) Supplements()")), all.toString());
            assertEquals(12, all.size());
            assertEquals(List.of(name + " Owner"), column(gui.historyTables[1], 1));
            assertEquals(List.of("Colic"), column(gui.historyTables[2], 2));
            assertEquals(List.of(name + " Farrier"), column(gui.historyTables[3], 2));
            assertEquals(List.of(name + " Feed"), column(gui.historyTables[4], 1));
            assertEquals(1, gui.historyTables[5].getRowCount());
            assertEquals(1, gui.historyTables[6].getRowCount());
            assertEquals(List.of(name + " Photo"), column(gui.historyTables[7], 1));
        }
    }

    @Test
    void doubleClickOnPhotoOpensZoom() throws Exception {
        JTable photos = gui.historyTables[7];
        TestSupport.onEventThread(() -> {
            photos.setRowSelectionInterval(0, 0);
            photos.dispatchEvent(new MouseEvent(photos, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        });
        Frame zoom = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof PhotoZoomGUI && f.isShowing()).findFirst().get();
        // The zoom label is private, so it is read by reflection. Its icon must match the label
        // width, and the icon height must be width times 30 over 40 plus one; for a 400-wide label
        // that is 301.
        Field field = PhotoZoomGUI.class.getDeclaredField("zoomLabel");
        field.setAccessible(true);
        JLabel photo = (JLabel) field.get(zoom);
        assertTrue(photo.getWidth() > 40);
        assertEquals(photo.getWidth(), photo.getIcon().getIconWidth());
        assertEquals(photo.getWidth() * 30 / 40 + 1, photo.getIcon().getIconHeight());
        PhotoZoomGUI.exitPhotoZoomGUI();
    }

    @Test
    void peoplePropertiesAndAssetsShowTheirRows() {
        assertEquals(List.of("Sam Smith", "Vera Vet"), column(gui.personTable, 1));
        assertEquals(List.of("Hill Farm", "River Paddock"), column(gui.propertyTable, 1));
        assertEquals(List.of("Float", "Saddle"), column(gui.assetTable, 3));
    }

    @Test
    void calendarShowsFollowUpsDueFromTodayOnly() throws Exception {
        // A health record with no follow-up is added and the lists are reloaded. The calendar must
        // then hold exactly two rows, both for Thunder, covering the Colic and Farrier follow-ups.
        HorseHealthHistory noFollowUp = new HorseHealthHistory();
        noFollowUp.setHorseNumber(TestData.horses[0]);
        noFollowUp.insert();
        TestSupport.onEventThread(gui.getJMenuBar().getMenu(0).getItem(0)::doClick);
        assertTrue(column(gui.calendarTable, 1).containsAll(List.of("Colic", "Farrier")));
        assertEquals(List.of("Thunder Stable", "Thunder Stable"), column(gui.calendarTable, 3));
    }

    @Test
    void historyTablesChangeTheRowsOfTheirRecordsWhenSorted() throws Exception {
        // Uses the first horse in view order and rebuilds tables over the window's history tables.
        // It changes the colic record and deletes the diet row, then checks that a sorted health
        // table and the photo table follow insert, update and delete.
        int horse = Integer.parseInt(column(gui.horseTable, 0).get(0));
        HorseHistoryTable all = new HorseHistoryTable(gui.historyTables[0], new HorseHistoryList(horse));
        HorseHealthHistory colic = new HorseHealthHistory(new HorseHealthHistoryList(horse).getNext());
        colic.setIncidentType("Cough");
        colic.update();
        all.update(new HorseHistory(horse, 3, colic.getRecordNumber()));
        HorseHistoryTable.delete(new HorseHistory(horse, 4, new HorseDietHistoryList(horse).getNext()));
        List<String> types = column(gui.historyTables[0], 1);
        assertEquals(5, types.size());
        assertFalse(types.contains("Diet"), types.toString());
        assertTrue(column(gui.historyTables[0], 2).contains("Cough"));

        JTable healthTable = gui.historyTables[2];
        HorseHealthHistoryTable health = new HorseHealthHistoryTable(healthTable, new HorseHealthHistoryList(horse));
        // Sorting by column 1 before the insert checks that insert and update land correctly in a
        // sorted view.
        healthTable.getRowSorter().toggleSortOrder(1);
        // a second record of the same day, shown in the table sorted by date
        HorseHealthHistory lame = new HorseHealthHistory();
        lame.setHorseNumber(horse);
        lame.setIncidentType("Lame");
        lame.insert();
        health.insert(lame);
        lame.setIncidentType("Laminitis");
        health.update(lame);
        assertEquals(List.of("Cough", "Laminitis"), column(healthTable, 2));
        HorseHealthHistoryTable.delete(colic);
        assertEquals(List.of("Laminitis"), column(healthTable, 2));

        HorsePhotoHistoryTable photos = new HorsePhotoHistoryTable(gui.historyTables[7], new HorsePhotoHistoryList(horse));
        HorsePhotoHistory photo = new HorsePhotoHistory(new HorsePhotoHistoryList(horse).getNext());
        photo.setCaption("Renamed");
        photos.update(photo);
        assertEquals(List.of("Renamed"), column(gui.historyTables[7], 1));
        HorsePhotoHistoryTable.delete(photo);
        assertEquals(0, gui.historyTables[7].getRowCount());
    }

    @Test
    void listTablesSortByColourAndKeepSortedRowsOnInsertUpdateDelete() throws Exception {
        // Sorting on column 4 reverses the two horses. The person list, sorted on column 3, must
        // then place the inserted Ann first and drop her again on delete.
        gui.horseTable.getRowSorter().toggleSortOrder(4);
        assertEquals(List.of("Thunder Stable", "Lightning Stable"), column(gui.horseTable, 1));

        gui.personTable.getRowSorter().toggleSortOrder(3);
        Person ann = new Person();
        ann.setPersonFirstName("Ann");
        ann.insert();
        PersonListTable.insert(ann);
        assertEquals(List.of("Ann", "Sam Smith", "Vera Vet"), column(gui.personTable, 1));
        // A person that was never inserted goes through update and delete, and the table must come
        // out as it was.
        Person notShown = new Person();
        PersonListTable.update(notShown);
        PersonListTable.delete(notShown);
        PersonListTable.delete(ann);
        assertEquals(List.of("Sam Smith", "Vera Vet"), column(gui.personTable, 1));
    }

    /** lock(id) holds that row only, so a second connection gets the others, and reports a missing row. */
    @Test
    void lockHoldsOnlyTheRowOfItsIdAndFailsWithoutARow() throws Exception {
        // A second connection to the same database URL stands for another user.
        Connection other = DriverManager.getConnection(DBConnection.getURL(), "user", "none");
        // Sets the Derby lock wait to one second, so a blocked SELECT FOR UPDATE fails quickly
        // instead of waiting.
        other.createStatement().execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.waitTimeout', '1')");
        Object[][] keyed = { { new Asset(), "Assets", "AssetNumber" }, { new AssetCondition(), "AssetCondition", "AssetConditionNumber" },
            { new AssetType(), "AssetType", "AssetTypeNumber" }, { new Breed(), "Breed", "BreedNumber" }, { new Colour(), "Colour", "ColourNumber" },
            { new EventType(), "EventType", "EventTypeNumber" }, { new FeedType(), "FeedType", "FeedTypeNumber" },
            { new HealthIncident(), "HealthIncident", "IncidentNumber" }, { new Horse(), "Horse", "HorseNumber" },
            { new HorsePedigree(), "HorsePedigree", "HorseNumber" }, { new HorsePhotoHistory(), "HorsePhotoHistory", "PhotoNumber" },
            { new Person(), "Person", "PersonNumber" }, { new PersonType(), "PersonType", "PersonTypeNumber" },
            { new Property(), "Property", "PropertyNumber" }, { new RaceType(), "RaceType", "RaceTypeNumber" }, { new Sex(), "Sex", "SexNumber" },
            { new Status(), "Status", "StatusNumber" }, { new TrainingType(), "TrainingType", "TrainingTypeNumber" } };
        for (Object[] k : keyed) {
            // The lowest and highest ids give two rows to compare; the lock is taken on the
            // highest.
            ResultSet ids = other.createStatement().executeQuery("SELECT MIN(" + k[2] + "), MAX(" + k[2] + ") FROM " + k[1]);
            ids.next();
            int first = ids.getInt(1), last = ids.getInt(2);
            assertTrue(lock(k[0], last), k[1] + " locked");
            assertFalse(free(other, k, last), k[1] + " row of the id");
            assertTrue(free(other, k, first), k[1] + " other row");
            // The lock is released after each check so that the next step starts with no row held.
            DBConnection.releaseRowLock();
            // Id 0 is expected to match no row, so lock must report false.
            assertFalse(lock(k[0], 0), k[1] + " missing row");
            DBConnection.releaseRowLock();
        }
        // Each of these records is new and never saved, so locking id 0 must fail for every one.
        for (Object unsaved : new Object[] { new DentalRecord(), new HorseDietHistory(), new HorseEventHistory(), new HorseFarrierHistory(),
                new HorseHealthHistory(), new HorseOwnerHistory(), new HorseTrainingHistory() }) {
            assertFalse(lock(unsaved, 0), unsaved.getClass().getSimpleName());
            DBConnection.releaseRowLock();
        }
        other.close();
    }

    /**
     * Calls the entity's public lock(int) by reflection, since the entities are held as Object
     * here.
     */
    static boolean lock(Object entity, int id) throws Exception {
        return (Boolean) entity.getClass().getMethod("lock", int.class).invoke(entity, id);
    }

    /** Whether the other connection can take row id of table k[1] for update (false once it times out). */
    static boolean free(Connection other, Object[] k, int id) {
        // A timeout and any other SQL error both count as not free.
        try (PreparedStatement ps = other.prepareStatement("SELECT " + k[2] + " FROM " + k[1] + " WHERE " + k[2] + " = ? FOR UPDATE")) {
            ps.setInt(1, id);
            return ps.executeQuery().next();
        } catch (SQLException e) {
            return false;
        }
    }
}
