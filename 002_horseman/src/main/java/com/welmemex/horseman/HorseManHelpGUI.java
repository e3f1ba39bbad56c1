/*
 * Shows a single About window with version and license details, and opens the help pages and user
 * guide through Platform.Launch. The static HorseManHelpGUI() method creates the window once,
 * guarded by HorseManHelpRunning. About then refreshes the license text and shows that same
 * window, so HorseManHelpGUI() has to be called before About. setAbout builds the license text
 * from LGSLicenseGUI into the static licenseText, and initComponents builds the layout.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.ApplicationPath;
import com.welmemex.utilities.LGSLicenseGUI;
import com.welmemex.utilities.Platform;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;

public class HorseManHelpGUI extends javax.swing.JFrame {
    private static ImageIcon HorseManIcon;
    /**
     * Set only at the end of the private constructor; HorseManHelpGUI() checks it so the window is
     * built only once.
     */
    private static boolean HorseManHelpRunning = false;
    /**
     * The window that About shows; it stays null until HorseManHelpGUI() has run.
     */
    private static HorseManHelpGUI HorseManHelp;
    /**
     * Built by setAbout and copied into licenseLabel.
     */
    private static String licenseText = "";
    private static ApplicationPath applicationPath;
    
    /** Creates new form HorseManHelpGUI */
    private HorseManHelpGUI() {
        initComponents();
        
        // Replaces the placeholder version text from initComponents with one ending in
        // Settings.getFixPack().
        this.versionLabel.setText("<html>HorseMan V1.1." + Settings.getFixPack() + "</html>");
        // setAbout has to run before licenseLabel is set below, since it fills licenseText.
        setAbout();
        applicationPath = new ApplicationPath();
        // HorseManIcon is loaded here, so the static method can only set the frame icon after
        // construction.
        HorseManIcon = new ImageIcon(getClass().getResource("/images/Horses3.png"));
        licenseLabel.setText(licenseText);

        HorseManHelpRunning = true;
    }
    
    /**
     * A static method that shares the class name. It constructs the window and sets its icon on
     * the first call, and does nothing on later calls.
     */
    public static void HorseManHelpGUI() {
        if (!HorseManHelpRunning) {
            HorseManHelp = new HorseManHelpGUI();
            HorseManHelp.setIconImage(HorseManIcon.getImage()); // set the default icon
        }
    }
    
    /**
     * A licensee of "masteruser", in any letter case, gets fixed text with no key. Any other
     * licensee gets the key, name and features from LGSLicenseGUI, each on its own HTML line.
     */
    private static void setAbout() {
        if (LGSLicenseGUI.getLicensee().equalsIgnoreCase("masteruser"))
            licenseText = "<html>License Key  : Master Key  <br>" +
                    "Licensed to  : Master User <br>" +
                    "Licensed for : " + LGSLicenseGUI.getLicensedFeatures() + "</html>";
        else
            licenseText = "<html>License Key  : " + LGSLicenseGUI.getLicenseKey() + "<br>" +
                    "Licensed to  : " + LGSLicenseGUI.getLicensee() + "<br>" +
                    "Licensed for : " + LGSLicenseGUI.getLicensedFeatures() + "</html>";
    }
    
    
    /**
     * Uses HorseManHelp, so HorseManHelpGUI() must have been called first; each call shows the
     * same frame again.
     */
    public static void About() {
        setAbout();  // may have changed since dialog was last run
        HorseManHelp.licenseLabel.setText(licenseText);
        HorseManHelp.setVisible(true);
    }
    
    
    /**
     * The path is built from the static ApplicationPath.getApplicationPath(), not from the
     * applicationPath field.
     */
    public static void Help() {
        Platform platform = new Platform();
        File helpFile = new File (ApplicationPath.getApplicationPath() + "/Help/html/Help.htm");
        platform.Launch(helpFile);
    }
    
    public static void UserGuide() {
        File userGuide = new File (ApplicationPath.getApplicationPath() + "/HorseMan Users Guide.pdf");
        Platform platform = new Platform();
        platform.Launch(userGuide);
    }
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The three children of Backgroundlayer are placed by absolute bounds, not by a layout
        // manager.
        Backgroundlayer = new javax.swing.JLayeredPane();
        versionLabel = new javax.swing.JLabel();
        licenseLabel = new javax.swing.JLabel();
        backgroundColourPanel = new javax.swing.JPanel();
        BackgroundImageLabel = new javax.swing.JLabel();
        copyrightLabel = new javax.swing.JLabel();

        setTitle("About HorseMan");
        setLocationByPlatform(true);

        Backgroundlayer.setBackground(new java.awt.Color(218, 218, 251));

        versionLabel.setFont(new java.awt.Font("Arial", 0, 24));
        versionLabel.setForeground(new java.awt.Color(255, 255, 204));
        versionLabel.setText("HorseMan V2.1.00");
        versionLabel.setBounds(10, 30, 440, 60);
        Backgroundlayer.add(versionLabel, JLayeredPane.DEFAULT_LAYER);

        licenseLabel.setFont(new java.awt.Font("Arial", 0, 12));
        licenseLabel.setForeground(new java.awt.Color(255, 255, 204));
        licenseLabel.setText("<html>License Key : xxxx-xxxx-xxxx-xxxx<br>Licensee : </html>");
        licenseLabel.setBounds(10, 80, 230, 70);
        Backgroundlayer.add(licenseLabel, JLayeredPane.DEFAULT_LAYER);

        backgroundColourPanel.setBackground(new java.awt.Color(221, 221, 204));

        BackgroundImageLabel.setBackground(new java.awt.Color(221, 221, 204));
        BackgroundImageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/HelpBackground.jpg")));
        BackgroundImageLabel.setOpaque(true);

        copyrightLabel.setFont(new java.awt.Font("Arial", 0, 11));
        copyrightLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        copyrightLabel.setText("<html><center>(c) Copyright Example Software Pty Ltd 2011 All rights reserved</center></html>");

        javax.swing.GroupLayout backgroundColourPanelLayout = new javax.swing.GroupLayout(backgroundColourPanel);
        backgroundColourPanel.setLayout(backgroundColourPanelLayout);
        backgroundColourPanelLayout.setHorizontalGroup(
            backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(copyrightLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE))
            .addGroup(backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(BackgroundImageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 482, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)))
        );
        backgroundColourPanelLayout.setVerticalGroup(
            backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                .addGap(432, 432, 432)
                .addComponent(copyrightLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
            .addGroup(backgroundColourPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(BackgroundImageLabel)
                    .addGap(0, 0, 0)))
        );

        backgroundColourPanel.setBounds(0, 0, 482, 460);
        // Within one JLayeredPane layer, each later add goes beneath the earlier ones. The panel
        // added last therefore lies under the version and license labels, and the text shows over
        // the background image.
        Backgroundlayer.add(backgroundColourPanel, JLayeredPane.DEFAULT_LAYER);

        // The content pane lets the layered pane fill it at a default of 482 by 459, and pack
        // sizes the frame to that.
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
            .addGap(0, 459, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(Backgroundlayer, javax.swing.GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
        );

        pack();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens a fresh window directly on the event thread, without going through
        // HorseManHelpGUI(), so HorseManHelp stays unset and no frame icon is set.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new HorseManHelpGUI().setVisible(true);
            }
        });
    }
    
    
    /**
     * Components created in initComponents; the three labels and the panel sit inside
     * Backgroundlayer.
     */
    private javax.swing.JLabel BackgroundImageLabel;
    private javax.swing.JLayeredPane Backgroundlayer;
    private javax.swing.JPanel backgroundColourPanel;
    private javax.swing.JLabel copyrightLabel;
    private javax.swing.JLabel licenseLabel;
    private javax.swing.JLabel versionLabel;
    
}
