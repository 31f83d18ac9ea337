/*
 * A callback that receives the framework's answer for one key event.
 */
package webview.channel;

/** Told whether the framework handled a key event. */
public interface KeyEventResponse {
    void complete(boolean handled);
}
