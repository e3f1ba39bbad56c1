/*
 * Shows a fixed street address in a window. The constructor lays out a single label, passes a map
 * search URI for that address to Platform.Launch, then builds a static map image request sized to
 * that label. It puts the fetched image on the label, replacing the placeholder set in
 * initComponents. The frame can only be built through main, which creates it on the event dispatch
 * thread, and closing it exits the application.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;
import com.welmemex.utilities.Platform;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;

/**
 * Display a Google map image
 */

 public class PersonMapGUI extends javax.swing.JFrame{

    /**
     * Shared frame icon, reassigned from the classpath resource on every construction.
     */
    private static ImageIcon WildManIcon;
    /**
     * Private, so main is the only way to create the window; initComponents must run first because
     * the map request reads mapImageLabel's size.
     */
    private PersonMapGUI() {

        initComponents();


        URL url = null;
        try { // Get the data from Google maps via http request
            // The address is URL-encoded as UTF-8 so its commas and spaces survive inside the
            // query string.
            String uri = "http://maps.google.com.au/maps?&q=" + URLEncoder.encode(
                    "12 Sample Street,Exampleville,State,0000,Country","UTF-8");



         Platform platform = new Platform();
         platform.Launch(uri);



            // pack() at the end of initComponents has already laid out the label, so its width and
            // height (482 wide from the layout) set the requested image size in pixels; %7C is the
            // encoded '|' that separates the marker colour, label letter and address.
            url = new URL("http://maps.googleapis.com/maps/api/staticmap?&zoom=15&size=" + mapImageLabel.getWidth() + "x" + mapImageLabel.getHeight() +
                    "&markers=color:blue%7Clabel:S%7C" + URLEncoder.encode(
                    "12 Sample Street,Exampleville,State,0000,Country","UTF-8") +
                    "&maptype=roadmap&sensor=false");
        } catch (Exception e) {
            // An encoding or URL failure is only logged, and construction carries on to the image
            // steps below.
            Log.error("Map exception1 "+ e);
        }

        final Toolkit tk = getToolkit();
        // Toolkit.createImage fetches from the URL built above; wrapping it in a new ImageIcon two
        // lines down swaps out the placeholder icon from initComponents.
        final Image map = tk.createImage(url);

        mapImageLabel.setIcon(new ImageIcon(map, "Google map"));
        WildManIcon = new ImageIcon(getClass().getResource("/images/maps20x20.jpg"));
        setIconImage(WildManIcon.getImage());


    }
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        Backgroundlayer = new javax.swing.JLayeredPane();
        backgroundColourPanel = new javax.swing.JPanel();
        mapImageLabel = new javax.swing.JLabel();

        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("WildMan map");
        setLocationByPlatform(true);
        Backgroundlayer.setBackground(new java.awt.Color(218, 218, 251));

        backgroundColourPanel.setBackground(new java.awt.Color(221, 221, 204));

        mapImageLabel.setBackground(new java.awt.Color(221, 221, 204));
        mapImageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/maps.jpg")));
        mapImageLabel.setOpaque(true);

        GroupLayout backgroundColourPanelLayout = new GroupLayout(backgroundColourPanel);
        backgroundColourPanel.setLayout(backgroundColourPanelLayout);
        backgroundColourPanelLayout.setHorizontalGroup(
                backgroundColourPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(mapImageLabel, GroupLayout.PREFERRED_SIZE, 482, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        backgroundColourPanelLayout.setVerticalGroup(
                backgroundColourPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(backgroundColourPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(mapImageLabel)
                .addGap(0, 0, 0))
        );
        // A JLayeredPane has no layout manager by default, so the panel needs explicit bounds to
        // appear at all.
        backgroundColourPanel.setBounds(0, 0, 482, 430);
        Backgroundlayer.add(backgroundColourPanel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 482, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(Backgroundlayer, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 428, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(Backgroundlayer, GroupLayout.PREFERRED_SIZE, 428, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)))
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents



    /**
     * Builds and shows the frame on the event dispatch thread, as Swing requires for component
     * creation.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new PersonMapGUI().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLayeredPane Backgroundlayer;
    private javax.swing.JPanel backgroundColourPanel;
    private javax.swing.JLabel mapImageLabel;
    // End of variables declaration//GEN-END:variables


}
