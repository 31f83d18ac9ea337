// Stand-in for the streaming library's client connection: a TCP connect to the URL's host:port, reported through the checker.
package pipeline;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import tasks.MultiWrapper;

public class TcpClient {
    public final MultiWrapper config;
    private final int defaultPort;
    private volatile Socket socket;

    public TcpClient(MultiWrapper config, int defaultPort) {
        this.config = config;
        this.defaultPort = defaultPort;
    }

    /** Reports the start at once; success or failure comes from a connect thread (5 s timeout). */
    public void connect(String url) {
        config.onConnectionStarted(url);
        new Thread(() -> {
            Socket s = new Socket();
            socket = s;
            try {
                URI uri = URI.create(url);
                s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? defaultPort : uri.getPort()), 5000);
                config.onConnectionSuccess();
            } catch (Exception e) {
                Log.w("TcpClient", "connect failed", e);
                config.onConnectionFailed(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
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
        config.onDisconnect();
    }
}
