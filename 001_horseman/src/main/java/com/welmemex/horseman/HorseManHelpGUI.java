/*
 * Shows one About window with a version line, license details and a background image, and opens
 * the help file or user guide through the platform launcher. The window is built once: the static
 * HorseManHelpGUI() method creates it only while the running flag is false, and the constructor
 * sets that flag. About rebuilds the license text each time before showing the window, so the
 * creation method must have run first. Help picks an HTML help page on Mac and a compiled help
 * file elsewhere, both under the application path.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.ApplicationPath;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * This class displays the About screen and also implements the help routines...
 */
public class HorseManHelpGUI extends javax.swing.JFrame {
    /**
     * Loaded in the constructor and later used by the static creation method as the frame icon.
     */
    private static ImageIcon horsemanIcon;
    /**
     * Set at the end of the constructor and never cleared, so later creation calls keep the first
     * window.
     */
    private static boolean horseManHelpRunning = false;
    private static HorseManHelpGUI horseManHelp;
    /**
     * HTML built by setAbout and copied into licenseLabel.
     */
    private static String licenseText = "";

    private static ApplicationPath applicationPath;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel BackgroundImageLabel;
    private javax.swing.JLayeredPane Backgroundlayer;
    private javax.swing.JPanel backgroundColourPanel;
    private javax.swing.JLabel copyrightLabel;
    private javax.swing.JLabel licenseLabel;
    private javax.swing.JLabel versionLabel;
    // End of variables declaration//GEN-END:variables


    /** Creates new form about dialog */
    private HorseManHelpGUI() {
        // Must run first because the labels written below are created there.
        initComponents();
        // Replaces the generated version text with HTML ending in the fix pack value from
        // Settings.
        versionLabel.setText("<html>HorseMan V1.1." + com.welmemex.horseman.Settings.getFixPack() + "</html>");
        // Fills the static licenseText that is written into licenseLabel a few steps later.
        setAbout();

        applicationPath = new ApplicationPath();


        // Read from the class path; getResource returns null if the image is absent.
        java.net.URL imgURL = getClass().getResource("/images/HorsemanIcon.gif");
        horsemanIcon = new ImageIcon(imgURL);

        licenseLabel.setText(licenseText);

        horseManHelpRunning = true;
    }

    /**
     * A static method that shares the class name and is not a constructor. It builds the window
     * and sets its icon only when no window is running yet; it does not show the window.
     */
    public static void HorseManHelpGUI() {
        if (!horseManHelpRunning) {
            horseManHelp = new HorseManHelpGUI();
            horseManHelp.setIconImage(horsemanIcon.getImage());
        }
    }

    private static void setAbout() {
        // The master licensee, matched ignoring case, shows fixed key and user text; any other
        // licensee shows the actual key, licensee and licensed features.
        if (com.welmemex.utilities.LGSLicenseGUI.getLicensee().equalsIgnoreCase("masterlicensee")) {
            licenseText = "<html>License Key  : Master Key  <br>Licensed to  : Master User <br>Licensed for : " + com.welmemex.utilities.LGSLicenseGUI.getLicensedFeatures() + "</html>";
        } else {
            licenseText = "<html>License Key  : " + com.welmemex.utilities.LGSLicenseGUI.getLicenseKey() + "<br>"
                    + "Licensed to  : " + com.welmemex.utilities.LGSLicenseGUI.getLicensee() + "<br>"
                    + "Licensed for : " + com.welmemex.utilities.LGSLicenseGUI.getLicensedFeatures() + "</html>";
        }
    }

    /**
     * Rebuilds the license text so changes since startup appear, then shows the shared window;
     * horseManHelp is set only by the static creation method, so that must have been called.
     */
    public static void About() {
        setAbout();
        horseManHelp.licenseLabel.setText(licenseText);
        horseManHelp.setVisible(true);
    }

