/*
 * Collects an owner's first and last name and a property name on a form. On save it turns them
 * into a Person record, a Property record owned by that person, and the application settings. save
 * checks the three fields in order; if any is blank it logs a warning, moves focus there and
 * returns false without writing anything. When all three are filled it inserts the person, then
 * the property, then updates or inserts the settings, and returns true. The constructor runs
 * initComponents first, because every other member uses the fields it creates.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class InitialSetupPanel extends JPanel 
{
    
    public InitialSetupPanel() 
    {
        // The fields must exist before the text calls below. Only the two name fields are cleared
        // and put at caret 0; the property field is left as created.
        initComponents();
        lastName.setText("");
        lastName.setCaretPosition(0);
        firstName.setText("");
        firstName.setCaretPosition(0);
    }
     //---Constructor
    
     //Public Methods
    
    public void showPanel()
    {
      
      // Places the panel at its parent's origin with a fixed 840 by 500 size.
      setBounds(0, 0, 840, 500);
      setVisible(true);
      
    }
    
    public Boolean save()
    {
        
      
      Log.debug("InitialSetupPanel.save");
      // The else-if chain reports only the first blank field, in the order first name, last name,
      // property name, so focus goes to a single field.
      if (firstName.getText().trim().isEmpty())
      {
          Log.logWarning("First Name cannot be blank");
          firstName.requestFocus();
          
      }   
      else if (lastName.getText().trim().isEmpty())
      {
          Log.logWarning("Last Name cannot be blank");
          lastName.requestFocus();
          
      }
      else if (propertyName.getText().trim().isEmpty())
      {
          Log.logWarning("Property Name cannot be blank");
          propertyName.requestFocus();
          
      }
      // All three values are tested again here, so nothing is written when any was blank, even
      // though a warning was already logged above.
      if ((!firstName.getText().trim().isEmpty()) && (!lastName.getText().trim().isEmpty()) && (!propertyName.getText().trim().isEmpty()))
      {
          //create the person
          
          Person owner = new Person();
          owner.setPersonFirstName(firstName.getText().trim());
          owner.setPersonLastName(lastName.getText().trim());
          // The person is inserted before the property, whose owner is set to the person's full
          // name from getPersonName.
          owner.insert();
          //create the property
          
          Property property = new Property();
          property.setPropertyName(propertyName.getText().trim());
          property.setPropertyOwner(owner.getPersonName());
          property.insert();
          //create the settings
          
          new Settings();
          // Settings is used through static methods; the instance built just above is not kept.
          Settings.setOwner(owner.getPersonName());
          Settings.setpropertyName(propertyName.getText().trim());
          // exists() chooses between updating the stored settings and inserting new ones.
          if (Settings.exists())
          {
             Settings.update(); 
          }
          else
          {
            Settings.insert();  
          }
          
          return true;
      }
      else
      {
          // Reached when any field was blank; the caller gets false and focus is on the field
          // named in the warning.
          return false;
      }

    }  
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        Label1 = new JLabel();
        firstName = new JTextField();
        Label2 = new JLabel();
        lastName = new JTextField();
        Label4 = new JLabel();
        propertyName = new JTextField();

        Label1.setText("First Name");

        Label2.setText("Last Name");

        Label4.setText("Property Name");

        // Each row pairs a 96 px label with its field. The last-name and property fields are fixed
        // at 326 px, and a trailing gap, preferred 68 px, grows to take extra width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(Label1, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(firstName))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(Label2, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lastName, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(Label4, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(propertyName, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(68, Short.MAX_VALUE))
        );
        // Rows stack top to bottom with related gaps, each label centered on its field. The bottom
        // gap, preferred 22 px, grows to take extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(Label1)
                    .addComponent(firstName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(Label2)
                    .addComponent(lastName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(Label4)
                    .addComponent(propertyName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(22, Short.MAX_VALUE))
        );
    }
    
    
    
    
    // Variables declaration
    public JLabel Label1;
    public JLabel Label2;
    public JLabel Label4;
    public JTextField firstName;
    public JTextField lastName;
    public JTextField propertyName;

    
}
