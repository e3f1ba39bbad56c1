/*
 * Edits one race type by name and adapts to the mode passed to showPanel. In View mode, a combo
 * box lists all race types and selecting one loads it. In Add and Edit modes, a text field is
 * shown instead. save copies the field text into the current race type and then inserts it,
 * updates it or does nothing, depending on the mode. The loadingSelectors flag stops combo events
 * from reloading the race type while showPanel rebuilds the combo.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.JOptionPane;

public class RaceTypeDetailPanel extends javax.swing.JPanel implements HorseManGUI.TypePanel {

	/**
	 * Read by save to choose between insert and update; View mode stores nothing.
	 */
	private HorseManGUI.mode currentMode;
	/**
	 * True while showPanel is changing the combo box, so its item events do not call changeName.
	 */
	private Boolean loadingSelectors = false;

	/**
	 * The race type on screen. Add and View modes replace it, while Edit keeps whichever one was
	 * last shown or selected.
	 */
	RaceType currentRaceType;

	public RaceTypeDetailPanel() {
		initComponents();
		currentMode = HorseManGUI.mode.View;
	}

	public void showPanel(HorseManGUI.mode mode) {
		Log.logDebug("RaceTypeDetailPanel.showPanel mode=" + mode);
		currentMode = mode;
		contentScrollPane.setViewportView(contentPanel);
		contentScrollPane.setBounds(0, 0, 840, 500);
		contentPanel.setVisible(true);
		contentScrollPane.setVisible(true);
		name.setEditable(true);
		// Set before the combo is emptied and refilled below, because those changes can fire item
		// events.
		loadingSelectors = true;
		name.setVisible(false);
		nameSelector.setVisible(true);

		switch (currentMode) {
		case Add:
			Log.logDebug("RaceTypeDetailPanel.showPanel add mode");
			// A fresh, empty race type, so save inserts it rather than updating an existing one.
			currentRaceType = new RaceType();
			name.setVisible(true);
			nameSelector.setVisible(false);
			break;

		// Relies on currentRaceType having been set by an earlier View or changeName; nothing is
		// fetched here.
		case Edit:
			Log.logDebug("RaceTypeDetailPanel.showPanel edit mode");
			name.setVisible(true);
			name.setEditable(true);
			nameSelector.setVisible(false);
			break;

		default:
			Log.logDebug("RaceTypeDetailPanel.showPanel view mode");
			nameSelector.removeAllItems();
			// With false, the list's all-items text is set to empty, so the combo gets only real
			// race type names.
			RaceTypeList list = new RaceTypeList(false);
			list.populateFilter(nameSelector);
			name.setVisible(false);
			name.setEditable(false);
			nameSelector.setVisible(true);

			currentRaceType = new RaceType();
			// With an empty combo, there is no selected item; the race type then stays new and
			// blank.
			if (nameSelector.getItemCount() > 0) {
				currentRaceType.fetchByName(nameSelector.getSelectedItem().toString());
			}
			break;
		}

		name.setText(currentRaceType.getRaceTypeName());
		// Cleared only after all the changes above, so that later user selections reload the race
		// type.
		loadingSelectors = false;
	}

	/**
	 * Replaces the current race type with the one matching the selected name. A selection change
	 * fires both a deselect and a select event, so this runs twice with the same result.
	 */
	public void changeName() {
		currentRaceType = new RaceType();
		currentRaceType.fetchByName(nameSelector.getSelectedItem().toString());
		name.setText(currentRaceType.getRaceTypeName());
	}

	public void save() {
		// The name is copied in every mode, but View mode changes only the in-memory object.
		currentRaceType.setRaceTypeName(name.getText());
		switch (currentMode) {
		case Add:
			currentRaceType.insert();
			break;
		case Edit:
			currentRaceType.update();
			break;
		default:
			break;
		}
	}

	public void delete() {
		int confirm = JOptionPane
				.showConfirmDialog(this,
						"<html>Are you sure you want to delete<br>Race Type "
								+ currentRaceType.getRaceTypeName() + "<br></html>", "Confirm Deletion",
						JOptionPane.YES_NO_OPTION);

		// Closing the dialog or choosing No both count as a cancel.
		if (confirm == JOptionPane.YES_OPTION) {
			currentRaceType.delete();

			Log.logInfo("Race Type " + currentRaceType.getRaceTypeName() + " Deleted");
		} else {
			Log.logInfo("Delete of Race Type " + currentRaceType.getRaceTypeName() + " cancelled at your request");
		}
	}

	private void nameSelectorItemStateChanged(java.awt.event.ItemEvent evt) {
		if (loadingSelectors == false) {
			changeName();
		}
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		contentScrollPane = new javax.swing.JScrollPane();
		contentPanel = new javax.swing.JPanel();
		label110 = new javax.swing.JLabel();
		namePanel = new javax.swing.JPanel();
		nameSelector = new javax.swing.JComboBox<>();
		name = new javax.swing.JTextField();

		label110.setText("Race Type");

		// Both the combo and the text field share one card area. showPanel picks between them with
		// setVisible.
		namePanel.setLayout(new java.awt.CardLayout());

		// Placeholder names; View mode clears them before filling the combo. The listener is added
		// afterwards, so setting this model fires nothing into it.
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
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(label110).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE).addComponent(namePanel, javax.swing.GroupLayout.PREFERRED_SIZE,
						575, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(54, 54, 54)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				contentPanelLayout.createSequentialGroup().addGap(12, 12, 12).addGroup(
						contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(label110).addComponent(namePanel,
								javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(
								620, Short.MAX_VALUE)));

		contentScrollPane.setViewportView(contentPanel);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(contentScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(contentScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 71,
				javax.swing.GroupLayout.PREFERRED_SIZE));
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	public javax.swing.JPanel contentPanel;
	public javax.swing.JScrollPane contentScrollPane;
	public javax.swing.JLabel label110;
	public javax.swing.JTextField name;
	public javax.swing.JPanel namePanel;
	public javax.swing.JComboBox nameSelector;
	// End of variables declaration//GEN-END:variables

}
