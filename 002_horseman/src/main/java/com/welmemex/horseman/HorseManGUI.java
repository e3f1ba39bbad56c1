/*
 * Starts the program and runs its main window. main opens the log, builds the configuration,
 * database connection and settings, creates any missing tables, and then builds the window on the
 * Swing event thread. The window puts one panel at a time into a fixed 840 by 500 content area
 * through showScreen and records it in currentPanel. The five action buttons act on whatever
 * currentPanel holds, and currentMode tracks whether a type panel is viewing, adding or editing.
 * When no owner is set, the window opens on the setup panel with the menu bar hidden. A successful
 * save there shows the menus and switches to the tabbed main screens.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.ApplicationConfig;
import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.LGSConfig;
import com.welmemex.utilities.LabelRenderer;
import com.welmemex.utilities.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The program's start and main window. The content area is 840 by 500; it shows first-run setup,
 * the main screens (lists, histories and reports), a type panel or a backup or restore panel, and
 * the Add, Edit, Save, Delete and Cancel actions drive whichever of them is shown.
 */
public class HorseManGUI extends JFrame {

    /**
     * The state a type panel is shown in. showTypePanel(mode) passes it to enableActions: View
     * turns on Add, Edit and Delete, while Add and Edit turn on Save instead.
     */
    public enum mode { View, Add, Edit }

    /** What the actions call on a panel that maintains one of the types. */
    public interface TypePanel {
        /**
         * Called each time the mode changes, including the return to View after every save or
         * delete of a type panel.
         */
        void showPanel(mode mode);
        /**
         * Returns nothing, so after the Save button calls it the window puts the panel back in
         * View mode whatever happened.
         */
        void save();
        /**
         * Reached only through the Delete button, which enableActions turns on just while a type
         * panel is in View mode; the window redisplays View mode afterwards.
         */
        void delete();
    }

    /**
     * A public static value that is not final, so a single assignment changes the grey for every
     * later reader.
     */
    public static Color disabledBackground = new Color(238, 238, 238);
    /**
     * main hands this name to ApplicationConfig before any other configuration is built.
     */
    public static final String configFileName = "HorseMan.ini";
    /** The folder the log is written to; empty means the application path. */
    private static String logPath = "";

    /**
     * No layout manager, so showScreen must give each screen explicit bounds; the child keeps its
     * 840 by 500 size whatever the frame does.
     */
    JPanel contentArea = new JPanel(null);
    /**
     * What the action buttons act on. For a type panel this is the outer panel itself, even though
     * showScreen placed only its first child in the content area.
     */
    JComponent currentPanel;
    /**
     * Only meaningful while a TypePanel is current; cancel reads it to choose between returning to
     * View and leaving for the main screens.
     */
    mode currentMode = mode.View;
    /**
     * This and the next two are compared with currentPanel by identity in save to pick the action.
     * A fresh backup or restore panel replaces the old one on each menu choice.
     */
    InitialSetupPanel initialSetupPanel;
    DBBackupPanel backupPanel;
    DBRestorePanel restorePanel;
    /**
     * Built on the first showMainScreens call and reused afterwards; later calls only reload its
     * tables and selectors.
     */
    JTabbedPane screens;

    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton saveButton = new JButton("Save");
    JButton deleteButton = new JButton("Delete");
    JButton cancelButton = new JButton("Cancel");

    JTable horseTable = new JTable();
    JTable personTable = new JTable();
    JTable propertyTable = new JTable();
    JTable assetTable = new JTable();
    JTable calendarTable = new JTable();
    /**
     * Filled in showMainScreens in tab order. Index 0 is the combined list and index 7 is the
     * photos table, which zoomPhoto reads.
     */
    JTable[] historyTables = new JTable[8];
    JTable reportListTable = new JTable();
    /**
     * Starts with a single column with an empty name and no rows until a report fills it.
     */
    JTable reportTable = new JTable(new DefaultTableModel(new Object[] { "" }, 0));
    JComboBox horseSelector = new JComboBox();
    JComboBox breedSelector = new JComboBox();
    JComboBox colourSelector = new JComboBox();
    JComboBox sexSelector = new JComboBox();
    JComboBox statusSelector = new JComboBox();
    JComboBox assetTypeSelector = new JComboBox();
    JComboBox conditionSelector = new JComboBox();
    JComboBox personTypeSelector = new JComboBox();
    /**
     * Set while showMainScreens repopulates the eight selectors, so any action events fired during
     * that refill are ignored instead of rebuilding the report once for each selector.
     */
    boolean loadingSelectors = false;

