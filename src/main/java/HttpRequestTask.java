/*
 * Posts one string to a server on a background thread and keeps the reply for later polling.
 * sendRequest starts a thread that runs postRequest, which stores the reply or "~" on any
 * exception. Clearing worker afterwards is what makes isIdle report completion.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpRequestTask implements Runnable {

    Thread worker;
    String requestData;
    String responseData = null;
    private String emptyString = new String();

    private HttpConnection connection = null;
    private DataOutputStream outputStream = null;
    private DataInputStream inputStream = null;

    /**
     * responseData is not reset here, so it keeps the previous reply until this request finishes.
     */
    public final void sendRequest(final String data) {
        requestData = data;
        worker = new Thread(this);
        worker.start();
    }

    /**
     * True when no request is under way.
     */
    public final boolean isIdle() {
        if (worker == null)
            return true;
        return false;
    }

    public void run() {
        postRequest();
        // Cleared only after postRequest returns, finally block included, so the connection is
        // already closed when isIdle turns true.
        worker = null;
    }

    void postRequest() {
        try {
            // Sent through the WAP gateway; the target host goes in X-Online-Host
            connection = (HttpConnection) Connector.open("http://10.0.0.172/kartrider");
            connection.setRequestProperty("X-Online-Host", "www.gameserver.example");
            connection.setRequestMethod(HttpConnection.POST);
            outputStream = connection.openDataOutputStream();
            // writeUTF sends a two-byte length followed by modified UTF-8, and readUTF expects the
            // reply in that same framing.
            outputStream.writeUTF(requestData);
            inputStream = new DataInputStream(connection.openInputStream());
            if (inputStream != null)
                responseData = inputStream.readUTF();
        } catch (Exception e) {
            // "~" marks a failed request
            responseData = "~";
        } finally {
            closeConnection();
        }
    }

    /**
     * Each field is nulled after closing, so a second call skips it; an exception from one close
     * skips those after it.
     */
    void closeConnection() {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
