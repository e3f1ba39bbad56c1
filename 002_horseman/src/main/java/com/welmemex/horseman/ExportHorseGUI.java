/*
 * Provides a window that narrows the horse list by breed, colour, sex and status, lets the user
 * pick one horse, and writes that horse and its history records to an XML file. The static getter
 * keeps one shared frame flagged by windowOpen, and exitExportHorseGUI disposes it.
 * displayExportPanel rebuilds the filter lists, the horse list, the export directory and the
 * suggested file name, and every selector change reruns it; loadingLists mutes the combo listeners
 * while the lists are filled. The Export button derives the file name again, has openFile set the
 * shared xmlout writer, and then streams the horse, its histories and its pedigree inside one
 * Horse root element.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.ApplicationPath;
import com.welmemex.utilities.DateFunctions;
import com.welmemex.utilities.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Swing frame whose selections live in the current* strings, which carry each selector's choice
 * across the rebuilds done by displayExportPanel.
 */
public class ExportHorseGUI extends javax.swing.JFrame {

  /**
   * Shared instance returned by getExportHorseGUI; it is replaced only when windowOpen is false.
   */
  private static ExportHorseGUI exportHorsePanel;
  /**
   * Set true at the end of the constructor and back to false by exitExportHorseGUI;
   * getExportHorseGUI reads it to decide whether a new frame must be built.
   */
  private static boolean windowOpen = false;
  /**
   * Loaded from the classpath under /images when the frame is built, and used as the window icon.
   */
  private ImageIcon exportIcon = new ImageIcon(this.getClass().getResource("/images/Export.jpg"));
  /**
   * Remembered selector texts, passed to populateFilter as the item to select so a rebuild keeps
   * the user's choice; the constructor sets the Any defaults and Normal for status, while
   * currentHorse starts empty.
   */
  private String currentBreed = "";
  private String currentColour = "";
  private String currentSex = "";
  private String currentStatus = "";
  private String currentHorse = "";
  /**
   * Rebuilt on every displayExportPanel run from the four selectors' shown items and handed to
   * HorseList.
   */
  private Filters exportFilters;
  /**
   * True only while displayExportPanel fills the combo boxes, so the item listeners ignore the
   * selection events that filling produces instead of re-entering displayExportPanel.
   */
  private Boolean loadingLists = false;
  private org.w3c.dom.Document doc;
  /**
   * Lists that fill the selectors, replaced on each display run; horseList also turns a horse
   * selector index into a horse ID.
   */
  BreedList breedList;
  ColourList colourList;
  SexList sexList;
  StatusList statusList;
  HorseList horseList;
  /**
   * Writer for the current export, set by openFile and left null when the file cannot be opened;
   * processExportButton closes it after the last line.
   */
  PrintWriter xmlout = null;
  /**
   * File name only, without directory; openFile joins it to the xmlDirectory text.
   */
  String xmlFileName = "";

  /**
   * Creates new form ExportHorseGUI
   */
  public ExportHorseGUI() {
    Log.debug("ExportHorseGUI-constructor");
    // The components must exist before anything below touches the selectors or the text fields.
    initComponents();
    this.setVisible(true);
    // Centres the frame on screen, after initComponents already placed it with setBounds.
    this.setLocationRelativeTo(null);
    this.setIconImage(exportIcon.getImage());  // NOI18N
    // For now the current person is the owner
    Person person = new Person();
    person.fetchByName(Settings.getowner());
    // The defaults are set before displayExportPanel because populateFilter uses them as the item
    // to select; they match the placeholder items given to the combo models in initComponents.
    currentBreed = "Any Breed";
    currentColour = "Any Colour";
    currentSex = "Any Sex";
    currentStatus = "Normal";

    this.displayExportPanel();
    // Set last, so the shared getter treats the window as open only once the panel has been built.
    windowOpen = true;
  }

