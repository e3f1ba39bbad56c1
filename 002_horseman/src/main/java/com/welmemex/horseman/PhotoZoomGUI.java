/*
 * Shows one photo, handed in as bytes, in a Swing window, scaled to fill a label under a toolbar
 * with Close and Help buttons. One shared instance, a windowOpen flag and the image bytes are
 * static. getPhotoZoomGUI returns the existing frame while the flag is set and otherwise builds a
 * new one. show(byte[]) stores the bytes, shows and centres the window, then scales the photo into
 * the label, and refresh rescales the stored bytes. The Close button and exitPhotoZoomGUI clear
 * the flag and dispose the frame, so show must have run before refresh.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.Log;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * This class shows a larger version of a photo.
 */
public class PhotoZoomGUI extends JFrame {

    /**
     * The instance handed out by getPhotoZoomGUI and disposed by exitPhotoZoomGUI.
     */
    private static PhotoZoomGUI photoZoomGUI;
    /**
     * Set by getPhotoZoomGUI and show, cleared by the Close button and exitPhotoZoomGUI; while
     * true, getPhotoZoomGUI reuses photoZoomGUI instead of constructing a frame.
     */
    private static boolean windowOpen = false;
    /**
     * Static, so every instance shares it; show writes it and displayZoomPanel reads it on each
     * redraw.
     */
    private static byte[] zoomImage = null;
    /**
     * Loaded from the classpath when the frame is constructed; show installs it as the window
     * icon.
     */
    private ImageIcon zoomIcon = new ImageIcon(getClass().getResource("/images/Camera.gif"));
    private JButton closeButton;
    private JPanel contentPanel;
    private JButton helpButton;
    private JLabel zoomLabel;
    private JPanel zoomPanel;
    private JToolBar zoomToolBar;

    /**
     * Creates new form PhotoZoomGUI
     */
    public PhotoZoomGUI() {
        Log.debug("PhotoZoomGUI-constructor");
        initComponents();

    }

    /**
     * Returns the instance of PhotoZoomGUI, creating it if no window is open.
     */
    public static PhotoZoomGUI getPhotoZoomGUI() {

        Log.debug("PhotoZoomGUI-PhotoZoomGUI");

        // Check to see if another instance of this window is currently opened.
        if (!windowOpen) {

            // Create an instance of PhotoZoomGUI.
            photoZoomGUI = new PhotoZoomGUI();
        }

        // Display this form.
        photoZoomGUI.setVisible(true);

        // Set flag to show this window is opened.
        windowOpen = true;

        // While the flag stays set, repeated calls return the same frame and only bring it back
        // into view.
        return photoZoomGUI;
    }

    public final void show(byte[] image) {

        // Kept in the static field so refresh can redraw the same photo later without being passed
        // the bytes again.
        zoomImage = image;

        // Display this form.
        this.setVisible(true);

        // center the screen
        this.setLocationRelativeTo(null);

        this.setIconImage(zoomIcon.getImage());

        // The window is shown first because displayZoomPanel scales to the label's current width
        // and height, which are only set once the frame has been laid out.
        displayZoomPanel();

        // Set flag to show this window is opened.
        windowOpen = true;
    }

    /**
     * standalone for testing
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            // Builds the frame without calling show, so no image bytes are loaded and the label
            // stays empty.
            PhotoZoomGUI zoomFrame = new PhotoZoomGUI();
            zoomFrame.setVisible(true);
        } catch (Exception e) {
            System.out.println("PhotoZoomGUI.main-exception =" + e.toString());
            e.printStackTrace();
        }
    }

    public void refresh() {

        // Rescales the stored bytes to the label's present size; it relies on show having stored
        // an image first.
        displayZoomPanel();

    }

    /**
     * Display the image on the Zoom form, scaled to the label size
     */
    private void displayZoomPanel() {

        // ImageIcon loads the image before returning, so the width and height read next are the
        // real pixel sizes.
        Image image = new ImageIcon(zoomImage).getImage();
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        int scaleWidth;
        int scaleHeight;

        // A landscape image is fitted to the label's width and anything else, squares included, to
        // its height, keeping the aspect ratio. For a 1200x800 photo in a 609-wide label, the
        // height is 609*800/1200 + 1 = 406 + 1 = 407.
        if (imageWidth > imageHeight) {
            scaleWidth = zoomLabel.getWidth();
            scaleHeight = ((scaleWidth * imageHeight) / imageWidth) + 1;
        } else {
            scaleHeight = zoomLabel.getHeight();
            // For a 600x900 photo in a 590-high label, the width is 590*600/900 + 1 = 393 + 1 =
            // 394; the added 1 makes up for the division rounding down.
            scaleWidth = ((scaleHeight * imageWidth) / imageHeight) + 1;
        }

        // SCALE_SMOOTH favours quality over speed when the image is resampled.
        image = image.getScaledInstance(scaleWidth, scaleHeight, Image.SCALE_SMOOTH);

        zoomLabel.setIcon(new ImageIcon(image));

    }

