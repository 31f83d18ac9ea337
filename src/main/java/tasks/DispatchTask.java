/*
 * A Runnable that hands its value, as a Map, to the plugin's dispatch method.
 */
package tasks;

import app.stream.LivestreamPublisherPlugin;

import java.util.Map;

/** Kind 4 delivers an event map to the plug-in once it runs on the main looper. */
public final class DispatchTask implements Runnable {
    public final int kind;
    /**
     * Must be a LivestreamPublisherPlugin, and value must be a Map; otherwise run throws
     * ClassCastException.
     */
    public final Object target;
    public final Object value;

    public DispatchTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        ((LivestreamPublisherPlugin) this.target).dispatch((Map) this.value);
    }
}