  /**
   * Returns the shared frame, building one when none is open. The constructor sets windowOpen but
   * not exportHorsePanel, so the assignment here is what stores the new frame; a reused frame is
   * only made visible again and keeps its last selections.
   */
  public static ExportHorseGUI getExportHorseGUI() {
    Log.debug("ExportHorseGUI-ExportHorseGUI");
    if (!windowOpen) {
      exportHorsePanel = new ExportHorseGUI();
    }
    exportHorsePanel.setVisible(true);
    return exportHorsePanel;
  }

  /**
   * Standalone start on the event dispatch thread; the frame created here is not stored in
   * exportHorsePanel.
   */
  public static void main(String args[]) {
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        new ExportHorseGUI().setVisible(true);
      }
    });
  }

  /**
   * Reruns displayExportPanel, so all lists are reloaded while the remembered selections are
   * selected again.
   */
  public void refresh() {

    displayExportPanel();
  }

  /**
   * Reloads the whole panel from the current* values: each filter list fills its selector, the
   * shown items become the Breed, Colour, Sex and Status filters, and HorseList loads the horses
   * for those filters into the horse selector. It is called from the constructor, from refresh and
   * from each selector's item listener, and it always ends by resetting the directory and file
   * name boxes.
   */
  private void displayExportPanel() {

    // A fresh Filters object each run, so no filter value from an earlier run carries over.
    exportFilters = new Filters();
    
    breedSelector.setEnabled(true);
    colourSelector.setEnabled(true);
    sexSelector.setEnabled(true);
    statusSelector.setEnabled(true);
    horseSelector.setEnabled(true);
    
    // Load up the Filter lists
    loadingLists = true;
    breedList = new BreedList();
    colourList = new ColourList();
    sexList = new SexList();
    statusList = new StatusList();
    breedList.populateFilter(breedSelector, currentBreed);
    colourList.populateFilter(this.colourSelector, currentColour);
    sexList.populateFilter(sexSelector, currentSex);
    statusList.populateFilter(statusSelector, currentStatus);
    // The filters take the text each selector now shows, not the current* string, so they always
    // agree with what the user sees.
    exportFilters.setFilter("Breed", breedSelector.getSelectedItem().toString());
    exportFilters.setFilter("Colour", colourSelector.getSelectedItem().toString());
    exportFilters.setFilter("Sex", sexSelector.getSelectedItem().toString());
    exportFilters.setFilter("Status", statusSelector.getSelectedItem().toString());
    
    // Built from the filters just set, so the horse choices follow the four selectors.
    horseList = new HorseList(exportFilters, false);
    horseList.populateFilter(horseSelector, currentHorse);
    // Cleared before the default selection below, so that selection does reach the horse listener.
    loadingLists = false;

    // Default to the first horse when none is selected
    if (horseSelector.getSelectedIndex() < 0 && horseSelector.getItemCount() > 0) {
      horseSelector.setSelectedIndex(0);
    }
    
    // Setup the File path
    if (HorseManGUI.getLogPath().isEmpty()) {
      xmlDirectory.setText(ApplicationPath.getApplicationPath() + "Export");
    } else {
      xmlDirectory.setText(HorseManGUI.getLogPath() + File.separator + "Export");

    }

    int ID = 0;
    // Build the default file name from the selected horse
    if (horseSelector.getSelectedIndex() >= 0) {
      ID = horseList.getNumberByID(horseSelector.getSelectedIndex());
      Horse horse = new Horse(ID);
      xmlFileName = "HorseManExport" + horse.getHorseDisplayName() + "(" + horse.getHorseNumber() + ")"
              + DateFunctions.getTodaysDate(5) + ".xml";
      xmlOutputFile.setText(xmlFileName);
    } else {
      // No horse matches the filters, so no file name is offered.
      xmlOutputFile.setText("");
    }
  }

  /**
   * Sets the window size based on the screen size and if it is smaller than
   * required - 150
   */
  private void setFrameSize() {
    Dimension myScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Only shrinks: when either screen side is smaller than the frame, that side becomes the
    // screen size minus 150 and the other side becomes the full screen size. Example: a 1280 by
    // 700 screen and a 636 by 800 frame give 1280 by 550.
    if (myScreenSize.width < this.getWidth() || (myScreenSize.height < this.getHeight())) {
      int width = myScreenSize.width;
      int height = myScreenSize.height;
      if (myScreenSize.height < this.getHeight()) {
        height = myScreenSize.height - 150;
      }
      if (myScreenSize.width < this.getWidth()) {
        width = myScreenSize.width - 150;
      }
      this.setSize(width, height);
      this.setPreferredSize(new Dimension(width, height));

    }
    // Runs in both cases so the layout is redone.
    this.validate();
  }

  /**
   * Sets an exact size and a matching preferred size, then lays the frame out again.
   */
  private void setFrameSize(int width, int height) {

    this.setSize(width, height);
    this.setPreferredSize(new Dimension(width, height));
    this.validate();

  }

  /**
   * Disposes the shared frame only while it is flagged open, clearing the flag first so a later
   * getExportHorseGUI builds a new frame; a second call does nothing.
   */
  public static void exitExportHorseGUI() {
    Log.debug("ExportHorseGUI-exitExportHorseGUI");
    if (windowOpen) {
      windowOpen = false;
      exportHorsePanel.dispose();
    }
  }

  /**
   * Writes one horse export: a header with system, date, time and user, the horse's own XML lines,
   * then in order its carer, health, photo, diet, training, farrier and event histories and
   * finally its pedigree if one exists, all inside one Horse element. Each getXML array may hold
   * null entries, which are skipped.
   */
  private void processExportButton() {

    int ID = 0;
    Calendar today = Calendar.getInstance();
    // The horse comes from the selector's current index and the file name is rebuilt here, so the
    // disabled file name box only displays the name.
    ID = horseList.getNumberByID(horseSelector.getSelectedIndex());
    Horse horse = new Horse(ID);
    xmlFileName = "HorseManExport" + horse.getHorseDisplayName() + "(" + horse.getHorseNumber() + ")"
            + DateFunctions.getTodaysDate(5) + ".xml";

    // openFile joins the directory box text with xmlFileName and sets xmlout.
    openFile();
    // Nothing to write to if the file could not be opened
    if (xmlout == null) {
      return;
    }
    
    xmlout.println("<?xml version='1.0' encoding='UTF-8' ?>");
    xmlout.println("<Horse>");
    // Ampersands are escaped first so the & of the entities added next is not escaped again.
    // Example: A&B<C becomes A&amp;B&lt;C.
    xmlout.println("<ExportSystem>" + Settings.getpropertyName().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</ExportSystem>");
    xmlout.println("<ExportDate>" + DateFunctions.getTodaysDate(5) + "</ExportDate>");
    // Export moment as milliseconds since the start of 1970 UTC, taken from the Calendar captured
    // when the method began.
    xmlout.println("<ExportTime>" + today.getTime().getTime() + "</ExportTime>");
    xmlout.println("<ExportUser>" + Settings.getowner().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</ExportUser>");
    // The horse's own lines are copied without its Horse tags, matched as whole lines ignoring
    // case, since the header above already opened that element and it is closed once at the end.
    String[] horseXML = horse.getXML();
    for (int i = 0; i < horseXML.length; i++) {
      if (horseXML[i] != null) {
        if (!horseXML[i].equalsIgnoreCase("<Horse>") && !horseXML[i].equalsIgnoreCase("</Horse>")) {
          xmlout.println(horseXML[i]);
        }
      }
    }
    // Process Carer History records
    HorseOwnerHistoryList carerList = new HorseOwnerHistoryList(ID);
    // Each list object is walked by calling getNext once per counted record, and every key it
    // returns loads one history record for this horse.
    if (carerList.getCounter() > 0) {
      for (int j = 0; j < carerList.getCounter(); j++) {
        HorseOwnerHistory carerHistory = new HorseOwnerHistory(ID, carerList.getNext());
        horseXML = carerHistory.getXML();
        for (int i = 0; i < horseXML.length; i++) {
          if (horseXML[i] != null) {
            xmlout.println(horseXML[i]);
          }
        }
      }
    }

    // Process Health History records
    HorseHealthHistoryList healthList = new HorseHealthHistoryList(ID);
    if (healthList.getCounter() > 0) {
      for (int j = 0; j < healthList.getCounter(); j++) {
        HorseHealthHistory healthHistory = new HorseHealthHistory(ID, healthList.getNext());
        horseXML = healthHistory.getXML();
        for (int i = 0; i < horseXML.length; i++) {
          if (horseXML[i] != null) {
            xmlout.println(horseXML[i]);
          }
        }

        // For dental work
        if (healthHistory.getIncidentType().equalsIgnoreCase("Dental Work")) {
          DentalRecord dental = new DentalRecord(ID, healthHistory.getRecordNumber());
          horseXML = dental.getXML();
          for (int i = 0; i < horseXML.length; i++) {
            if (horseXML[i] != null) {
              xmlout.println(horseXML[i]);
            }
          }

        }
      }
    }

    // process Photo History records
    HorsePhotoHistoryList photoList = new HorsePhotoHistoryList(ID);
    if (photoList.getCounter() > 0) {
      for (int j = 0; j < photoList.getCounter(); j++) {
        // Photo records are keyed by name, so this list is walked with getNextName rather than
        // getNext.
        HorsePhotoHistory photoHistory = new HorsePhotoHistory(ID, photoList.getNextName());
        horseXML = photoHistory.getXML();
        for (int i = 0; i < horseXML.length; i++) {
          if (horseXML[i] != null) {
            xmlout.println(horseXML[i]);
          }
        }
      }
    }
    // Process Diet History records
    HorseDietHistoryList dietList = new HorseDietHistoryList(ID);
    if (dietList.getCounter() > 0) {
      for (int j = 0; j < dietList.getCounter(); j++) {
        HorseDietHistory dietHistory = new HorseDietHistory(ID, dietList.getNext());
        horseXML = dietHistory.getXML();
        for (int i = 0; i < horseXML.length; i++) {
          if (horseXML[i] != null) {
            xmlout.println(horseXML[i]);
          }
        }
      }
    }

    // Process Training History records
    HorseTrainingHistoryList trainingList = new HorseTrainingHistoryList(ID);
    if (trainingList.getCounter() > 0) {
      for (int j = 0; j < trainingList.getCounter(); j++) {
        HorseTrainingHistory trainingHistory = new HorseTrainingHistory(ID, trainingList.getNext());
        horseXML = trainingHistory.getXML();
        for (int i = 0; i < horseXML.length; i++) {
          if (horseXML[i] != null) {
            xmlout.println(horseXML[i]);
          }
        }
      }
    }

    // Process Farrier History records
    HorseFarrierHistoryList farrierList = new HorseFarrierHistoryList(ID);
    if (farrierList.getCounter() > 0) {
      for (int j = 0; j < farrierList.getCounter(); j++) {
        HorseFarrierHistory farrierHistory = new HorseFarrierHistory(ID, farrierList.getNext());
        horseXML = farrierHistory.getXML();
        for (int i = 0; i < horseXML.length; i++) {
          if (horseXML[i] != null) {
            xmlout.println(horseXML[i]);
          }
        }
      }
    }

    // Process Event History records
    HorseEventHistoryList eventList = new HorseEventHistoryList(ID);
    if (eventList.getCounter() > 0) {
      for (int j = 0; j < eventList.getCounter(); j++) {
        HorseEventHistory eventHistory = new HorseEventHistory(ID, eventList.getNext());
        horseXML = eventHistory.getXML();
        for (int i = 0; i < horseXML.length; i++) {
          if (horseXML[i] != null) {
            xmlout.println(horseXML[i]);
          }
        }
      }
    }

    // Process Horse Pedigree
    if (HorsePedigree.exists(ID)) {
      HorsePedigree pedigree = new HorsePedigree(ID);
      horseXML = pedigree.getXML();
      for (int i = 0; i < horseXML.length; i++) {
        if (horseXML[i] != null) {
          xmlout.println(horseXML[i]);
        }
      }
    }
    // Closing the root and then the writer flushes every line to the file; the early return above
    // leaves nothing written.
    xmlout.println("</Horse>");
    xmlout.close();
    Log.logInfo("Horse " + horse.getHorseDisplayName() + " exported ");

  }

  /**
   * Resets xmlout to null before trying, so callers can test xmlout for null to learn whether
   * opening failed; an IOException is logged and leaves it null.
   */
  private void openFile() {
    xmlout = null;
    // The directory text is trimmed before joining, so spaces around it do not become part of the
    // path.
    File xmlFile = new File(xmlDirectory.getText().trim() + File.separator + xmlFileName);
    try {
      // This returns false without error when the file already exists, so the exists() check below
      // covers both new and existing files. A missing export folder is made first.
      xmlFile.getParentFile().mkdirs();
      xmlFile.createNewFile();
      if (xmlFile.exists()) {
        // A read-only file is first made writable; if that fails only a warning is logged and
        // opening is still tried, and FileOutputStream then throws, which the catch below logs.
        if (!xmlFile.canWrite()
                && (!xmlFile.setWritable(true))) {
          Log.logWarning("ExportHorseGUI.openFile -You do not have write access to the xml file " + xmlFile.getName());
        }
        // FileOutputStream without an append flag truncates an existing file, so exporting again
        // to the same name replaces the earlier content.
        xmlout = new PrintWriter(new FileOutputStream(xmlFile));
      } else {
        Log.logWarning("ExportHorseGUI.openFile - Failed to create export file");
      }
    } catch (IOException ioe) {
      Log.logError("Open Export file ", ioe);
    }
  }

  /**
   * Stores the breed and selects it. For a non-editable combo box an item not in the list leaves
   * the selection unchanged, but currentBreed still takes the value and is used by the next
   * rebuild; a changed selection fires the breed listener, which rebuilds the panel.
   */
  public void setBreed(String value) {
    currentBreed = value;
    breedSelector.setSelectedItem(value);
  }

  private void processCloseButton() {
    dispose();
  }

  private void processHelpButton() {
    HorseManHelpGUI.Help();

  }

  /**
   * Lets the user pick a directory, starting from the one in the box; only an approved choice
   * replaces the text, and a cancelled dialog leaves it unchanged. openFile later joins the
   * generated file name to it.
   */
  private void chooseFile() {
    JFileChooser fileChooser = new JFileChooser();
    File currDirectory = new File(xmlDirectory.getText().trim());
    fileChooser.setCurrentDirectory(currDirectory);
    fileChooser.setDialogTitle("Select XML output Directory");
    // Directories only, because the file name is always generated.
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int rc = fileChooser.showOpenDialog(this);
    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    File xmlFile = fileChooser.getSelectedFile();
    if (rc == JFileChooser.APPROVE_OPTION) {
      xmlDirectory.setText(xmlFile.toString());
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    contentPanel = new javax.swing.JPanel();
    titleLabel = new javax.swing.JLabel();
    exportToolBar = new javax.swing.JToolBar();
    closeButton = new javax.swing.JButton();
    calculateButton = new javax.swing.JButton();
    helpButton = new javax.swing.JButton();
    exportPanel = new javax.swing.JPanel();
    label5 = new javax.swing.JLabel();
    xmlDirectory = new javax.swing.JTextField();
    browseForFileButton = new javax.swing.JButton();
    replaceAnimalFilterPanel = new javax.swing.JPanel();
    sexSelector = new javax.swing.JComboBox<>();
    animalAnimalFilterLabel = new javax.swing.JLabel();
    colourSelector = new javax.swing.JComboBox<>();
    statusSelector = new javax.swing.JComboBox<>();
    horseSelector = new javax.swing.JComboBox<>();
    breedSelector = new javax.swing.JComboBox<>();
    animalSpeciesFilterLabel = new javax.swing.JLabel();
    animalCarerFilterLabel = new javax.swing.JLabel();
    animalSpeciesTypeFilterLabel = new javax.swing.JLabel();
    animalStatusFilterLabel = new javax.swing.JLabel();
    jLabel20 = new javax.swing.JLabel();
    jSeparator1 = new javax.swing.JSeparator();
    label6 = new javax.swing.JLabel();
    xmlOutputFile = new javax.swing.JTextField();

    // Closing the window disposes only this frame.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("HorseMan Exporter");
    setBackground(new java.awt.Color(230, 230, 230));
    setLocationByPlatform(true);

    titleLabel.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
    titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    titleLabel.setText("Export Horse");

    exportToolBar.setBackground(new java.awt.Color(237, 244, 252));
    exportToolBar.setFloatable(false);
    exportToolBar.setRollover(true);
    exportToolBar.setBorderPainted(false);

    closeButton.setBackground(new java.awt.Color(237, 244, 252));
    closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Back.jpg"))); // NOI18N
    closeButton.setText("Close");
    closeButton.setToolTipText("Back to Animal list");
    closeButton.setContentAreaFilled(false);
    closeButton.setFocusPainted(false);
    closeButton.setFocusable(false);
    closeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    closeButton.setMaximumSize(new java.awt.Dimension(55, 67));
    closeButton.setMinimumSize(new java.awt.Dimension(55, 67));
    closeButton.setPreferredSize(new java.awt.Dimension(55, 67));
    closeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    closeButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        closeButtonActionPerformed(evt);
      }
    });
    exportToolBar.add(closeButton);

    // The Export button keeps the calculateButton name; its listener runs processExportButton.
    calculateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Export.jpg"))); // NOI18N
    calculateButton.setText("Export");
    calculateButton.setToolTipText("Save");
    calculateButton.setContentAreaFilled(false);
    calculateButton.setFocusPainted(false);
    calculateButton.setFocusable(false);
    calculateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    calculateButton.setMaximumSize(new java.awt.Dimension(55, 67));
    calculateButton.setMinimumSize(new java.awt.Dimension(55, 67));
    calculateButton.setPreferredSize(new java.awt.Dimension(55, 67));
    calculateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    calculateButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        calculateButtonActionPerformed(evt);
      }
    });
    exportToolBar.add(calculateButton);

    helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Help.jpg"))); // NOI18N
    helpButton.setText("Help");
    helpButton.setToolTipText("Help");
    helpButton.setContentAreaFilled(false);
    helpButton.setFocusPainted(false);
    helpButton.setFocusable(false);
    helpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    helpButton.setMaximumSize(new java.awt.Dimension(55, 67));
    helpButton.setMinimumSize(new java.awt.Dimension(55, 67));
    helpButton.setPreferredSize(new java.awt.Dimension(55, 67));
    helpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    helpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpButtonActionPerformed(evt);
      }
    });
    exportToolBar.add(helpButton);

    label5.setText("Directory");

    browseForFileButton.setText("...");
    browseForFileButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        browseForFileButtonActionPerformed(evt);
      }
    });

    // Each selector starts with one placeholder item equal to the matching current* default, until
    // displayExportPanel fills it through populateFilter.
    sexSelector.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Any Sex" }));
    sexSelector.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        sexSelectorItemStateChanged(evt);
      }
    });
    // This action listener does nothing; changes are handled by the item listener above.
    sexSelector.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        sexSelectorActionPerformed(evt);
      }
    });

    animalAnimalFilterLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
    animalAnimalFilterLabel.setText("Horse");

    colourSelector.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Any Colour" }));
    colourSelector.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        colourSelectorItemStateChanged(evt);
      }
    });

    statusSelector.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Normal" }));
    statusSelector.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        statusSelectorItemStateChanged(evt);
      }
    });

    // Horse Name is only shown until the horse list is loaded.
    horseSelector.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Horse Name" }));
    horseSelector.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        horseSelectorItemStateChanged(evt);
      }
    });

    breedSelector.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Any Breed" }));
    breedSelector.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        breedSelectorItemStateChanged(evt);
      }
    });

    animalSpeciesFilterLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
    animalSpeciesFilterLabel.setText("Breed");

    animalCarerFilterLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
    animalCarerFilterLabel.setText("Colour");

    animalSpeciesTypeFilterLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
    animalSpeciesTypeFilterLabel.setText("Sex");

    animalStatusFilterLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
    animalStatusFilterLabel.setText("Status");

    jLabel20.setText("Select Animal to Export");

    // Filter panel rows, top to bottom: breed, colour, sex, status and horse, each a label beside
    // its selector.
    javax.swing.GroupLayout replaceAnimalFilterPanelLayout = new javax.swing.GroupLayout(replaceAnimalFilterPanel);
    replaceAnimalFilterPanel.setLayout(replaceAnimalFilterPanelLayout);
    replaceAnimalFilterPanelLayout.setHorizontalGroup(
      replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(replaceAnimalFilterPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(sexSelector, javax.swing.GroupLayout.PREFERRED_SIZE, 488, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel20)
            .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, replaceAnimalFilterPanelLayout.createSequentialGroup()
                .addComponent(animalAnimalFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(horseSelector, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, replaceAnimalFilterPanelLayout.createSequentialGroup()
                .addComponent(animalStatusFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(statusSelector, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, replaceAnimalFilterPanelLayout.createSequentialGroup()
                .addComponent(animalSpeciesFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(breedSelector, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, replaceAnimalFilterPanelLayout.createSequentialGroup()
                .addComponent(animalCarerFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(colourSelector, javax.swing.GroupLayout.PREFERRED_SIZE, 488, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addComponent(animalSpeciesTypeFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
        )
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    replaceAnimalFilterPanelLayout.setVerticalGroup(
      replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(replaceAnimalFilterPanelLayout.createSequentialGroup()
        .addComponent(jLabel20)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(animalSpeciesFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(breedSelector, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(animalCarerFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(colourSelector, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(animalSpeciesTypeFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(sexSelector, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(animalStatusFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(statusSelector, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(replaceAnimalFilterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(animalAnimalFilterLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(horseSelector, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(26, Short.MAX_VALUE))
    );

    label6.setText("File Name");

    // Disabled because the name is generated from the selected horse and generated again at export
    // time.
    xmlOutputFile.setEnabled(false);

    // Export panel rows, top to bottom: directory with browse button, file name, a separator, then
    // the filter panel.
    javax.swing.GroupLayout exportPanelLayout = new javax.swing.GroupLayout(exportPanel);
    exportPanel.setLayout(exportPanelLayout);
    exportPanelLayout.setHorizontalGroup(
      exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(exportPanelLayout.createSequentialGroup()
        .addGroup(exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(exportPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(exportPanelLayout.createSequentialGroup()
                .addComponent(label5, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(xmlDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, 432, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(browseForFileButton, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addGroup(exportPanelLayout.createSequentialGroup()
                .addComponent(label6, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(xmlOutputFile, javax.swing.GroupLayout.PREFERRED_SIZE, 432, javax.swing.GroupLayout.PREFERRED_SIZE))))
          .addComponent(replaceAnimalFilterPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(43, 43, 43))
    );
    exportPanelLayout.setVerticalGroup(
      exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(exportPanelLayout.createSequentialGroup()
        .addContainerGap(19, Short.MAX_VALUE)
        .addGroup(exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(label5)
          .addComponent(xmlDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(browseForFileButton))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(label6)
          .addComponent(xmlOutputFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(8, 8, 8)
        .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(replaceAnimalFilterPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    // Title, then the toolbar fixed at 70 pixels high, then the export panel.
    javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
    contentPanel.setLayout(contentPanelLayout);
    contentPanelLayout.setHorizontalGroup(
      contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(exportPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 619, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addComponent(titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(exportToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 619, javax.swing.GroupLayout.PREFERRED_SIZE)
    );
    contentPanelLayout.setVerticalGroup(
      contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(contentPanelLayout.createSequentialGroup()
        .addComponent(titleLabel)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(exportToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(exportPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(contentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(contentPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Centres a 636 by 439 frame; on a 1920 by 1080 screen it is placed at 642, 320.
    setBounds((screenSize.width-636)/2, (screenSize.height-439)/2, 636, 439);
  }// </editor-fold>//GEN-END:initComponents

  private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
    processCloseButton();
  }//GEN-LAST:event_closeButtonActionPerformed

  private void calculateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calculateButtonActionPerformed
    processExportButton();
  }//GEN-LAST:event_calculateButtonActionPerformed

  private void helpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpButtonActionPerformed
    processHelpButton();
  }//GEN-LAST:event_helpButtonActionPerformed

  private void browseForFileButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseForFileButtonActionPerformed
    chooseFile();
  }//GEN-LAST:event_browseForFileButtonActionPerformed

  /**
   * Each selector change fires DESELECTED for the old item and SELECTED for the new one; only
   * SELECTED outside list loading is handled, so one change rebuilds the panel once. The horse
   * name is kept so the rebuild selects it again.
   */
  private void horseSelectorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_horseSelectorItemStateChanged
    if (evt.getStateChange() == ItemEvent.SELECTED && !loadingLists) {
      currentHorse = horseSelector.getSelectedItem().toString();
      this.displayExportPanel();
    }
  }//GEN-LAST:event_horseSelectorItemStateChanged

  /**
   * A new status is remembered and the panel rebuilt, which reloads the horse list under that
   * status.
   */
  private void statusSelectorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_statusSelectorItemStateChanged
    if (evt.getStateChange() == ItemEvent.SELECTED && !loadingLists) {
      currentStatus = statusSelector.getSelectedItem().toString();
      this.displayExportPanel();
    }
  }//GEN-LAST:event_statusSelectorItemStateChanged

  /**
   * A new breed is remembered and the panel rebuilt, so the horse list follows it.
   */
  private void breedSelectorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_breedSelectorItemStateChanged
    if (evt.getStateChange() == ItemEvent.SELECTED && !loadingLists) {
      currentBreed = breedSelector.getSelectedItem().toString();
      this.displayExportPanel();
    }
  }//GEN-LAST:event_breedSelectorItemStateChanged

  /**
   * A new sex is remembered and the panel rebuilt, so the horse list follows it.
   */
  private void sexSelectorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_sexSelectorItemStateChanged
    if (evt.getStateChange() == ItemEvent.SELECTED && !loadingLists) {
      currentSex = sexSelector.getSelectedItem().toString();
      this.displayExportPanel();
    }
  }//GEN-LAST:event_sexSelectorItemStateChanged

  /**
   * A new colour is remembered and the panel rebuilt, so the horse list follows it.
   */
  private void colourSelectorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_colourSelectorItemStateChanged
    if (evt.getStateChange() == ItemEvent.SELECTED && !loadingLists) {
      currentColour = colourSelector.getSelectedItem().toString();
      this.displayExportPanel();
    }
  }//GEN-LAST:event_colourSelectorItemStateChanged

  /**
   * Empty; sex changes are handled by the item listener.
   */
  private void sexSelectorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sexSelectorActionPerformed
  }//GEN-LAST:event_sexSelectorActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel animalAnimalFilterLabel;
  private javax.swing.JLabel animalCarerFilterLabel;
  private javax.swing.JLabel animalSpeciesFilterLabel;
  private javax.swing.JLabel animalSpeciesTypeFilterLabel;
  private javax.swing.JLabel animalStatusFilterLabel;
  /**
   * Read by displayExportPanel for the Breed filter value.
   */
  private javax.swing.JComboBox breedSelector;
  private javax.swing.JButton browseForFileButton;
  private javax.swing.JButton calculateButton;
  private javax.swing.JButton closeButton;
  private javax.swing.JComboBox colourSelector;
  private javax.swing.JPanel contentPanel;
  private javax.swing.JPanel exportPanel;
  private javax.swing.JToolBar exportToolBar;
  private javax.swing.JButton helpButton;
  /**
   * Its selected index is the position used in horseList to find the horse to export.
   */
  private javax.swing.JComboBox horseSelector;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JLabel label5;
  private javax.swing.JLabel label6;
  private javax.swing.JPanel replaceAnimalFilterPanel;
  private javax.swing.JComboBox sexSelector;
  private javax.swing.JComboBox statusSelector;
  private javax.swing.JLabel titleLabel;
  /**
   * Holds the export directory; rewritten on every rebuild and read when the file is opened.
   */
  private javax.swing.JTextField xmlDirectory;
  private javax.swing.JTextField xmlOutputFile;
  // End of variables declaration//GEN-END:variables
}
