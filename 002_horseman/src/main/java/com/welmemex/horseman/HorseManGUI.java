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

    public enum mode { View, Add, Edit }

    /** What the actions call on a panel that maintains one of the types. */
    public interface TypePanel {
        void showPanel(mode mode);
        void save();
        void delete();
    }

    public static Color disabledBackground = new Color(238, 238, 238);
    public static final String configFileName = "HorseMan.ini";
    /** The folder the log is written to; empty means the application path. */
    private static String logPath = "";

    private JPanel contentArea = new JPanel(null);
    private JComponent currentPanel;
    private mode currentMode = mode.View;
    private InitialSetupPanel initialSetupPanel;
    private DBBackupPanel backupPanel;
    private DBRestorePanel restorePanel;
    private JTabbedPane screens;

    private JButton addButton = new JButton("Add");
    private JButton editButton = new JButton("Edit");
    private JButton saveButton = new JButton("Save");
    private JButton deleteButton = new JButton("Delete");
    private JButton cancelButton = new JButton("Cancel");

    private JTable horseTable = new JTable();
    private JTable[] historyTables = new JTable[8];
    private JTable reportListTable = new JTable();
    private JTable reportTable = new JTable(new DefaultTableModel(new Object[] { "" }, 0));
    private JComboBox horseSelector = new JComboBox();
    private JComboBox breedSelector = new JComboBox();
    private JComboBox colourSelector = new JComboBox();
    private JComboBox sexSelector = new JComboBox();
    private JComboBox statusSelector = new JComboBox();
    private JComboBox assetTypeSelector = new JComboBox();
    private JComboBox conditionSelector = new JComboBox();
    private JComboBox personTypeSelector = new JComboBox();
    private boolean loadingSelectors = false;

    public HorseManGUI() {
        Log.logDebug("HorseManGUI.constructor");
        initComponents();
        if (Settings.getowner().trim().isEmpty()) {
            initialSetupPanel = new InitialSetupPanel();
            showScreen(initialSetupPanel);
            initialSetupPanel.showPanel();
            enableActions(false, true);
            cancelButton.setEnabled(false);
            getJMenuBar().setVisible(false);
        } else {
            showMainScreens();
        }
    }

    public static String getLogPath() {
        return logPath;
    }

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

    /** Building one of each record creates its table on a fresh database. */
    private static void createTables() {
        new Person(); new Property(); new PersonType(); new Horse(); new HorsePedigree(); new DentalRecord();
        new Breed(); new Colour(); new Sex(); new Status(); new RaceType(); new EventType(); new TrainingType();
        new FeedType(); new HealthIncident(); new Asset(); new AssetType(); new AssetCondition();
        new HorseOwnerHistory(); new HorseFarrierHistory(); new HorseHealthHistory(); new HorseDietHistory();
        new HorseTrainingHistory(); new HorseEventHistory(); new HorsePhotoHistory();
    }

    private void initComponents() {
        setTitle("HorseMan");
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
        addButton.addActionListener(e -> showTypePanel(mode.Add));
        editButton.addActionListener(e -> showTypePanel(mode.Edit));
        saveButton.addActionListener(e -> save());
        deleteButton.addActionListener(e -> delete());
        cancelButton.addActionListener(e -> cancel());

        contentArea.setPreferredSize(new Dimension(840, 500));
        getContentPane().add(actions, BorderLayout.NORTH);
        getContentPane().add(contentArea, BorderLayout.CENTER);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        addMenuItem(fileMenu, "Main Screens", () -> showMainScreens());
        addMenuItem(fileMenu, "Exit", () -> exit());
        menuBar.add(fileMenu);
        JMenu typesMenu = new JMenu("Maintain");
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
        setJMenuBar(menuBar);
        pack();
        setLocationRelativeTo(null);
    }

    private void addMenuItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.run());
        menu.add(item);
    }

    private void showScreen(JComponent panel) {
        contentArea.removeAll();
        panel.setBounds(0, 0, 840, 500);
        contentArea.add(panel);
        currentPanel = panel;
        contentArea.revalidate();
        contentArea.repaint();
    }

    private void enableActions(boolean viewing, boolean editing) {
        addButton.setEnabled(viewing);
        editButton.setEnabled(viewing);
        deleteButton.setEnabled(viewing);
        saveButton.setEnabled(editing);
        cancelButton.setEnabled(viewing || editing);
    }

    private void showTypePanel(JComponent panel) {
        showScreen(panel);
        showTypePanel(mode.View);
    }

    private void showTypePanel(mode newMode) {
        currentMode = newMode;
        ((TypePanel) currentPanel).showPanel(newMode);
        enableActions(newMode == mode.View, newMode != mode.View);
    }

    private void save() {
        Log.logDebug("HorseManGUI.save");
        if (currentPanel == initialSetupPanel) {
            if (initialSetupPanel.save()) {
                getJMenuBar().setVisible(true);
                showMainScreens();
            }
        } else if (currentPanel instanceof TypePanel) {
            ((TypePanel) currentPanel).save();
            showTypePanel(mode.View);
        }
    }

    private void delete() {
        ((TypePanel) currentPanel).delete();
        showTypePanel(mode.View);
    }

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
        enableActions(false, false);
        if (screens == null) {
            screens = new JTabbedPane();
        }
        showScreen(screens);
    }

    private void exit() {
        Log.logDebug("HorseManGUI.exit");
        DBConnection.disconnect();
        Log.closeLog();
        System.exit(0);
    }
}
