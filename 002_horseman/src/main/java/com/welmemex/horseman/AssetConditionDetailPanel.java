/*
 * Swing panel that shows, adds or edits one asset condition, switched between modes by showPanel.
 * In View mode a combo box filled from AssetConditionList picks the record, and each selection
 * change reloads it by name through changeName; in Add and Edit modes a text field takes the combo
 * box's place. save writes the text back through insert or update according to the mode the panel
 * was last shown in, and delete asks for confirmation before removing the current record. The
 * loadingSelectors flag is set while showPanel refills the combo box, so the item events fired
 * then do not reload the record.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.JOptionPane;

public class AssetConditionDetailPanel extends javax.swing.JPanel implements HorseManGUI.TypePanel {

    /**
     * Starts as View; save reads it to choose between insert and update.
     */
    private HorseManGUI.mode currentMode;
    /**
     * True only while showPanel runs; nameSelectorItemStateChanged ignores events while it is set.
     */
    private Boolean loadingSelectors=false;
    /**
     * Replaced in Add and View mode and on each selection; Edit mode keeps whatever an earlier
     * showPanel or selection left, so it needs one of those first or this is still null when its
     * name is read.
     */
    AssetCondition currentAssetCondition;
    
    public AssetConditionDetailPanel() {
        initComponents();
        currentMode = HorseManGUI.mode.View;        
    }
    
    public void showPanel(HorseManGUI.mode mode){    
        Log.logDebug("AssetConditionDetailPabel.showPanel mode="+mode);
        currentMode = mode;
        
        // do first so we get scrollbars when needed
        contentScrollPane.setViewportView(contentPanel); 
        // Fixed at 840 by 500 pixels, whatever the panel's own size.
        contentScrollPane.setBounds(0, 0, 840, 500);
        contentPanel.setVisible(true);
        contentScrollPane.setVisible(true);    
        name.setEditable(true);         
        // Set before the combo box is cleared and refilled, because both fire item events.
        loadingSelectors=true;        
        // Default visibility before the switch; each case then sets its own.
        name.setVisible(false);                             // replaced by combo box              
        nameSelector.setVisible(true);
        switch (currentMode) {        
            case Add:
                Log.logDebug("AssetConditionDetailPabel.showPanel add mode");
                currentAssetCondition = new AssetCondition();   // new
                name.setVisible(true);
                nameSelector.setVisible(false);
                break;
            case Edit:   
                Log.logDebug("AssetConditionDetailPabel.showPanel edit mode");
                name.setVisible(true);
                name.setEditable(true);  
                nameSelector.setVisible(false);
                break;
            default:                     
                Log.logDebug("AssetConditionDetailPabel.showPanel view mode");                                
                nameSelector.removeAllItems();
                // false blanks the list's allItemsText before it fetches.
                AssetConditionList list=new AssetConditionList(false);
                list.populateFilter(nameSelector);
                name.setVisible(false);
                name.setEditable(false);   
                nameSelector.setVisible(true);
                currentAssetCondition = new AssetCondition();           
                // With an empty table nothing is fetched, leaving number 0 and name "".
                if (nameSelector.getItemCount()>0)currentAssetCondition.fetchByName(nameSelector.getSelectedItem().toString());
                break;
        }         
        // In Add mode this is "" from the new object.
        name.setText(currentAssetCondition.getAssetConditionName());    
        // Cleared only now so that later user selections reach changeName.
        loadingSelectors=false;
    }
        
    /**
     * A new object each time, so a name that is no longer found leaves blank fields instead of the
     * previous record. Assumes the combo box has a selected item.
     */
    public void changeName(){
        // find asset condition details               
        currentAssetCondition = new AssetCondition();
        currentAssetCondition.fetchByName(nameSelector.getSelectedItem().toString());         
        name.setText(currentAssetCondition.getAssetConditionName());        
    }
  
    /**
     * View mode matches no case and writes nothing. The mode is not changed here, so saving twice
     * in Add mode inserts two rows.
     */
    public void save(){            
        currentAssetCondition.setAssetConditionName(name.getText());
        switch (currentMode) {        
            case Add:
                currentAssetCondition.insert();                                             
                break;
            case Edit:  
                currentAssetCondition.update();
                break;
        }
    }

    /**
     * Deletes by the current record's number; the name is used only in the dialog and log.
     */
    public void delete() {
        // The HTML wrapper lets <br> split the dialog message into lines.
        int n = JOptionPane.showConfirmDialog(this, "<html>Are you sure you want to delete<br>Asset Condition " + currentAssetCondition.getAssetConditionName() + "<br></html>", "Confirm Deletion", JOptionPane.YES_NO_OPTION);
        if (n == JOptionPane.YES_OPTION) {
            currentAssetCondition.delete();
            Log.logInfo("Asset Condition " + currentAssetCondition.getAssetConditionName() + " Deleted");
        } else {
            Log.logInfo("Delete of Asset Condition " + currentAssetCondition.getAssetConditionName() + " cancelled at your request");                                   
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

        contentScrollPane = new javax.swing.JScrollPane();
        contentPanel = new javax.swing.JPanel();
        label110 = new javax.swing.JLabel();
        namePanel = new javax.swing.JPanel();
        nameSelector = new javax.swing.JComboBox<>();
        name = new javax.swing.JTextField();

        label110.setText("Asset Condition");

        // CardLayout stacks the combo box and text field in one spot; showPanel picks one with
        // setVisible.
        namePanel.setLayout(new java.awt.CardLayout());

        // Design-time items; View mode clears them and fills in the real names.
        nameSelector.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Name1", "Name2" }));
        nameSelector.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                nameSelectorItemStateChanged(evt);
            }
        });
        namePanel.add(nameSelector, "card3");
        namePanel.add(name, "card2");

        javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(label110)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                .addComponent(namePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 575, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(54, 54, 54))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(namePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(label110))
                .addContainerGap(620, Short.MAX_VALUE))
        );

        contentScrollPane.setViewportView(contentPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(contentScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(contentScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void nameSelectorItemStateChanged(java.awt.event.ItemEvent evt){//GEN-FIRST:event_nameSelectorItemStateChanged
        // Skips events raised while showPanel refills the combo box.
        if (!loadingSelectors) changeName();
    }//GEN-LAST:event_nameSelectorItemStateChanged


    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JPanel contentPanel;
    public javax.swing.JScrollPane contentScrollPane;
    public javax.swing.JTextField name;
    public javax.swing.JLabel label110;
    public javax.swing.JPanel namePanel;
    public javax.swing.JComboBox nameSelector;
    // End of variables declaration//GEN-END:variables
}
