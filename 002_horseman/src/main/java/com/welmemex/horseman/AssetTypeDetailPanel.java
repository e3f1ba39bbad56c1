/*
 * Lets the user view, add, edit or delete a single asset type name through a panel whose name area
 * holds either a drop-down of existing types or a text field. showPanel sets the mode and picks
 * which of the two is shown. View mode refills the drop-down from the asset type list and loads
 * the selected type, add mode starts a blank type, and edit mode keeps the type already loaded.
 * Picking another drop-down entry reloads the current type by name. save and delete then act on
 * that object according to the mode last passed to showPanel.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.JOptionPane;

public class AssetTypeDetailPanel extends javax.swing.JPanel implements HorseManGUI.TypePanel {
	private HorseManGUI.mode currentMode;
	/**
	 * True while showPanel refills the drop-down, so the item events that refilling fires do not
	 * reload the type part-way through.
	 */
	private Boolean loadingSelectors = false;
	AssetType currentAssetType;

	/** Creates new form AssetTypeDetailPanel */
	public AssetTypeDetailPanel() {
		initComponents();
		currentMode = HorseManGUI.mode.View;
	}

	public void showPanel(HorseManGUI.mode mode) {
		Log.logDebug("AssetTypeDetailPanel.showPanel mode="+mode);
		currentMode = mode ;
		// show content panels
		contentScrollPane.setViewportView(contentPanel);
		contentScrollPane.setBounds(0, 0, 840, 500);

		contentPanel.setVisible(true);
		contentScrollPane.setVisible(true);
		name.setEditable(true);
		// Set before removeAllItems and populateFilter change the selection, and cleared only
		// after the type has been loaded, so nameSelectorItemStateChanged ignores those events.
		loadingSelectors = true;
		name.setVisible(false);
		nameSelector.setVisible(true);
		
		switch (currentMode) {
		case Add:
			Log.logDebug("AssetTypeDetailPanel.showPanel add mode");
			currentAssetType = new AssetType();
			name.setVisible(true);
			nameSelector.setVisible(false);
			break;
		// Edit keeps currentAssetType as loaded by an earlier view or selection, so the type being
		// edited is whichever one was selected last.
		case Edit:
			Log.logDebug("AssetTypeDetailPanel.showPanel edit mode");
			name.setVisible(true);
			name.setEditable(true);
			nameSelector.setVisible(false);
			break;
		default:
			Log.logDebug("AssetTypeDetailPanel.showPanel view mode");
			nameSelector.removeAllItems();
			// Built with false, which empties the all-items text before the list is fetched.
			AssetTypeList list = new AssetTypeList(false); 
			list.populateFilter(nameSelector);

			name.setVisible(false);
			name.setEditable(false);
			nameSelector.setVisible(true);
			currentAssetType = new AssetType();
			// An empty list leaves the freshly built AssetType unfetched, and its name is what the
			// text field receives below.
			if (nameSelector.getItemCount()>0)
			{
				currentAssetType.fetchByName(nameSelector.getSelectedItem().toString());
			}
			break;
		}
		name.setText(currentAssetType.getAssetTypeName());

		loadingSelectors = false;

	}

	public void changeName() {
		currentAssetType = new AssetType();
		// Called on each combo selection event; the selected item's text is the key for
		// fetchByName.
		currentAssetType.fetchByName(nameSelector.getSelectedItem().toString());
		name.setText(currentAssetType.getAssetTypeName());
	}

	public void save() {

		// The text field's content is copied into the type in every mode, but only Add and Edit
		// write it out; in view mode nothing is stored.
		currentAssetType.setAssetTypeName(    name.getText());
		switch (currentMode) {
		case Add:

			currentAssetType.insert();
			break;
		case Edit:
			currentAssetType.update();
			break;
		default:
			break;
		}
	}

	public void delete() 
	{
		int confirm = JOptionPane
				.showConfirmDialog(
						this,
						"<html>Are you sure you want to delete<br>Asset Type "
								+ currentAssetType.getAssetTypeName()
								+ "<br></html>", "Confirm Deletion",
						JOptionPane.YES_NO_OPTION);
		if (confirm == JOptionPane.YES_OPTION) {
			// Only a Yes answer deletes; No or closing the dialog just logs the cancellation.
			currentAssetType.delete();
			Log.logInfo("Asset Type " + currentAssetType.getAssetTypeName()
					+ " Deleted");
		} else {
			Log.logInfo("Delete of Asset Type "
					+ currentAssetType.getAssetTypeName()
					+ " cancelled at your request");
		}
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		contentScrollPane = new javax.swing.JScrollPane();
		contentPanel = new javax.swing.JPanel();
		label110 = new javax.swing.JLabel();
		namePanel = new javax.swing.JPanel();
		nameSelector = new javax.swing.JComboBox<>();
		name = new javax.swing.JTextField();

		label110.setText("Asset Type");

		namePanel.setLayout(new java.awt.CardLayout());

		// These starting items are cleared when showPanel runs in view mode.
		nameSelector.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Name1",
				"Name2" }));
		nameSelector.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				nameSelectorItemStateChanged(evt);
			}
		});
		namePanel.add(nameSelector, "card3");
		namePanel.add(name, "card2");

		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(
				contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(label110)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												31, Short.MAX_VALUE)
										.addComponent(namePanel,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												575,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(54, 54, 54)));
		contentPanelLayout
				.setVerticalGroup(contentPanelLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addGap(12, 12, 12)
										.addGroup(
												contentPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(label110)
														.addComponent(
																namePanel,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(620, Short.MAX_VALUE)));

		contentScrollPane.setViewportView(contentPanel);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(
				contentScrollPane,
				javax.swing.GroupLayout.DEFAULT_SIZE,
				715, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(
				contentScrollPane,
				javax.swing.GroupLayout.PREFERRED_SIZE,
				71, javax.swing.GroupLayout.PREFERRED_SIZE));
	}// GEN-END:initComponents

	/**
	 * JComboBox fires this for both the deselected and the newly selected item, so changeName runs
	 * twice per pick. Both runs read the current selection and load the same type.
	 */
	private void nameSelectorItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_nameSelectorItemStateChanged
		if (!loadingSelectors) {
			changeName();
		}
	}// GEN-LAST:event_nameSelectorItemStateChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	public javax.swing.JPanel contentPanel;
	public javax.swing.JScrollPane contentScrollPane;
	public javax.swing.JLabel label110;
	public javax.swing.JTextField name;
	public javax.swing.JPanel namePanel;
	public javax.swing.JComboBox nameSelector;
}
