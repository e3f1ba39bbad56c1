/*
 * Swing panel that shows one health incident type (its type name, short description and
 * instructions) and lets it be viewed, added or edited. showPanel records the mode and sets up the
 * name slot. In View mode it refills a combo box from a HealthIncidentList and loads the selected
 * entry. In Add mode it starts a blank HealthIncident and shows a text field instead. Edit mode
 * keeps whatever record was last loaded. The loadingSelectors flag stops the selector's item
 * listener from calling changeName while showPanel rebuilds the list. save writes the fields back
 * as an insert or an update, depending on the mode that showPanel last stored, and delete asks for
 * confirmation first.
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class HealthIncidentTypeDetailPanel extends javax.swing.JPanel implements HorseManGUI.TypePanel {

    /**
     * Read by save to choose insert or update; the constructor starts it at View, so a save before
     * any showPanel writes nothing.
     */
    private HorseManGUI.mode currentMode;
    /**
     * True only while showPanel is running; nameSelectorItemStateChanged checks it so that
     * clearing and refilling the selector does not trigger a fetch for every item event.
     */
    private Boolean loadingSelectors = false;
    /**
     * Record bound to the fields. It is replaced in Add mode, in View mode and on each selector
     * change, but Edit mode reuses it, so Edit relies on an earlier View or changeName having
     * loaded the intended record.
     */
    HealthIncident currentHealthIncidentType;

    /* Creates new form HealthIncidentTypeDetail */
    public HealthIncidentTypeDetailPanel() {
        initComponents();
        currentMode=HorseManGUI.mode.View;
    }
    
    /**
     * Method called prior to the panel being made visible<br>
     * Initializes the panel and associated data<br>
     * If mode equals View then the panel is populated from the selected
     * incident type, in Add mode a new incident type is created
     * @param action
     */
    public void showPanel(HorseManGUI.mode action) { 
        Log.logDebug("HealthIncidentTypeDetailPanel.showPanel mode="+ action);
        currentMode = action;
        //start off with the panel in view mode and make any changes to it later
        contentScrollPane.setViewportView(contentPanel);
        contentScrollPane.setBounds(0,0,840,500);
        contentPanel.setVisible(true);
        contentScrollPane.setVisible(true);
        // Every field is made editable here and the View branch turns them back off, so switching
        // from View to Edit or Add does not leave them read-only.
        name.setEditable(true);
        shortDescription.setEditable(true);
        instructions.setEditable(true);
        // Raised before removeAllItems and populateFilter run further down, because both can fire
        // item events on the selector.
        loadingSelectors=true;
        //hide text field for name, show selector
        name.setVisible(false);
        nameSelector.setVisible(true);

        // A null set makes the text area inherit its container's forward traversal keys, so focus
        // traversal follows the container rather than the text area's own key set.
        instructions.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        instructions.setLineWrap(true);
        instructions.setWrapStyleWord(true);
        // Reset on every call because the View branch paints the area with the disabled colour;
        // without this, moving from View to Edit would keep that background.
        instructions.setBackground(Color.WHITE);
        //based on the panel mode setup the buttons and what data is shown
        switch (currentMode) {
            case Add:
                Log.logDebug("HealthIncidentTypeDetailPanel.showPanel add mode");
                // Fresh object, so the fields filled after the switch show its initial values
                // rather than the last record viewed.
                currentHealthIncidentType = new HealthIncident();
                name.setVisible(true);
                nameSelector.setVisible(false);
                break;
            // No fetch here: the fields are refilled from the record already held in
            // currentHealthIncidentType.
            case Edit:
                Log.logDebug("HealthIncidentTypeDetailPanel.showPanel edit mode");
                name.setVisible(true);//show text field for name
                name.setEditable(true);
                nameSelector.setVisible(false);
                break;
            default: 
                Log.logDebug("HealthIncidentTypeDetailPanel.showPanel view mode");
                // Clearing first means the selector only ever holds the entries just loaded by
                // populateFilter, with no leftovers from earlier calls.
                nameSelector.removeAllItems();
                HealthIncidentList list=new HealthIncidentList(false);
                list.populateFilter(nameSelector);

                name.setVisible(false);
                name.setEditable(false);
                shortDescription.setEditable(false); 
                instructions.setEditable(false);
                instructions.setBackground(HorseManGUI.disabledBackground);
                nameSelector.setVisible(true);

                currentHealthIncidentType=new HealthIncident();
                // With an empty selector nothing is fetched, so the panel shows a blank
                // HealthIncident.
                if (nameSelector.getItemCount()>0){
                    currentHealthIncidentType.fetchByName(nameSelector.getSelectedItem().toString().trim());
                }
                break;
        }
        //populate the fields with data
        name.setText(currentHealthIncidentType.getIncidentType());
        shortDescription.setText(currentHealthIncidentType.getIncidentShortDescription());
        instructions.setText(currentHealthIncidentType.getIncidentInstructions());
        // Cleared only after the fields are set, so from here on user selections reach changeName.
        loadingSelectors=false;
    }
    
    /*
     * Used to fetch the incident type chosen in the selector
     */
    public void changeName(){
        // A new object is built each time, so values from the previously shown type cannot carry
        // over if the fetch finds nothing.
        currentHealthIncidentType = new HealthIncident();
        currentHealthIncidentType.fetchByName(nameSelector.getSelectedItem().toString().trim());
        name.setText(currentHealthIncidentType.getIncidentType());
        shortDescription.setText(currentHealthIncidentType.getIncidentShortDescription());
        instructions.setText(currentHealthIncidentType.getIncidentInstructions());
    }

    /**
     * The three fields are copied into the record before the mode switch; in View mode the copy
     * happens but nothing is written.
     */
    public void save(){
        currentHealthIncidentType.setIncidentType(name.getText());
        currentHealthIncidentType.setIncidentShortDescription(shortDescription.getText());
        currentHealthIncidentType.setIncidentInstructions(instructions.getText());
        //depending on the mode upon entry perform one of the following functions
        switch (currentMode) {
            case Add: currentHealthIncidentType.insert(); break;
            case Edit: currentHealthIncidentType.update(); break;
            default:
        }
    }

    public void delete(){
        int confirm = JOptionPane.showConfirmDialog(this,"<html>Are you sure you want to delete<br>Health Incident Type "
                +currentHealthIncidentType.getIncidentType()+"<br></html>","Confirm Deletion",JOptionPane.YES_NO_OPTION);
        // Only YES deletes; NO and closing the dialog, which returns CLOSED_OPTION, both take the
        // cancelled branch and leave the record in place.
        if (confirm==JOptionPane.YES_OPTION){
            currentHealthIncidentType.delete();
            Log.logInfo("Health Incident Type "+currentHealthIncidentType.getIncidentType()+" Deleted");
        }else{
            Log.logInfo("Delete of Health Incident Type "+currentHealthIncidentType.getIncidentType()+" cancelled at your request");
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        contentScrollPane = new JScrollPane();
        contentPanel = new JPanel();
        label110 = new JLabel();
        namePanel = new JPanel();
        nameSelector = new JComboBox<>();
        name = new JTextField();
        label115 = new JLabel();
        shortDescription = new JTextField();
        label116 = new JLabel();
        jScrollPane1 = new JScrollPane();
        instructions = new JTextArea();

        label110.setText("Health Incident Type");

        // Both the selector and the name text field sit in this one slot; showPanel decides which
        // one shows by toggling their visibility.
        namePanel.setLayout(new CardLayout());

        // These initial entries are removed by removeAllItems in View mode before the real names
        // are loaded.
        nameSelector.setModel(new DefaultComboBoxModel<>(new String[] { "Name1", "Name2" }));
        // itemStateChanged fires for deselection as well as selection, and the handler does not
        // filter by state, so one change of choice can call changeName more than once.
        nameSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                nameSelectorItemStateChanged(evt);
            }
        });
        namePanel.add(nameSelector, "card3");
        namePanel.add(name, "card2");

        label115.setText("ShortDescription");

        label116.setText("Instructions");

        instructions.setColumns(20);
        instructions.setRows(5);
        jScrollPane1.setViewportView(instructions);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Labels form the left column, then a fixed 31-pixel gap, then the fields; namePanel is
        // fixed at 545 wide and the right gap can stretch.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(label110)
                    .addComponent(label116, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                    .addComponent(label115))
                .addGap(31, 31, 31)
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jScrollPane1)
                    .addComponent(shortDescription)
                    .addComponent(namePanel, GroupLayout.PREFERRED_SIZE, 545, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(150, Short.MAX_VALUE))
        );
        // Only the instructions scroll pane grows vertically, from a preferred height of 217, so
        // extra height goes to the instructions text.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(label110)
                    .addComponent(namePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(label115)
                    .addComponent(shortDescription, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(label116)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE))
                .addGap(29, 29, 29))
        );

        contentScrollPane.setViewportView(contentPanel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(contentScrollPane, GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
        );
        // The outer scroll pane has a fixed preferred height of 340 while its width stretches from
        // 715; showPanel later sets bounds on it directly as well.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(contentScrollPane, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Item events that arrive while showPanel is repopulating the selector are ignored.
     */
    private void nameSelectorItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_nameSelectorItemStateChanged
        if (!loadingSelectors)
            changeName();
    }//GEN-LAST:event_nameSelectorItemStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public JPanel contentPanel;
    public JScrollPane contentScrollPane;
    public JTextArea instructions;
    public JScrollPane jScrollPane1;
    public JLabel label110;
    public JLabel label115;
    public JLabel label116;
    public JTextField name;
    public JPanel namePanel;
    public JComboBox nameSelector;
    public JTextField shortDescription;
    // End of variables declaration//GEN-END:variables
    
}
