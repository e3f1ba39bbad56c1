/*
 * Swing panel for viewing, adding, editing and deleting training types, holding one TrainingType
 * object that showPanel, save and delete work on. showPanel sets the mode: View refills a combo
 * box with stored names and loads the selected one, Add starts a blank TrainingType, and Edit
 * keeps whatever object the panel last held. A text field and the combo box share one card panel,
 * and showPanel makes one of them visible. save copies the text field into the object and inserts
 * or updates according to the mode.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class TrainingTypeDetailPanel extends JPanel implements HorseManGUI.TypePanel {
   private HorseManGUI.mode currentMode;
   /**
    * True while showPanel refills the combo box, so the item events that refill fires do not reach
    * changeName.
    */
   private Boolean loadingSelectors = false;
   /**
    * Replaced in Add mode and on each View load or selection change; Edit relies on the object a
    * previous View left here.
    */
   TrainingType currentTrainingType;

   public TrainingTypeDetailPanel() {
      initComponents();
      currentMode = HorseManGUI.mode.View;
   }
   public void showPanel(HorseManGUI.mode newMode) {
      Log.logDebug("TrainingTypeDetailPanel.showPanel mode=" + newMode);
      currentMode = newMode;

      contentScrollPane.setViewportView(contentPanel);
      contentScrollPane.setBounds(0, 0, 840, 500);
      contentPanel.setVisible(true);
      contentScrollPane.setVisible(true);
      name.setEditable(true);
      // Set before removeAllItems and populateFilter run, because both change the selection and
      // raise item events.
      loadingSelectors = true;

      name.setVisible(false);
      nameSelector.setVisible(true);
      switch (currentMode) {
         case Add:
            Log.logDebug("TrainingTypeDetailPanel.showPanel add mode");
            currentTrainingType = new TrainingType();
            name.setVisible(true);
            nameSelector.setVisible(false);
            break;
         case Edit:
            Log.logDebug("TrainingTypeDetailPanel.showPanel edit mode");
            name.setVisible(true);
            name.setEditable(true);
            nameSelector.setVisible(false);
            break;
         default:
            Log.logDebug("TrainingTypeDetailPanel.showPanel view mode");
            nameSelector.removeAllItems();
            TrainingTypeList theList = new TrainingTypeList(false);
            theList.populateFilter(nameSelector);
            name.setVisible(false);
            name.setEditable(false);
            nameSelector.setVisible(true);
            currentTrainingType = new com.welmemex.horseman.TrainingType();
            if (nameSelector.getItemCount() > 0) {
               currentTrainingType.fetchByName(nameSelector.getSelectedItem().toString());
            }
            break;
      }
      name.setText(currentTrainingType.getTrainingTypeName());

      loadingSelectors = false;
   }

   public void changeName() {
      currentTrainingType = new com.welmemex.horseman.TrainingType();
      // Builds a fresh object per selection so nothing from the previous type carries over.
      currentTrainingType.fetchByName(nameSelector.getSelectedItem().toString());
      name.setText(currentTrainingType.getTrainingTypeName());
   }
   public void save() {
      // Code to save data
      currentTrainingType.setTrainingTypeName(name.getText());

      // Only Add and Edit write to the database; in View mode neither case matches and nothing is
      // saved.
      switch (currentMode) {
         case Add :
            currentTrainingType.insert();
            break;
         case Edit :
            currentTrainingType.update();
            break;
      }

   }

   public void delete() {

      int confirm = JOptionPane.showConfirmDialog(
         this, "<html>Are you sure you want to delete"
         + "<br>Training Type " + currentTrainingType.getTrainingTypeName() + "<br></html>",
         "Confirm Deletion", JOptionPane.YES_NO_OPTION);
      if (confirm == JOptionPane.YES_OPTION) {
         // Delete record and log the result
         currentTrainingType.delete();
         Log.logInfo("Training Type " + currentTrainingType.getTrainingTypeName() + " Deleted");
      } else {
         Log.logInfo("Delete of Training Type " + currentTrainingType.getTrainingTypeName() + " cancelled at your request");
      }

   }



   private void initComponents() {
      contentScrollPane = new JScrollPane();
      contentPanel = new JPanel();
      label110 = new JLabel();
      namePanel = new JPanel();
      nameSelector = new JComboBox<>();
      name = new JTextField();

      //======== contentScrollPane ========
      {
         contentScrollPane.setViewportView(contentPanel);
      }

      GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(contentPanelLayout);
      contentPanelLayout.setHorizontalGroup(
         contentPanelLayout.createParallelGroup()
            .addGroup(contentPanelLayout.createSequentialGroup()
               .addContainerGap()
               .addComponent(label110)
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
               .addComponent(namePanel, GroupLayout.PREFERRED_SIZE, 575, GroupLayout.PREFERRED_SIZE)
               .addGap(54, 54, 54))
      );
      contentPanelLayout.setVerticalGroup(
         contentPanelLayout.createParallelGroup()
            .addGroup(contentPanelLayout.createSequentialGroup()
               .addGap(12, 12, 12)
               .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                  .addComponent(label110)
                  .addComponent(namePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addContainerGap(620, Short.MAX_VALUE))
      );

      //---- label110 ----
      label110.setText("Training Type");

      //======== namePanel ========
      {
         // CardLayout holds both controls, but showPanel picks the visible one with setVisible
         // rather than switching cards.
         namePanel.setLayout(new CardLayout());

         //---- nameSelector ----
         nameSelector.setModel(new DefaultComboBoxModel<>(new String[] {
            "Name1",
            "Name2"
         }));

         nameSelector.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
               nameSelectorItemStateChanged(e);
            }
         });
         namePanel.add(nameSelector, "card3");
         namePanel.add(name, "card2");
      }

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup()
            .addComponent(contentScrollPane, GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup()
            .addComponent(contentScrollPane, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
      );
   }

   /**
    * Changing the selection raises a deselect and a select event, so changeName may run twice;
    * both runs read the new selection.
    */
   private void nameSelectorItemStateChanged(ItemEvent e) {
      if (!loadingSelectors) {
         changeName();
      }
   }

   public JScrollPane contentScrollPane;
   public JPanel contentPanel;
   public JLabel label110;
   public JPanel namePanel;
   public JComboBox nameSelector;
   public JTextField name;
}
