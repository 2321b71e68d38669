/*
 * Builds one MainScreen on the first startApp and shows it; later calls after a pause reuse that
 * screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    private MainScreen mainScreen;
    
    protected void startApp() {
        if (mainScreen == null) {
            mainScreen = new MainScreen(this);
            Display.getDisplay(this).setCurrent(mainScreen);
        }
    }
    
    protected void pauseApp() {
    }
    
    protected void destroyApp(boolean forced) {
    }
}
