/*
 * A Swing form for viewing, adding and editing one feed type, which it holds in currentFeedType.
 * showPanel sets up the fields for the requested mode. View fills the name combo box from a
 * FeedTypeList and loads the selected row read-only, Add starts from a blank FeedType with a
 * free-text name field, and Edit keeps whatever FeedType was last loaded. Choosing another name in
 * the combo box reloads the fields through changeFeedType, except while loadingSelectors is true
 * during showPanel's own refill. save copies the text fields back into currentFeedType and inserts
 * or updates according to the last mode, and delete removes the row after the user confirms.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FeedTypePanel extends JPanel implements HorseManGUI.TypePanel {
    /**
     * Replaced by showPanel in Add and View mode and by changeFeedType, then written back by save
     * and removed by delete. Edit mode needs it to already hold the row to change, because
     * showPanel reads its fields in every mode.
     */
    FeedType currentFeedType;
    /**
     * Set by the last showPanel call; save uses it to choose between insert and update.
     */
    private HorseManGUI.mode currentMode;
    /**
     * True while showPanel refills the combo box and the fields, so the item events this fires do
     * not run changeFeedType partway through.
     */
    private Boolean loadingSelectors = false;
    public JTextField brand;
    public JTextField feedTypeName;
    public JPanel feedTypeNamePanel;
    public JComboBox feedTypeNameSelector;
    public JPanel feedTypePanel;
    public JScrollPane feedTypeScrollPane;
    public JTextArea instructions;
    public JScrollPane jScrollPane1;
    public JScrollPane jScrollPane2;
    public JLabel label110;
    public JLabel label115;
    public JLabel label116;
    public JLabel label117;
    public JTextArea notes;

    public FeedTypePanel() {
        initComponents();
        currentMode = HorseManGUI.mode.View;
    }

    public void showPanel(HorseManGUI.mode mode) {

        Log.logDebug("Feed TypeDetailPanel.showPanel mode=" + mode);
        currentMode = mode;

        feedTypeScrollPane.setViewportView(this.feedTypePanel);
        feedTypeScrollPane.setBounds(0, 0, 840, 500);

        this.feedTypePanel.setVisible(true);
        feedTypeScrollPane.setVisible(true);

        // Passing null makes the text area inherit its container's forward traversal keys, so Tab
        // moves focus to the next field instead of being typed into the text.
        instructions.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        instructions.setLineWrap(true);
        instructions.setWrapStyleWord(true);

        notes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        notes.setLineWrap(true);
        notes.setWrapStyleWord(true);

        // All four fields start editable here, and the View branch below makes them read-only
        // again.
        feedTypeName.setEditable(true);
        instructions.setEditable(true);
        notes.setEditable(true);
        brand.setEditable(true);

        // Set before removeAllItems and populateFilter below, because both can fire item events on
        // the combo box.
        loadingSelectors = true;
        // The name area is a CardLayout holding both controls. The combo box is shown by default,
        // and Add and Edit swap in the text field.
        feedTypeName.setVisible(false);
        feedTypeNameSelector.setVisible(true);

        notes.setBackground(Color.WHITE);
        instructions.setBackground(Color.WHITE);

        switch (currentMode) {
            case Add:
                Log.logDebug("Feed TypeDetailPanel.showPanel add mode");
                // A blank object with FeedTypeNumber 0, so save in this mode inserts a new row and
                // stores its generated key back into the object.
                currentFeedType = new FeedType();

                feedTypeName.setVisible(true);
                feedTypeNameSelector.setVisible(false);

                break;
            case Edit:
                // currentFeedType is not replaced here; it keeps the row loaded by the previous
                // showPanel or selection change, and the fields below are filled from it.
                Log.logDebug("Feed TypeDetailPanel.showPanel edit mode");

                feedTypeName.setVisible(true);
                feedTypeName.setEditable(true);
                feedTypeNameSelector.setVisible(false);

                break;
            // Reached for View and for any mode other than Add or Edit.
            default:
                Log.logDebug("Feed TypeDetailPanel.showPanel view mode");
                feedTypeNameSelector.removeAllItems();

                // Passing false clears the all-items entry, so the combo box lists only real feed
                // type names.
                FeedTypeList list = new FeedTypeList(false);
                list.populateFilter(feedTypeNameSelector);

                feedTypeName.setEditable(false);
                instructions.setEditable(false);
                notes.setEditable(false);
                brand.setEditable(false);

                // A fresh object each time, so fields from an earlier selection are not carried
                // over when the name finds no row.
                currentFeedType = new FeedType();
                // With no FeedType rows the blank object is shown.
                if (feedTypeNameSelector.getItemCount() > 0)
                    currentFeedType.fetchByName(this.feedTypeNameSelector.getSelectedItem().toString());

                // The grey background marks the text areas as read-only in View mode.
                notes.setBackground(HorseManGUI.disabledBackground);
                instructions.setBackground(HorseManGUI.disabledBackground);

                break;
        }

        // Runs for every mode, so the fields on screen match currentFeedType when showPanel
        // returns.
        feedTypeName.setText(currentFeedType.getFeedTypeName());
        instructions.setText(currentFeedType.getFeedTypeInstructions());
        brand.setText(currentFeedType.getFeedTypeBrand());
        notes.setText(currentFeedType.getFeedTypeNotes());
        // Moves the caret back to the start, so a long text area shows its first line rather than
        // the point where setText left the caret.
        instructions.setCaretPosition(0);
        notes.setCaretPosition(0);
        // Cleared only after the fields are filled, so from here on a user selection reloads the
        // form.
        loadingSelectors = false;

    }

    public void changeFeedType() {
        currentFeedType = new FeedType();
        // Needs a selected item in the combo box. The row is read again from the database by name,
        // so the fields show what is stored, not what was on screen before.
        currentFeedType.fetchByName(this.feedTypeNameSelector.getSelectedItem().toString());

        feedTypeName.setText(currentFeedType.getFeedTypeName());
        instructions.setText(currentFeedType.getFeedTypeInstructions());
        brand.setText(currentFeedType.getFeedTypeBrand());
        notes.setText(currentFeedType.getFeedTypeNotes());

        instructions.setCaretPosition(0);
        notes.setCaretPosition(0);
    }

    public void save() {
        // The fields are copied before the switch, so the object matches the form even when no
        // database write follows.
        currentFeedType.setFeedTypeName(feedTypeName.getText());
        currentFeedType.setFeedTypeInstructions(instructions.getText());
        currentFeedType.setFeedTypeBrand(brand.getText());
        currentFeedType.setFeedTypeNotes(notes.getText());

        // View mode matches neither case, so save then only updates the object in memory. The mode
        // stays Add after an insert, so saving twice in Add mode inserts two rows.
        switch (currentMode) {
            case Add:
                currentFeedType.insert();
                break;

            case Edit:
                currentFeedType.update();
                break;
        }
    }

    public void delete() {

        // Ask the user to confirm the deletion
        int confirm = JOptionPane.showConfirmDialog(this,
                "<html>Are you sure you want to delete<br>" + "Feed Type " + currentFeedType.getFeedTypeName() +
                        "<br></html>", "Confirm Deletion", JOptionPane.YES_NO_OPTION);

        // Only an explicit Yes deletes; choosing No or closing the dialog logs a cancellation
        // instead.
        if (confirm == JOptionPane.YES_OPTION) {
            currentFeedType.delete();
            // The name is still held in memory after delete, so it can be logged here.
            Log.logInfo("Feed Type " + currentFeedType.getFeedTypeName() + " Deleted");
        }

        else {
            Log.logInfo("Delete of Feed Type " + currentFeedType.getFeedTypeName() + " cancelled at your request");
        }
    }

    private void initComponents() {
        feedTypeScrollPane = new JScrollPane();
        feedTypePanel = new JPanel();
        label110 = new JLabel();
        feedTypeNamePanel = new JPanel();
        feedTypeNameSelector = new JComboBox<>();
        feedTypeName = new JTextField();
        label115 = new JLabel();
        brand = new JTextField();
        label116 = new JLabel();
        jScrollPane1 = new JScrollPane();
        instructions = new JTextArea();
        jScrollPane2 = new JScrollPane();
        notes = new JTextArea();
        label117 = new JLabel();

        //======== feedTypePanel ========

        //---- label110 ----
        label110.setText("Feed Type");

        //======== feedTypeNamePanel ========
        {
            // CardLayout shows one card at a time, and the first card added, the combo box, is
            // shown at first.
            feedTypeNamePanel.setLayout(new CardLayout());

            //---- feedTypeNameSelector ----
            feedTypeNameSelector.setModel(new DefaultComboBoxModel<>(new String[]{
                    "Formula1",
                    "Formula2"
            }));
            // The two initial entries set above are removed by removeAllItems whenever showPanel
            // runs in View mode. JComboBox sends one event for the item deselected and one for the
            // item selected, so a single choice can call changeFeedType twice; each call reloads
            // from the current selection.
            feedTypeNameSelector.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    feedTypeNameSelectorItemStateChanged(evt);
                }
            });
            // The card names only label the cards; showPanel switches between them by changing
            // visibility.
            feedTypeNamePanel.add(feedTypeNameSelector, "card3");
            feedTypeNamePanel.add(feedTypeName, "card2");
        }

        //---- label115 ----
        label115.setText("Brand");

        //---- label116 ----
        label116.setText("Instructions");

        //======== jScrollPane1 ========
        {

            //---- instructions ----
            instructions.setColumns(20);
            // Columns and rows set the preferred size of the text area, 20 columns by 5 rows,
            // inside its scroll pane.
            instructions.setRows(5);
            jScrollPane1.setViewportView(instructions);
        }

        //======== jScrollPane2 ========
        {

            //---- notes ----
            notes.setColumns(20);
            notes.setRows(5);
            jScrollPane2.setViewportView(notes);
        }

        //---- label117 ----
        label117.setText("Notes");

        // Labels sit in one column, and the fields sit in a second column 21 pixels to the right
        // that starts at 610 pixels wide and stretches with the panel.
        GroupLayout feedTypePanelLayout = new GroupLayout(feedTypePanel);
        feedTypePanel.setLayout(feedTypePanelLayout);
        feedTypePanelLayout.setHorizontalGroup(
                feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(feedTypePanelLayout.createSequentialGroup()
                                .addGroup(feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(label116, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(label110)
                                        .addComponent(label115)
                                        .addGroup(feedTypePanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(label117, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)))
                                .addGap(21, 21, 21)
                                .addGroup(feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                                        .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                                        .addComponent(feedTypeNamePanel, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                                        .addComponent(brand, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Rows run top to bottom: name, brand, instructions and notes, with 240 pixels of empty
        // space below the notes. Only the instructions area grows vertically, from 217 pixels.
        feedTypePanelLayout.setVerticalGroup(
                feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(feedTypePanelLayout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(label110)
                                        .addComponent(feedTypeNamePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(11, 11, 11)
                                .addGroup(feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(label115)
                                        .addComponent(brand, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(label116)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(feedTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(label117)
                                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(240, 240, 240))
        );

        //---- feedTypeScrollPane ----
        feedTypeScrollPane.setViewportView(feedTypePanel);

        // The outer layout makes the scroll pane fill this panel, 715 by 472 pixels by default,
        // and grow with it.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(feedTypeScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(feedTypeScrollPane, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
        );
    }

    private void feedTypeNameSelectorItemStateChanged(ItemEvent evt) {
        // Ignores events during showPanel's refill; at any other time a selection change reloads
        // the form.
        if (loadingSelectors == false) {
            changeFeedType();
        }
    }
}