    /**
     * set the frame size based on screen size
     */
    private void setFrameSize() {
        
        int width;
        int height;

        Dimension myScreenSize = Toolkit.getDefaultToolkit().getScreenSize();


        // trim width and height of screen if needed
        if ((myScreenSize.width < getWidth()) || (myScreenSize.height < getHeight())) {

            // Starts from the full screen size, then takes 150 off each side that the current
            // frame overflows. For a 1024x600 screen and a 636x707 frame this gives 1024x450, so
            // the side that already fitted is widened to the whole screen.
            width = myScreenSize.width;
            height = myScreenSize.height;

            // use user screen size as default if number smaller than default

            if (myScreenSize.height < getHeight()) {
                height = myScreenSize.height - 150;

            }

            if (myScreenSize.width < getWidth()) {
                width = myScreenSize.width - 150;
            }

            // Size and preferred size are both set so that a later layout or pack keeps the new
            // size.
            this.setSize(width, height);
            this.setPreferredSize(new Dimension(width, height));

        }

        // Runs even when no trimming was needed, so the components are laid out again either way.
        this.validate();

    }

    /**
     * Sets the frame size according to width and height parameters
     * @param width
     * @param height
     */
    private void setFrameSize(int width, int height) {

        // Setting the preferred size as well means a later pack or layout keeps these dimensions.
        this.setSize(width, height);
        this.setPreferredSize(new Dimension(width, height));

        this.validate();
    }

    /**
     * Exits the PhotoZoomGUI window.
     */
    public static void exitPhotoZoomGUI() {

        Log.debug("PhotoZoomGUI-exitPhotoZoomGUI");

        // check to see if this window is opened
        if (windowOpen) {

            // reset flag
            windowOpen = false;

            // get rid of this window
            photoZoomGUI.dispose();

        }

    }

    /**
     * exit photo zoom form
     */
    private void processCloseButton() {

        // Clearing the flag first makes the next getPhotoZoomGUI build a new frame instead of
        // handing back this disposed one.
        windowOpen = false;
        this.dispose();

    }

    /**
     * help processing
     */
    private void processHelpButton() {

        // Opens the program's help window through HorseManHelpGUI.
        HorseManHelpGUI.Help();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        contentPanel = new JPanel();
        zoomToolBar = new JToolBar();
        closeButton = new JButton();
        helpButton = new JButton();
        zoomPanel = new JPanel();
        zoomLabel = new JLabel();

        // The title-bar close button disposes only this frame and leaves the rest of the
        // application running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("HorseMan Image Zoom");
        setBackground(new java.awt.Color(230, 230, 230));
        // The setBounds call at the end of this method replaces this platform placement with a
        // centred position.
        setLocationByPlatform(true);

        contentPanel.setBackground(new java.awt.Color(230, 230, 230));

        zoomToolBar.setBackground(new java.awt.Color(237, 244, 252));
        zoomToolBar.setFloatable(false);
        zoomToolBar.setRollover(true);
        zoomToolBar.setBorderPainted(false);

        closeButton.setBackground(new java.awt.Color(237, 244, 252));
        closeButton.setIcon(new ImageIcon(getClass().getResource("/images/Back.jpg")));
        closeButton.setText("Close");
        closeButton.setToolTipText("Back to Animal list");
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        closeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // Minimum, preferred and maximum are all 55x67, so the toolbar keeps the button at a fixed
        // size with its text under the icon.
        closeButton.setMaximumSize(new Dimension(55, 67));
        closeButton.setMinimumSize(new Dimension(55, 67));
        closeButton.setPreferredSize(new Dimension(55, 67));
        closeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Clicks are passed through closeButtonActionPerformed to processCloseButton.
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        zoomToolBar.add(closeButton);

        helpButton.setIcon(new ImageIcon(getClass().getResource("/images/Help.jpg")));
        helpButton.setText("Help");
        helpButton.setToolTipText("Help");
        helpButton.setContentAreaFilled(false);
        helpButton.setFocusPainted(false);
        helpButton.setFocusable(false);
        helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        helpButton.setMaximumSize(new Dimension(55, 67));
        helpButton.setMinimumSize(new Dimension(55, 67));
        helpButton.setPreferredSize(new Dimension(55, 67));
        helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Clicks are passed through helpButtonActionPerformed to processHelpButton.
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });

        zoomToolBar.add(helpButton);

        GroupLayout zoomPanelLayout = new GroupLayout(zoomPanel);
        zoomPanel.setLayout(zoomPanelLayout);
        // The label prefers 609x590 and can grow without limit; these sizes are what
        // displayZoomPanel scales to once the frame is laid out.
        zoomPanelLayout.setHorizontalGroup(
            zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 619, Short.MAX_VALUE)
            .addGroup(zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(zoomLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE))
        );
        zoomPanelLayout.setVerticalGroup(
            zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 590, Short.MAX_VALUE)
            .addGroup(zoomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(zoomLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 590, Short.MAX_VALUE))
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The toolbar is fixed at 619 wide and aligned to the trailing edge above the zoom panel.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(zoomPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(zoomToolBar, GroupLayout.PREFERRED_SIZE, 619, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The toolbar is fixed at 70 high, with the zoom panel below it at its preferred height.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addComponent(zoomToolBar, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(zoomPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 636x707 frame on the screen. On a 1920x1080 screen, x is (1920-636)/2 = 642
        // and y is (1080-707)/2 = 186.
        setBounds((screenSize.width-636)/2, (screenSize.height-707)/2, 636, 707);
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        
        // The handler only delegates, so the close logic lives in processCloseButton.
        processCloseButton();

    }//GEN-LAST:event_closeButtonActionPerformed

    private void helpButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_helpButtonActionPerformed
        
        // The handler only delegates to processHelpButton.
        processHelpButton();

    }//GEN-LAST:event_helpButtonActionPerformed
}
