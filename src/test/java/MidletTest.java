/*
 * These integration tests start the echo server in stubs/GameServer.java in a child JVM and set
 * the HTTP proxy properties to its port. They then boot MicroEmulator headless and drive
 * MainScreen directly through its fields. start waits until the MIDlet displays a MainScreen. send
 * presses Send and waits until the reply leaves the waiting text. One server serves every test and
 * is stopped after the last one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the MIDlet on MicroEmulator's headless device against the stand-in server.
 */
public class MidletTest {

    static Process server;

    @BeforeClass
    public static void startServerAndDevice() throws Exception {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8080");
        String java = System.getProperty("java.home") + "/bin/java";
        // The server source file is run with the java launcher, on the same port that
        // http.proxyPort names.
        server = new ProcessBuilder(java, "stubs/GameServer.java", "8080").start();
        // This blocks until the server prints its first line, which it does only after it starts
        // listening, so no request is sent too early.
        server.getInputStream().read();
        org.microemu.app.Headless.main(new String[0]);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    static MainScreen start(Midlet midlet) throws Exception {
        midlet.startApp();
        // The MIDlet may set its screen after startApp returns, so this polls every 50 ms. The
        // test timeout bounds the wait.
        while (!(Display.getDisplay(midlet).getCurrent() instanceof MainScreen))
            Thread.sleep(50);
        return (MainScreen) Display.getDisplay(midlet).getCurrent();
    }

    static String send(MainScreen screen, String text) throws Exception {
        screen.requestField.setString(text);
        screen.commandAction(screen.sendCommand, screen);
        // This relies on commandAction setting "Waiting..." before it returns. A reply that is
        // itself "Waiting..." would keep this loop running until the timeout.
        while ("Waiting...".equals(screen.responseItem.getText()))
            Thread.sleep(50);
        return screen.responseItem.getText();
    }

    @Test(timeout = 20000)
    public void resumeKeepsTheScreenAndItsText() throws Exception {
        Midlet midlet = new Midlet();
        MainScreen screen = start(midlet);
        screen.requestField.setString("kept");
        // A second startApp acts as a resume and must keep the same screen instance and its typed
        // text.
        midlet.startApp();
        assertSame(screen, Display.getDisplay(midlet).getCurrent());
        assertEquals("kept", screen.requestField.getString());
    }

    @Test(timeout = 20000)
    public void sendShowsEachReply() throws Exception {
        MainScreen screen = start(new Midlet());
        assertEquals("first", send(screen, "first"));
        // A second request can only be sent once the task is idle again after the first.
        assertEquals("second", send(screen, "second"));
    }

    @Test(timeout = 20000)
    public void sendShowsAFailedRequest() throws Exception {
        MainScreen screen = start(new Midlet());
        // No server is started on 8081, so this request is expected to fail. System properties are
        // shared by the whole JVM, so the finally block restores 8080 for the other tests.
        System.setProperty("http.proxyPort", "8081");
        try {
            assertEquals("Request failed", send(screen, "lost"));
        } finally {
            System.setProperty("http.proxyPort", "8080");
        }
    }
}
