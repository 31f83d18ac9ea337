// Stand-in for the streaming library's client connection: a TCP connect to the URL's host:port, reported through the checker (its start and failure as the client's DeferredAction cases, on the main thread).
package pipeline;

import android.util.Log;

import app.media.DeferredAction;

import helpers.ConnectionHelpers;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import tasks.MultiWrapper;

public class TcpClient {
    public final MultiWrapper connectChecker;
    private final int defaultPort;
    private final int startedAction;
    private final int failedAction;
    private volatile Socket socket;

    /** This client's DeferredAction cases for start and failure; a negative start case reports directly. */
    public TcpClient(MultiWrapper connectChecker, int defaultPort, int startedAction, int failedAction) {
        this.connectChecker = connectChecker;
        this.defaultPort = defaultPort;
        this.startedAction = startedAction;
        this.failedAction = failedAction;
    }

    /** Reports the start; success or failure comes from a connect thread (5 s timeout). */
    public void connect(String url) {
        if (startedAction < 0) {
            connectChecker.onConnectionStarted(url);
        } else {
            ConnectionHelpers.runOnMain(new DeferredAction(startedAction, this, url));
        }
        new Thread(() -> {
            Socket s = new Socket();
            socket = s;
            try {
                URI uri = URI.create(url);
                s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? defaultPort : uri.getPort()), 5000);
                // Success here means only that the TCP socket opened; the streaming library's
                // clients report success after their protocol handshake, such as the RTMP publish.
                connectChecker.onConnectionSuccess();
            } catch (Exception e) {
                Log.w("TcpClient", "connect failed", e);
                ConnectionHelpers.runOnMain(new DeferredAction(failedAction, this, e));
            }
        }).start();
    }

    /** Closes the connection, if any, and reports the disconnect. */
    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
        connectChecker.onDisconnect();
    }
}