    /**
     * The file is chosen only by platform and passed to the launcher; its existence is not checked
     * here.
     */
    public static void Help() {

        com.welmemex.utilities.Platform platform = new com.welmemex.utilities.Platform();
        File helpFile;
        if (com.welmemex.utilities.Platform.isMac()) {
            helpFile =  new File(com.welmemex.utilities.ApplicationPath.getApplicationPath() + "/Help/html/WebHelp.html");
        } else {
            helpFile =  new File(com.welmemex.utilities.ApplicationPath.getApplicationPath() + "/Help/HorseMan.chm");
        }
        platform.Launch(helpFile);
    }

    /**
     * Opens the PDF user guide in the Manuals folder under the application path.
     */
    public static void UserGuide() {
        File userGuide = new File(com.welmemex.utilities.ApplicationPath.getApplicationPath() + "/Manuals/HorseMan Users Guide.pdf");
        com.welmemex.utilities.Platform platform = new com.welmemex.utilities.Platform();
        platform.Launch(userGuide);
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        Backgroundlayer = new javax.swing.JLayeredPane();
        backgroundColourPanel = new javax.swing.JPanel();
        versionLabel = new javax.swing.JLabel();
        BackgroundImageLabel = new javax.swing.JLabel();
        licenseLabel = new javax.swing.JLabel();
        copyrightLabel = new javax.swing.JLabel();

        setTitle("About NaturalTherapist/Pro");
        setLocationByPlatform(true);

        Backgroundlayer.setBackground(new java.awt.Color(218, 218, 251));

        backgroundColourPanel.setBackground(new java.awt.Color(221, 221, 204));

        versionLabel.setFont(new java.awt.Font("Arial", 0, 24));
        versionLabel.setText("HorseMan V1.1.00");

        BackgroundImageLabel.setBackground(new java.awt.Color(221, 221, 204));
        // The background image is read from the class path while the form is built.
        BackgroundImageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/forsdale_horses.jpg")));
        BackgroundImageLabel.setOpaque(true);

        licenseLabel.setFont(new java.awt.Font("Arial", 0, 12));
        licenseLabel.setText("<html>License Key : xxxx-xxxx-xxxx-xxxx<br>Licensee : </html>");

        copyrightLabel.setFont(new java.awt.Font("Arial", 0, 11));
        copyrightLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        copyrightLabel.setText("<html><center>(c) Copyright Sample Software Pty Ltd 2008 All rights reserved</center></html>");

        javax.swing.GroupLayout backgroundColourPanelLayout = new javax.swing.GroupLayout(backgroundColourPanel);
        backgroundColourPanel.setLayout(backgroundColourPanelLayout);
        backgroundColourPanelLayout.setHorizontalGroup(
                backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                                .addGroup(backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                                                .addGap(21, 21, 21)
                                                .addGroup(backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                                        .addComponent(versionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 218, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(BackgroundImageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 430, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                                                .addGap(32, 32, 32)
                                                .addGroup(backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(copyrightLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 335, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(licenseLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 368, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap(31, Short.MAX_VALUE))
        );
        backgroundColourPanelLayout.setVerticalGroup(
                backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(versionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(BackgroundImageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 242, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(licenseLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(copyrightLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(60, Short.MAX_VALUE))
        );

        // A JLayeredPane has no layout manager by default, so the panel needs explicit bounds,
        // here 482 by 482 pixels.
        backgroundColourPanel.setBounds(0, 0, 482, 482);
        Backgroundlayer.add(backgroundColourPanel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // The content pane stretches the layered pane to fill the frame, with a preferred size of
        // 482 by 475 pixels.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 482, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(Backgroundlayer, javax.swing.GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 475, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(Backgroundlayer, javax.swing.GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE))
        );

        // Sizes the frame to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows a window directly on the event thread, bypassing the static creation
        // method, so no frame icon is set and the running flag is not checked.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new HorseManHelpGUI().setVisible(true);
            }
        });
    }
}
