/*
 * Provides a tooth selector window that the program reuses as one shared frame: getToothZoomGUI
 * creates it when the static windowOpen flag is false and shows it, while exitToothZoomGUI or the
 * Close button dispose it and clear the flag. A caller passes show the label for one tooth with
 * its quadrant and number, and the frame keeps these and shows a scaled picture in zoomLabel.
 * Choosing a tooth type in the combo box runs changeToothImage. That method copies the type into
 * the text field, swaps both the zoomed picture and the caller's label icon, and writes quadrant,
 * number and type into that label's tooltip. show must therefore come before any type change,
 * because the label it stores is what changeToothImage alters.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Tooth selector window showing a zoomed tooth image
 */
public class ToothZoomGUI extends javax.swing.JFrame {
    /**
     * The one shared frame handed out by getToothZoomGUI; it stays null until that method first
     * runs, and exitToothZoomGUI relies on windowOpen so it does not touch it before then.
     */
    private static ToothZoomGUI toothZoomGUI ;
    /**
     * True while the shared frame is meant to be open; while it is set, getToothZoomGUI reuses the
     * existing frame instead of building a new one, and the Close button and exitToothZoomGUI
     * clear it.
     */
    private static boolean windowOpen;
    private static byte[] zoomImage = null;
    /**
     * Loaded per instance at construction; show uses it as the frame's title-bar icon.
     */
    private ImageIcon zoomIcon = new ImageIcon(getClass().getResource("/images/Camera.png"));
    /**
     * Label owned by the caller and set by show; changeToothImage replaces its icon and tooltip,
     * so it must be bound before the type changes.
     */
    private JLabel tooth =null;
    /**
     * Quadrant and number come from show and only feed the tooltip text.
     */
    private Integer toothNumber = 0;
    private Integer toothQuadrant = 0;
    /** Creates new form ToothZoomGUI */
    public ToothZoomGUI() { //Constructor

        Log.debug("ToothZoomGUI-constructor");
         initComponents();
    }

    /**
     * Returns the shared frame, building it only when windowOpen is false, then makes it visible
     * and sets the flag; callers follow with show to bind a tooth.
     */
    public static ToothZoomGUI getToothZoomGUI() {
        Log.debug("ToothZoomGUI-getToothZoomGUI");
        if (!windowOpen) {
            toothZoomGUI = new ToothZoomGUI();
        }
        toothZoomGUI.setVisible(true);
        windowOpen = true;
        return toothZoomGUI;
    }

