/*
 * Swing panel that lets the user choose a folder and a name for a database backup, then runs the
 * backup. showPanel sizes the panel and fills the two text fields with defaults. backupDatabase
 * reads those fields back, asks before reusing a destination that already exists, and passes the
 * resolved path to the SYSCS_UTIL backup procedure. The browse button only rewrites the directory
 * field. The text fields are the sole state shared between these methods, so showPanel should run
 * before backupDatabase for the defaults to be in place.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.ApplicationPath;
import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.Log;

import java.io.File;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DBBackupPanel extends javax.swing.JPanel
{

    /**
     * Read once when the panel is built and joined directly to "Backups", so the value is used as
     * a path prefix exactly as returned.
     */
    private String installationPath = ApplicationPath.getApplicationPath();
    /**
     * Creates new form JPanel
     */
    public DBBackupPanel()
    {
        initComponents();
    }

    public void showPanel()
    {
        this.setBounds(0, 0, 840, 500);
        this.setVisible(true);

        // The hh pattern gives a 12-hour clock with an AM/PM marker, and dots stand in for colons,
        // so a time of 14:05 becomes "02.05 PM".
        SimpleDateFormat yyyyMMddFormatter = new SimpleDateFormat("yyyy-MM-dd hh.mm a");
        String yyyymmdd = yyyyMMddFormatter.format(new Date());
        String backupName = "HorseMan" + yyyymmdd;
        String uniqueBackupName = backupName;
        int i = 1;

        // Appends -1, -2 and so on until the name is free. If the base name and base-1 both exist,
        // the result is base-2. The check looks only in the default Backups folder, not in any
        // folder typed into the directory field.
        while (new File(installationPath + "Backups" + File.separator + uniqueBackupName).exists())
        {
            uniqueBackupName = backupName + "-" + i++;
        }

        backupFileName.setText(uniqueBackupName);
        // Moves the caret to the start so a long value shows its beginning rather than its end.
        backupFileName.setCaretPosition(0);

        backupDirectory.setText(new File(installationPath + "Backups").toString());
        backupDirectory.setCaretPosition(0);
    }

    public void backupDatabase()
    {
        Log.debug("DBBackupPanel.backupDatabase");

        // Built from both fields exactly as typed. An empty file name makes the destination the
        // directory itself.
        File backupDestination = new File(backupDirectory.getText() + File.separator + backupFileName.getText());

        if (backupDestination.exists())
        {
            Object[] Options =
            {
                "Replace", "Cancel"
            };

            // "Replace" is option index 0 and so maps to YES_OPTION. Choosing Cancel returns 1 and
            // closing the dialog returns CLOSED_OPTION; both take the cancel branch.
            int answer = JOptionPane.showOptionDialog(this, "<html>A backup file with this name already exists<br>Do you want to replace it or cancel the backup?</html>", "Backup name already exists?", JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, Options,
                Options[0]);

            if (answer != JOptionPane.YES_OPTION) 
            {
                JOptionPane.showMessageDialog(this, "Database backup cancelled");
                return;
            }
        }
        else
        {
            // mkdir creates only the last path level, so the parent directory must already exist
            // for this folder to be made here.
            backupDestination.mkdir();
        }

        try
        {
            // Uses the shared connection from DBConnection. The procedure writes a copy of the
            // open database into the directory passed as its single parameter.
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(
                "CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)");
            // The canonical path resolves relative and redundant parts before the path reaches the
            // database. It can throw IOException, which the catch below handles.
            ps.setString(1, backupDestination.getCanonicalPath());
            ps.execute();
            ps.close();
            
            JOptionPane.showMessageDialog(this, "<html>Database backup successful</html>");
        }
        catch (Exception e)
        {
            // Any failure, from resolving the path or from the SQL call, is logged and reported to
            // the user only with a generic message.
            Log.debug("DBBackupPanel.backupDatabase..exception =" + e);
            e.printStackTrace();
            
            JOptionPane.showMessageDialog(this, "<html>An error has occurred<br>Database backup unsuccessful</html>");
        }
    }

    private void browseForBackupDirectory()
    {
        Log.debug("DBBackupPanel.browseForBackupDirectory");
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The chooser opens at whatever the directory field currently holds.
        fileChooser.setCurrentDirectory(new File(backupDirectory.getText()));
        
        int rc = fileChooser.showOpenDialog(this);
        
        // On cancel or error the field keeps its previous value. The file name field is never
        // changed here.
        if (rc == JFileChooser.APPROVE_OPTION)
        {
            backupDirectory.setText(fileChooser.getSelectedFile().toString());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of
     * this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()//GEN-BEGIN:initComponents
    {

        Label1 = new javax.swing.JLabel();
        backupDirectory = new javax.swing.JTextField();
        Label2 = new javax.swing.JLabel();
        backupFileName = new javax.swing.JTextField();
        backupBrowseBtn = new javax.swing.JButton();

        Label1.setText("Backup Directory");
        Label2.setText("File Name");
        backupBrowseBtn.setFont(new java.awt.Font("Arial", 0, 12));
        backupBrowseBtn.setText("Browse...");
        backupBrowseBtn.setToolTipText("Browse for the directory location for backups");
        // The button forwards to backupBrowseBtnActionPerformed, which calls
        // browseForBackupDirectory.
        backupBrowseBtn.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    backupBrowseBtnActionPerformed(evt);
                }
            });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Two rows share one layout: labels are fixed at 96 wide and fields at 577 wide. The
        // browse button sits on the first row after a gap that stretches with the panel width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(Label1, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(backupDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, 577, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 26, Short.MAX_VALUE)
                        .addComponent(backupBrowseBtn))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(Label2, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(backupFileName, javax.swing.GroupLayout.PREFERRED_SIZE, 577, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(Label1)
                    .addComponent(backupDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(backupBrowseBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(Label2)
                    .addComponent(backupFileName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Kept as a one-line bridge from the button's listener to browseForBackupDirectory.
     */
    private void backupBrowseBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_backupBrowseBtnActionPerformed
    {//GEN-HEADEREND:event_backupBrowseBtnActionPerformed
        browseForBackupDirectory();
    }//GEN-LAST:event_backupBrowseBtnActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JLabel Label1;
    public javax.swing.JLabel Label2;
    public javax.swing.JButton backupBrowseBtn;
    /**
     * Read by backupDatabase and browseForBackupDirectory, and written by showPanel and the
     * chooser. Its text is the backup's parent folder.
     */
    public javax.swing.JTextField backupDirectory;
    public javax.swing.JTextField backupFileName;
    // End of variables declaration//GEN-END:variables

}
