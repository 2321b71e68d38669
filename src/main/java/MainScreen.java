/*
 * Shows a form with a request field, a reply item and Send and Exit commands, and handles its own
 * commands. Send passes the field's text to an HttpRequestTask, shows a waiting text and starts a
 * thread on this object. That thread polls the task until it is idle, then shows the task's reply.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The MIDlet's screen: a request to send to the game server, and its reply.
 */
public class MainScreen extends Form implements CommandListener, Runnable {

    Midlet midlet;
    HttpRequestTask task = new HttpRequestTask();
    TextField requestField = new TextField("Request", "", 256, TextField.ANY);
    StringItem responseItem = new StringItem("Reply", "");
    Command sendCommand = new Command("Send", Command.OK, 1);
    Command exitCommand = new Command("Exit", Command.EXIT, 2);

    public MainScreen(Midlet midlet) {
        super("Request");
        this.midlet = midlet;
        append(requestField);
        append(responseItem);
        addCommand(sendCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand)
            midlet.notifyDestroyed();
        else if (command == sendCommand && task.isIdle()) {
            task.sendRequest(requestField.getString());
            // This is set before the thread starts, so the screen never shows an old reply while
            // the new request is pending.
            responseItem.setText("Waiting...");
            new Thread(this).start();
        }
    }

    /**
     * Shows the reply once the request has ended.
     */
    public void run() {
        try {
            while (!task.isIdle())
                Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        // A responseData of "~" is shown as a failure, not as reply text.
        if ("~".equals(task.responseData))
            responseItem.setText("Request failed");
        else
            responseItem.setText(task.responseData);
    }
}