    /**
     * An owner that is blank after trimming marks a first run. The setup panel is shown with only
     * Save enabled and the menus hidden, and anything else shows the main screens.
     */
    public HorseManGUI() {
        Log.logDebug("HorseManGUI.constructor");
        initComponents();
        if (Settings.getowner().trim().isEmpty()) {
            initialSetupPanel = new InitialSetupPanel();
            showScreen(initialSetupPanel);
            initialSetupPanel.showPanel();
            enableActions(false, true);
            // Undoes the Cancel enabling done just above, so the setup screen can only be left
            // through a successful Save.
            cancelButton.setEnabled(false);
            getJMenuBar().setVisible(false);
        } else {
            showMainScreens();
        }
    }

    public static String getLogPath() {
        return logPath;
    }

    /**
     * Order matters. The log opens first, and the configuration, connection and settings exist
     * before createTables touches the database. Settings must also be ready before the constructor
     * reads the owner. The window is then built on the event dispatch thread, as Swing requires.
     */
    public static void main(String[] args) {
        Log.setLogPath(logPath);
        Log.openLog();
        new ApplicationConfig(configFileName);
        new LGSConfig();
        new DBConnection();
        new Settings();
        createTables();
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new HorseManGUI().setVisible(true);
            }
        });
    }

    /** Building one of each record creates its table on a fresh database; a new type table gets its standard entries. */
    static void createTables() {
        new Person(); new Property(); new Horse(); new HorsePedigree(); new DentalRecord(); new Asset();
        new HorseOwnerHistory(); new HorseFarrierHistory(); new HorseHealthHistory(); new HorseDietHistory();
        new HorseTrainingHistory(); new HorseEventHistory(); new HorsePhotoHistory();
        // Each type table is loaded only when existsDB reports it absent, so running again on an
        // existing database does not load the standard entries a second time.
        if (!AssetCondition.existsDB()) new AssetCondition().load();
        if (!AssetType.existsDB()) new AssetType().load();
        if (!Breed.existsDB()) new Breed().load();
        if (!Colour.existsDB()) new Colour().load();
        if (!EventType.existsDB()) new EventType().load();
        if (!FeedType.existsDB()) new FeedType().load();
        if (!HealthIncident.existsDB()) new HealthIncident().load();
        if (!PersonType.existsDB()) new PersonType().load();
        if (!RaceType.existsDB()) new RaceType().load();
        if (!Sex.existsDB()) new Sex().load();
        if (!Status.existsDB()) new Status().load();
        if (!TrainingType.existsDB()) new TrainingType().load();
    }

    /**
     * Puts the action bar above a fixed-size content area and adds three menus; pack then sizes
     * the frame around the 840 by 500 preferred size.
     */
    private void initComponents() {
        setTitle("HorseMan");
        // The close box goes through exit, so the database connection and the log are closed
        // before the JVM stops.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exit();
            }
        });
        Log.setMessageParent(this);

        JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton button : new JButton[] { addButton, editButton, saveButton, deleteButton, cancelButton }) {
            actions.add(button);
        }
        // Add and Edit only switch the current type panel's mode. The TypePanel cast in
        // showTypePanel(mode) depends on these buttons being enabled only while a type panel is in
        // View mode.
        addButton.addActionListener(e -> showTypePanel(mode.Add));
        editButton.addActionListener(e -> showTypePanel(mode.Edit));
        saveButton.addActionListener(e -> save());
        deleteButton.addActionListener(e -> delete());
        cancelButton.addActionListener(e -> cancel());

        // The null layout does not size the content area, so pack uses this preferred size
        // instead.
        contentArea.setPreferredSize(new Dimension(840, 500));
        getContentPane().add(actions, BorderLayout.NORTH);
        getContentPane().add(contentArea, BorderLayout.CENTER);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        addMenuItem(fileMenu, "Main Screens", () -> showMainScreens());
        // Backup and restore each build a new panel and store it in the field that save compares
        // against; on both, only Save and Cancel are enabled.
        addMenuItem(fileMenu, "Backup Database", () -> { showScreen(backupPanel = new DBBackupPanel()); backupPanel.showPanel(); enableActions(false, true); });
        addMenuItem(fileMenu, "Restore Database", () -> { showScreen(restorePanel = new DBRestorePanel()); restorePanel.showPanel(); enableActions(false, true); });
        // Opens its own window and leaves this window's content area and buttons as they are.
        addMenuItem(fileMenu, "Export Horse", () -> ExportHorseGUI.getExportHorseGUI());
        addMenuItem(fileMenu, "Exit", () -> exit());
        menuBar.add(fileMenu);
        JMenu typesMenu = new JMenu("Maintain");
        // Each choice builds a fresh detail panel, so nothing carries over between visits to a
        // type.
        addMenuItem(typesMenu, "Asset Conditions", () -> showTypePanel(new AssetConditionDetailPanel()));
        addMenuItem(typesMenu, "Asset Types", () -> showTypePanel(new AssetTypeDetailPanel()));
        addMenuItem(typesMenu, "Breeds", () -> showTypePanel(new BreedDetailPanel()));
        addMenuItem(typesMenu, "Colours", () -> showTypePanel(new ColourDetailPanel()));
        addMenuItem(typesMenu, "Event Types", () -> showTypePanel(new EventTypeDetailPanel()));
        addMenuItem(typesMenu, "Feed Types", () -> showTypePanel(new FeedTypePanel()));
        addMenuItem(typesMenu, "Health Incident Types", () -> showTypePanel(new HealthIncidentTypeDetailPanel()));
        addMenuItem(typesMenu, "Person Types", () -> showTypePanel(new PersonTypeDetailPanel()));
        addMenuItem(typesMenu, "Race Types", () -> showTypePanel(new RaceTypeDetailPanel()));
        addMenuItem(typesMenu, "Training Types", () -> showTypePanel(new TrainingTypeDetailPanel()));
        menuBar.add(typesMenu);
        JMenu helpMenu = new JMenu("Help");
        addMenuItem(helpMenu, "Help", () -> HorseManHelpGUI.Help());
        addMenuItem(helpMenu, "User Guide", () -> HorseManHelpGUI.UserGuide());
        addMenuItem(helpMenu, "About", () -> { HorseManHelpGUI.HorseManHelpGUI(); HorseManHelpGUI.About(); });
        menuBar.add(helpMenu);
        // The menu bar is set before pack so that its height is counted in the frame size.
        setJMenuBar(menuBar);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Wraps a Runnable as the item's action so each menu entry can be declared on one line.
     */
    private void addMenuItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.run());
        menu.add(item);
    }

    /**
     * Replaces whatever the content area holds with one component at full-area bounds. The bounds
     * are needed because the null layout never sizes children. revalidate and repaint make Swing
     * lay out and redraw the container after removeAll and add.
     */
    private void showScreen(JComponent panel) {
        contentArea.removeAll();
        panel.setBounds(0, 0, 840, 500);
        contentArea.add(panel);
        currentPanel = panel;
        contentArea.revalidate();
        contentArea.repaint();
    }

    /**
     * viewing turns on Add, Edit and Delete, editing turns on Save, and Cancel is on if either is.
     * For example, (true, false) is a type panel in View, (false, true) is Add or Edit or a backup
     * or restore panel, and (false, false) turns every action off on the main screens.
     */
    private void enableActions(boolean viewing, boolean editing) {
        addButton.setEnabled(viewing);
        editButton.setEnabled(viewing);
        deleteButton.setEnabled(viewing);
        saveButton.setEnabled(editing);
        cancelButton.setEnabled(viewing || editing);
    }

    /**
     * The panel's first child goes into the content area, then currentPanel is pointed back at the
     * outer panel so the TypePanel casts reach it. The panel opens in View mode.
     */
    private void showTypePanel(JComponent panel) {
        showScreen((JComponent) panel.getComponent(0)); // the panel's scroll pane, which its showPanel sizes
        currentPanel = panel;
        showTypePanel(mode.View);
    }

    /**
     * Casts currentPanel, so it may only run while a TypePanel is current. The mode is kept for
     * cancel, and the buttons follow it.
     */
    private void showTypePanel(mode newMode) {
        currentMode = newMode;
        ((TypePanel) currentPanel).showPanel(newMode);
        enableActions(newMode == mode.View, newMode != mode.View);
    }

    /**
     * Chooses the action by what is current: the setup panel by identity, then any TypePanel, then
     * the backup or restore panel by identity. The setup branch leaves the window unchanged when
     * its save reports failure; on success the menus reappear and pack resizes the frame. The
     * restore branch always returns to the main screens, so their lists are read again from the
     * database.
     */
    private void save() {
        Log.logDebug("HorseManGUI.save");
        if (currentPanel == initialSetupPanel) {
            if (initialSetupPanel.save()) {
                getJMenuBar().setVisible(true);
                showMainScreens();
                pack();
            }
        } else if (currentPanel instanceof TypePanel) {
            ((TypePanel) currentPanel).save();
            showTypePanel(mode.View);
        } else if (currentPanel == backupPanel) {
            backupPanel.backupDatabase();
        } else if (currentPanel == restorePanel) {
            restorePanel.restoreDatabase();
            showMainScreens();
        }
    }

    /**
     * Reached only from the Delete button, which enableActions turns on just in a type panel's
     * View mode. View is then redisplayed so the panel reflects the removal.
     */
    private void delete() {
        ((TypePanel) currentPanel).delete();
        showTypePanel(mode.View);
    }

    /**
     * Inside a type panel, Cancel from Add or Edit goes back to View; from View, or from any other
     * screen, it returns to the main screens.
     */
    private void cancel() {
        if (currentPanel instanceof TypePanel && currentMode != mode.View) {
            showTypePanel(mode.View);
        } else {
            showMainScreens();
        }
    }

    /** The lists of horses and their histories, people, properties, assets, calendar and reports. */
    private void showMainScreens() {
        Log.logDebug("HorseManGUI.showMainScreens");
        // All five actions are off on the main screens.
        enableActions(false, false);
        // The tabs and their listeners are built only on the first call, although this method runs
        // again after setup, restore, Cancel and the Main Screens menu; this keeps each listener
        // attached once.
        if (screens == null) {
            screens = new JTabbedPane();
            JTabbedPane histories = new JTabbedPane();
            String[] historyNames = { "All", "Owners", "Health", "Farrier", "Diet", "Training", "Events", "Photos" };
            for (int i = 0; i < historyTables.length; i++) {
                historyTables[i] = new JTable();
                histories.addTab(historyNames[i], new JScrollPane(historyTables[i]));
            }
            // A double click on the photos tab opens the zoom for the selected row.
            historyTables[7].addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() == 2) zoomPhoto();
                }
            });
            // The histories follow the horse selection. The adjusting check skips intermediate
            // events, so each settled selection reloads the histories once.
            horseTable.getSelectionModel().addListSelectionListener(e -> { if (!e.getValueIsAdjusting()) showHistories(); });
            JSplitPane horses = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(horseTable), histories);
            horses.setDividerLocation(180);
            screens.addTab("Horses", horses);
            screens.addTab("People", new JScrollPane(personTable));
            screens.addTab("Properties", new JScrollPane(propertyTable));
            screens.addTab("Assets", new JScrollPane(assetTable));
            screens.addTab("Calendar", new JScrollPane(calendarTable));
            screens.addTab("Reports", createReportsScreen());
        }
        // Each call rebuilds these tables over freshly built lists; the Main Screens menu relies
        // on this to show changes made elsewhere.
        new HorseListTable(horseTable, new HorseList());
        new PersonListTable(personTable, new PersonList());
        new PropertyListTable(propertyTable, new PropertyList());
        new AssetListTable(assetTable, new AssetList());
        new CalendarListTable(calendarTable, new CalendarList());
        // Selecting the first row lets the selection listener fill the histories for that horse;
        // with no horses, nothing is selected.
        if (horseTable.getRowCount() > 0) horseTable.setRowSelectionInterval(0, 0);
        // The flag covers all eight refills and is cleared before the screen is shown.
        loadingSelectors = true;
        new HorseList(new Filters(), true).populateFilter(horseSelector);
        new BreedList(true).populateFilter(breedSelector);
        new ColourList(true).populateFilter(colourSelector);
        new SexList(true).populateFilter(sexSelector);
        new StatusList(true).populateFilter(statusSelector);
        new AssetTypeList(true).populateFilter(assetTypeSelector);
        new AssetConditionList(true).populateFilter(conditionSelector);
        new PersonTypeList(true).populateFilter(personTypeSelector);
        loadingSelectors = false;
        showScreen(screens);
    }

    /** Each history table over its list for the selected horse. */
    private void showHistories() {
        int row = horseTable.getSelectedRow();
        if (row < 0) return;
        // Model column 0 holds the horse number. The view row is converted first because the table
        // may be sorted; for example, view row 0 can be model row 1 after a descending sort.
        int horse = Integer.parseInt(horseTable.getModel().getValueAt(horseTable.convertRowIndexToModel(row), 0).toString());
        Log.logDebug("HorseManGUI.showHistories horse=" + horse);
        // All eight tables are rebuilt for the same horse, in the index order that matches the tab
        // names in showMainScreens.
        new HorseHistoryTable(historyTables[0], new HorseHistoryList(horse));
        new HorseOwnerHistoryTable(historyTables[1], new HorseOwnerHistoryList(horse));
        new HorseHealthHistoryTable(historyTables[2], new HorseHealthHistoryList(horse));
        new HorseFarrierHistoryTable(historyTables[3], new HorseFarrierHistoryList(horse));
        new HorseDietHistoryTable(historyTables[4], new HorseDietHistoryList(horse));
        new HorseTrainingHistoryTable(historyTables[5], new HorseTrainingHistoryList(horse));
        new HorseEventHistoryTable(historyTables[6], new HorseEventHistoryList(horse));
        new HorsePhotoHistoryTable(historyTables[7], new HorsePhotoHistoryList(horse));
    }

    /**
     * Model column 3 of the photos table holds the photo record number, which reloads the record
     * to get its image. The view row is converted because the table may be sorted, and with no
     * selection nothing opens.
     */
    private void zoomPhoto() {
        JTable photos = historyTables[7];
        int row = photos.getSelectedRow();
        if (row < 0) return;
        int photo = Integer.parseInt(photos.getModel().getValueAt(photos.convertRowIndexToModel(row), 3).toString());
        PhotoZoomGUI.getPhotoZoomGUI().show(new HorsePhotoHistory(photo).getPhoto());
    }

    /** The report list, the filter selectors that the reports read, and the report itself. */
    private JComponent createReportsScreen() {
        new ReportListTable(reportListTable);
        // Choosing a report rebuilds it, just as changing a filter does.
        reportListTable.getSelectionModel().addListSelectionListener(e -> { if (!e.getValueIsAdjusting()) buildReport(); });
        reportTable.setDefaultRenderer(Object.class, new LabelRenderer());
        reportTable.setTableHeader(null);
        reportTable.setRowHeight(20);
        // Four columns hold two label and selector pairs per row, so the eight filters take four
        // rows.
        JPanel filters = new JPanel(new java.awt.GridLayout(0, 4, 4, 2));
        String[] names = { "Horse", "Breed", "Colour", "Sex", "Status", "Asset Type", "Condition", "Person Type" };
        JComboBox[] selectors = { horseSelector, breedSelector, colourSelector, sexSelector, statusSelector, assetTypeSelector, conditionSelector, personTypeSelector };
        for (int i = 0; i < names.length; i++) {
            filters.add(new JLabel(names[i]));
            filters.add(selectors[i]);
            // Each selector change rebuilds the report, except while showMainScreens is refilling
            // the selectors.
            selectors[i].addActionListener(e -> { if (!loadingSelectors) buildReport(); });
        }
        JScrollPane reportList = new JScrollPane(reportListTable);
        reportList.setPreferredSize(new Dimension(220, 125));
        JPanel top = new JPanel(new BorderLayout(4, 0));
        top.add(reportList, BorderLayout.WEST);
        top.add(filters, BorderLayout.CENTER);
        JPanel reports = new JPanel(new BorderLayout());
        reports.add(top, BorderLayout.NORTH);
        reports.add(new JScrollPane(reportTable), BorderLayout.CENTER);
        return reports;
    }

    /** Builds the chosen report into the report table with the filters chosen. */
    private void buildReport() {
        // Nothing is built until a report is chosen. Each selector's current item is passed as
        // text, and String.valueOf turns an empty selector's null item into the text "null".
        int row = reportListTable.getSelectedRow();
        if (row < 0) return;
        Filters filters = new Filters();
        filters.setFilter("Horse", String.valueOf(horseSelector.getSelectedItem()));
        filters.setFilter("Breed", String.valueOf(breedSelector.getSelectedItem()));
        filters.setFilter("Colour", String.valueOf(colourSelector.getSelectedItem()));
        filters.setFilter("Sex", String.valueOf(sexSelector.getSelectedItem()));
        filters.setFilter("Status", String.valueOf(statusSelector.getSelectedItem()));
        filters.setFilter("Asset Type", String.valueOf(assetTypeSelector.getSelectedItem()));
        filters.setFilter("Condition", String.valueOf(conditionSelector.getSelectedItem()));
        filters.setFilter("Person Type", String.valueOf(personTypeSelector.getSelectedItem()));
        Log.logDebug("HorseManGUI.buildReport report=" + row);
        // The report is chosen by its row in the report list. Rows 0 to 3 name their own reports,
        // and every later row, for example row 7, builds the feed roster.
        switch (row) {
            case 0: new ReportHorseDetail(reportTable, filters); break;
            case 1: new ReportHorseSummary(reportTable, filters); break;
            case 2: new ReportAssetSummary(reportTable, filters); break;
            case 3: new ReportPersonContactDetails(reportTable, filters); break;
            default: new ReportFeedRoster(reportTable, filters); break;
        }
    }

    /**
     * Both the Exit menu and the window close box come here. The connection and the log are closed
     * before System.exit, since that call ends the JVM.
     */
    private void exit() {
        Log.logDebug("HorseManGUI.exit");
        DBConnection.disconnect();
        Log.closeLog();
        System.exit(0);
    }
}
