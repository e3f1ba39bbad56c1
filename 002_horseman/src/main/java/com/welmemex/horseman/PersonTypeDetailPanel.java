/*
 * Swing panel for viewing, adding, editing and deleting one person type's name. showPanel sets the
 * mode: View fills a combo box of existing names and loads the selected one, while Add and Edit
 * show a text field instead. save copies the text field into currentPersonType and inserts or
 * updates it depending on the mode. The loadingSelectors flag blocks the combo box listener while
 * showPanel repopulates it, so selection changes made during loading do not trigger changeName.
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

@SuppressWarnings("serial")
public class PersonTypeDetailPanel extends JPanel implements HorseManGUI.TypePanel 
{
	/**
	 * Set by showPanel and read by save to choose between insert and update.
	 */
	private HorseManGUI.mode currentMode;
	private Boolean loadingSelectors=false;
	PersonType currentPersonType;
	
	public PersonTypeDetailPanel() 
	{
		initComponents();
		currentMode=HorseManGUI.mode.View;
	}

	public void showPanel(HorseManGUI.mode mode) 
	{
		Log.logDebug("PersonTypeDetailsPanel.showPanel mode="+mode);
		currentMode=mode;

		contentScrollPane.setViewportView(contentPanel);
		contentScrollPane.setBounds(0,0,840,500);
		contentPanel.setVisible(true);
		contentScrollPane.setVisible(true);
		name.setEditable(true);
		
		// Setting this before removeAllItems and populateFilter matters because those calls can
		// fire item events; without it, nameSelectorItemStateChanged would call changeName partway
		// through loading.
		loadingSelectors=true;
		// Starts in the View layout; the Add and Edit branches below switch to the text field.
		name.setVisible(false);
		nameSelector.setVisible(true);

		switch (currentMode) 
		{
			case Add:
								Log.logDebug("PersonTypeDetailsPanel.showPanel add mode");

				currentPersonType = new PersonType();
				name.setVisible(true);
				nameSelector.setVisible(false);
				break;
				
			// Edit keeps the currentPersonType already loaded, for example the one last picked in
			// View mode or by changeName, so the edit applies to that record.
			case Edit:
								Log.logDebug("PersonTypeDetailsPanel.showPanel edit mode");

							   name.setVisible(true);
				name.setEditable(true);
				nameSelector.setVisible(false);
				break;
			
			default:
								Log.logDebug("PersonTypeDetailsPanel.showPanel view mode");

				nameSelector.removeAllItems();
				PersonTypeList list = new PersonTypeList(false);
				list.populateFilter(nameSelector);
				name.setVisible(false);
				name.setEditable(false);
				nameSelector.setVisible(true);
				currentPersonType = new PersonType();
				// This guard skips the fetch when the list is empty, where getSelectedItem would
				// return null; the name field then gets the new PersonType's name.
				if (nameSelector.getItemCount()>0)
					currentPersonType.fetchByName(nameSelector.getSelectedItem().toString());
			 break;
		}
		// Runs in every mode, so the text field always reflects currentPersonType, including a
		// freshly created one in Add mode.
		name.setText(currentPersonType.getPersonTypeName());
		loadingSelectors=false;
	}

	/**
	 * Called by the selector listener only when loadingSelectors is false; it replaces
	 * currentPersonType rather than reusing it, so no earlier state carries over.
	 */
	public void changeName() {
		currentPersonType=new PersonType();
		currentPersonType.fetchByName(nameSelector.getSelectedItem().toString());
		name.setText(currentPersonType.getPersonTypeName());
	}

	public void save() 
	{
		// The name is copied before the mode check, so in View mode the object is changed in
		// memory but nothing is written.
		currentPersonType.setPersonTypeName(name.getText());
		switch (currentMode) 
		{
			case Add:
				currentPersonType.insert();
				break;
			case Edit:
				currentPersonType.update();
				break;
			default:
		}
	}

	public void delete() 
	{
		// The message uses HTML so the person type's name appears on its own line in the dialog.
		int confirm = JOptionPane.showConfirmDialog(
				this,"<html>Are you sure you want to delete<br>"+
				"Person Type "+currentPersonType.getPersonTypeName()+"<br></html>",
				"Confirm Deletion",JOptionPane.YES_NO_OPTION);
		if (confirm == JOptionPane.YES_OPTION) 
		{
			// The name is still readable after delete, so the log line below can report which type
			// was removed.
			currentPersonType.delete();
			Log.logInfo("Person Type "+currentPersonType.getPersonTypeName()+" Deleted");
		} 
		else
		{
			Log.logInfo(
				"Delete of Person Type "+currentPersonType.getPersonTypeName()+
				" cancelled at your request");
		}
	}

    private void initComponents() 
    {
        contentScrollPane = new JScrollPane();
        contentPanel = new JPanel();
        label110 = new JLabel();
        namePanel = new JPanel();
        nameSelector = new JComboBox<>();
        name = new JTextField();

        label110.setText("Person Type");

        // Both widgets sit in one CardLayout slot; showPanel chooses between them with setVisible
        // rather than CardLayout.show.
        namePanel.setLayout(new CardLayout());

        // These placeholder entries stay until View mode clears the selector and refills it.
        nameSelector.setModel(new DefaultComboBoxModel<String>(new String[] { "Name1", "Name2" }));
        nameSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
               nameSelectorItemStateChanged(evt);
            }
        });
        namePanel.add(nameSelector, "card3");
        namePanel.add(name, "card2");

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(label110)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                .addComponent(namePanel, GroupLayout.PREFERRED_SIZE, 575, GroupLayout.PREFERRED_SIZE)
                .addGap(54, 54, 54))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(label110)
                    .addComponent(namePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(620, Short.MAX_VALUE))
        );

        contentScrollPane.setViewportView(contentPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentScrollPane, GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentScrollPane, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
        );
    }

    private void nameSelectorItemStateChanged(ItemEvent evt) 
    {
        // Ignores events while showPanel is loading the selector.
        if (!loadingSelectors)
        	changeName();
    }

    public JLabel label110;
    public JComboBox<String> nameSelector;
    
    public JPanel contentPanel;
    public JPanel namePanel;
    public JTextField name;
    public JScrollPane contentScrollPane;
    // End of variables declaration
}
