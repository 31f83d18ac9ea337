/*
 * Tracks whether Dart listens on the events channel by storing the sink on the plug-in. The
 * handler casts target to LivestreamPublisherPlugin whatever its kind.
 */
package handlers;

import app.stream.LivestreamPublisherPlugin;

import channels.EventSink;
import channels.StreamHandler;

/** Kind 12 hands the events channel's sink to the live-stream plug-in while Dart listens. */
public final class EventHandler implements StreamHandler {
    public final int kind;
    public final Object target;

    public EventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onListen(Object arguments, EventSink sink) {
        ((LivestreamPublisherPlugin) this.target).sink = sink;
    }

    @Override
    public void onCancel(Object arguments) {
        ((LivestreamPublisherPlugin) this.target).sink = null;
    }
}
