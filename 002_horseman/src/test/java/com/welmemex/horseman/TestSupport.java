package com.welmemex.horseman;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.LGSConfig;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Test helpers: a fresh embedded database, and answers to the program's dialogs. */
public class TestSupport {

    /** Messages of the dialogs answered so far, as plain text. */
    public static final List<String> dialogs = new ArrayList<>();
    private static int answer = JOptionPane.YES_OPTION;
    private static Timer answering;
    private static int databases = 0;

    /**
     * Disconnects any database and connects, as the start does, to a new one (standalone mode)
     * under a temporary derby.system.home, then loads the settings and creates the tables.
     * Returns the database's folder.
     */
    public static File freshDatabase() throws Exception {
        DBConnection.disconnect();
        if (System.getProperty("derby.system.home") == null) {
            System.setProperty("derby.system.home", Files.createTempDirectory("horseman").toString());
        }
        LGSConfig.setDBname("HorseMan" + ++databases);
        LGSConfig.setDBuser("user");
        LGSConfig.setDBpassword("none");
        LGSConfig.setDBmode("standalone");
        LGSConfig.setDBhost("localhost");
        LGSConfig.setDBdrive("");
        LGSConfig.setDBdir("");
        DBConnection.getDBConfig();
        DBConnection.connect();
        new Settings();
        HorseManGUI.createTables();
        return new File(System.getProperty("derby.system.home"), DBConnection.getDBLocation() + LGSConfig.getDBname());
    }

    /**
     * From now on every dialog that the program shows is answered with option (for example
     * JOptionPane.YES_OPTION), and its message is added to dialogs.
     */
    public static void answerDialogs(int option) {
        answer = option;
        if (answering == null) {
            answering = new Timer(50, e -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = find(((JDialog) w).getContentPane());
                        if (pane != null) {
                            dialogs.add(text(pane.getMessage()));
                            pane.setValue(answer);
                            w.dispose();
                        }
                    }
                }
            });
            answering.start();
        }
    }

    private static JOptionPane find(java.awt.Container c) {
        if (c instanceof JOptionPane) return (JOptionPane) c;
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof java.awt.Container) {
                JOptionPane pane = find((java.awt.Container) child);
                if (pane != null) return pane;
            }
        }
        return null;
    }

    private static String text(Object message) {
        if (message instanceof javax.swing.JScrollPane) {
            message = ((javax.swing.JScrollPane) message).getViewport().getView();
        }
        String text = message instanceof JLabel ? ((JLabel) message).getText() : String.valueOf(message);
        return text.replaceAll("<[^>]*>", " ").trim();
    }

    /** Runs action on the event thread and waits for it, as a user's click would run. */
    public static void onEventThread(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }
}