    /**
     * Binds this frame to one tooth label and resets the zoom picture to dental6. setVisible comes
     * before setZoomImage so zoomLabel has its laid-out size when the scaling reads it, and
     * setLocationRelativeTo(null) centres the frame on the screen.
     */
    public final void show(JLabel label, Integer quadrant, Integer number) {

        Log.debug("ToothZoomGUI-show");
        tooth= label;
        toothQuadrant = quadrant;
        toothNumber = number;
        setVisible(true);
        setLocationRelativeTo(null);
        setIconImage(zoomIcon.getImage());
        setZoomImage("dental6");
        windowOpen = true;
    }
    /**
     * Runs from the combo box's item listener, which Swing calls for both the deselected and the
     * newly selected entry, so one choice can run this twice. The tooltip joins quadrant, number
     * and type: quadrant 2, number 5 and Cap give "2/5 Cap".
     */
    private void changeToothImage() {
        String type = toothTypeSelector.getSelectedItem().toString().trim();
        toothText.setText(type);
        setZoomImage("dental4");
        setToothImage("dental4");
        tooth.setToolTipText(toothQuadrant + "/" + toothNumber + " " + type);
    }
    /**
     * Standalone start that builds its own frame outside the shared instance and never calls show,
     * so no tooth label is bound.
     */
    public static void main(String args[]) {
        Log.debug("ToothZoomGUI-main");
        try {
            new ToothZoomGUI().setVisible(true);
        }
        catch (Exception ex) {
            System.out.println("ToothZoomGUI.main-exception ="+ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Puts the default dental6 picture back in zoomLabel without touching the bound tooth label.
     */
    public void refresh() {
        Log.debug("ToothZoomGUI-refresh");
        setZoomImage("dental6");

    }

    /**
     * Scales the named classpath JPEG to fit zoomLabel while keeping its aspect ratio: the longer
     * side takes the label's matching dimension and the other side is derived from it. ImageIcon
     * waits for the resource to load, so the width and height read here are the real pixel sizes.
     */
    private void setZoomImage(String name) {
        Image image = new ImageIcon(getClass().getResource("/images/"+name+".jpg")).getImage();
        int width = image.getWidth(this);
        int height = image.getHeight(this);
        int adjustedWidth;
        int adjustedHeight;
        if (width > height) {
            adjustedWidth = zoomLabel.getWidth();
            // Integer division truncates, so 1 is added: a 600x400 image with a 393-wide label
            // gives 393*400/600 = 262, plus 1 = 263 high.
            adjustedHeight = (adjustedWidth*height/width)+1;
        }
        else {
            // Square images also take this branch and are sized from the label height.
            adjustedHeight = zoomLabel.getHeight();
            adjustedWidth = (adjustedHeight*width/height)+1;
        }
        // SCALE_SMOOTH favours quality over speed when resampling.
        image = image.getScaledInstance(adjustedWidth,adjustedHeight, Image.SCALE_SMOOTH);
        zoomLabel.setIcon(new ImageIcon(image));
    }

    /**
     * Puts the named image on the caller's tooth label at its original size, without scaling.
     */
    private void setToothImage(String name) {
        Log.debug("setToothImage - Name="+name);
        Image image = new ImageIcon(getClass().getResource("/images/"+name+".jpg")).getImage();
        tooth.setIcon(new ImageIcon(image));

    }
    /**
     * Shrinks the frame only when it is larger than the screen in either direction. A dimension
     * that overflows becomes the screen size minus 150, and the other becomes the full screen
     * size. For example, a 410x800 frame on a 1024x768 screen ends up 1024x618.
     */
    private void setFrameSize() {
        //Ensure that the window open isn't larger than the screen
        Dimension myScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (myScreenSize.width < this.getWidth()  || myScreenSize.height < this.getHeight()) {
            int myWidth = myScreenSize.width;
            int myHeight = myScreenSize.height;
            if (myScreenSize.height < this.getHeight()) {
                myHeight = myScreenSize.height - 150;
            }
            if (myScreenSize.width < this.getWidth()){
                myWidth = myScreenSize.width - 150;
            }
            setSize(myWidth,myHeight);
            // Preferred size is set too, so a later pack or layout keeps the new size.
            setPreferredSize(new Dimension(myWidth,myHeight));
        }
        validate();
    }
    /**
     * Forces an exact size; validate then lays out the children at that size.
     */
    private void setFrameSize(int width,int height) {
        setSize(width,height);
        setPreferredSize(new Dimension(width,height));
        validate();
    }
    /**
     * Static close for callers outside the frame; the windowOpen check keeps it from disposing
     * before the shared frame exists, or twice in a row.
     */
    public static void exitToothZoomGUI() {
        Log.debug("ToothZoomGUI-exitToothZoomGUI");
        if (windowOpen) {
            windowOpen = false;
            toothZoomGUI.dispose();
        }
    }
    /**
     * Clears the shared flag before disposing so the next getToothZoomGUI builds a fresh frame.
     */
    private void processCloseButton() {
        windowOpen = false;
        dispose();
    }


    /**
     * Help display is delegated to HorseManHelpGUI.Help.
     */
    private void processHelpButton() {
        HorseManHelpGUI.Help();
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        contentPanel = new javax.swing.JPanel();
        zoomToolBar = new javax.swing.JToolBar();
        closeButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();
        zoomPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        toothTypeSelector = new javax.swing.JComboBox();
        zoomLabel = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        toothText = new javax.swing.JTextField();

        // Closing through the title bar only disposes this frame and leaves the rest of the
        // program running; it does not go through processCloseButton.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("WildMan Tooth Selector");
        setBackground(new java.awt.Color(230, 230, 230));
        setLocationByPlatform(true);

        contentPanel.setBackground(new java.awt.Color(230, 230, 230));
        contentPanel.setPreferredSize(new java.awt.Dimension(200, 424));

        zoomToolBar.setBackground(new java.awt.Color(237, 244, 252));
        zoomToolBar.setFloatable(false);
        zoomToolBar.setRollover(true);
        zoomToolBar.setBorderPainted(false);

        closeButton.setBackground(new java.awt.Color(237, 244, 252));
        closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Back.jpg")));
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

        zoomToolBar.add(closeButton);

        helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Help.jpg")));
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

        zoomToolBar.add(helpButton);

        jLabel1.setText("Tooth Type");

        // These entries are the tooth types that changeToothImage copies into toothText and the
        // tooltip.
        toothTypeSelector.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "None", "Cap", "Fragment", "Missing", "Extracted" }));
        toothTypeSelector.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                toothTypeSelectorItemStateChanged(evt);
            }
        });

        zoomLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        zoomLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/dental6.jpg")));

        jLabel2.setText("Text");

        GroupLayout zoomPanelLayout = new GroupLayout(zoomPanel);
        zoomPanel.setLayout(zoomPanelLayout);
        zoomPanelLayout.setHorizontalGroup(
            zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(zoomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(zoomPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(toothTypeSelector, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE))
                    .addGroup(zoomPanelLayout.createSequentialGroup()
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(toothText)))
                .addGap(21, 21, 21))
            .addGroup(zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(zoomPanelLayout.createSequentialGroup()
                    .addComponent(zoomLabel, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)))
        );
        zoomPanelLayout.setVerticalGroup(
            zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(zoomPanelLayout.createSequentialGroup()
                .addGroup(zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(toothTypeSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(toothText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(zoomPanelLayout.createSequentialGroup()
                    .addGap(54, 54, 54)
                    .addComponent(zoomLabel, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(0, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(zoomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(zoomToolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(236, 236, 236))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addComponent(zoomToolBar, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(zoomPanel, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, 403, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 410x441 frame on the screen: on a 1920x1080 screen it lands at x = 755,
        // y = 319.
        setBounds((screenSize.width-410)/2, (screenSize.height-441)/2, 410, 441);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The generated listeners only forward to the private handlers above, which hold the logic.
     */
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
    processCloseButton();
}//GEN-LAST:event_closeButtonActionPerformed

    private void helpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpButtonActionPerformed
    processHelpButton();
}//GEN-LAST:event_helpButtonActionPerformed

    private void toothTypeSelectorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_toothTypeSelectorItemStateChanged
    changeToothImage();
}//GEN-LAST:event_toothTypeSelectorItemStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton helpButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField toothText;
    private javax.swing.JComboBox toothTypeSelector;
    private javax.swing.JLabel zoomLabel;
    private javax.swing.JPanel zoomPanel;
    private javax.swing.JToolBar zoomToolBar;
    // End of variables declaration//GEN-END:variables
}
