/*
 * Checks that a database started in server mode is shared with a second program running in client
 * mode. The test moves from the fresh standalone database to server mode, connects, and adds a
 * Farrier person type. It then runs this class's main in a child Java process, which connects as a
 * client, prints what it sees and adds Vet. The parent reads Vet back over its own open
 * connection, and its final disconnect must stop the server.
 */
package com.welmemex.horseman;

import static org.junit.jupiter.api.Assertions.*;

import com.welmemex.utilities.DBConnection;
import com.welmemex.utilities.LGSConfig;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class NetworkModeTest {

    @Test
    void serverModeAndClientModeProgramSeeTheSameRows() throws Exception {
        TestSupport.freshDatabase();
        // Closes the standalone connection that freshDatabase opened, so the connect below starts
        // from the server-mode settings.
        DBConnection.disconnect();
        LGSConfig.setDBname("HorseManNet");
        LGSConfig.setDBmode("server");
        DBConnection.getDBConfig();
        DBConnection.connect(); // starts the network server and creates the database through it
        try {
            assertEquals("jdbc:derby://localhost:1527/Data/HorseManNet", DBConnection.getURL());
            PersonType farrier = new PersonType();
            farrier.setPersonTypeName("Farrier");
            farrier.insert();

            File folder = Files.createTempDirectory("client").toFile();
            // The child uses the same Java executable and class path and runs headless. It starts
            // in an empty temporary folder, so any database it made locally would appear there.
            Process client = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                    NetworkModeTest.class.getName()).directory(folder).redirectErrorStream(true).start();
            // Output is read to the end before waitFor, so the child cannot stall on a full pipe.
            // Errors are merged in so they show in assertion messages.
            String out = new String(client.getInputStream().readAllBytes());
            assertEquals(0, client.waitFor(), out);
            assertTrue(out.contains("client sees 1 Farrier"), out);
            assertFalse(new File(folder, "Data").exists(), out); // it started no server of its own

            // the client's exit left the database open for this program
            ResultSet rs = DBConnection.getConnection().createStatement()
                    .executeQuery("SELECT PersonTypeName FROM PersonType ORDER BY PersonTypeName");
            // Ordered by name, the rows are Farrier then Vet, so the second row is the one the
            // child inserted.
            assertTrue(rs.next() && rs.next());
            assertEquals("Vet", rs.getString(1));
        } finally {
            // Runs even when an assertion fails, so the server on port 1527 does not outlive the
            // test.
            DBConnection.disconnect();
        }
        assertThrows(Exception.class, () -> new Socket("localhost", 1527).close()); // the server is down
        TestSupport.freshDatabase(); // standalone works again for the next tests
    }

    /** The second program, in client mode: prints the person types it sees, adds one and exits. */
    public static void main(String[] args) {
        LGSConfig.setDBname("HorseManNet");
        LGSConfig.setDBuser("user");
        LGSConfig.setDBpassword("none");
        LGSConfig.setDBmode("client");
        LGSConfig.setDBhost("localhost");
        LGSConfig.setDBdrive("");
        LGSConfig.setDBdir("");
        DBConnection.getDBConfig();
        DBConnection.connect();
        PersonTypeList types = new PersonTypeList(false);
        // Prints a line such as "client sees 1 Farrier", which the parent test looks for.
        System.out.println(DBConnection.getDBMode() + " sees " + types.getCounter() + " " + types.getFirstName());
        PersonType vet = new PersonType();
        vet.setPersonTypeName("Vet");
        vet.insert();
        DBConnection.disconnect();
    }
}
