/*
 * Interface with a single method that receives an event map.
 */
package listeners;

import java.util.Map;

/** Receives a session's events (state and error maps). */
public interface CameraListener {
    void send(Map event);
}
