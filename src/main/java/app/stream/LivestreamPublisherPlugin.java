/*
 * Bridges a live-stream publisher to the engine through one method channel and one event channel,
 * both opened on the engine's binary messenger when the plugin is attached. On attach, the plugin
 * stores the application context and renderer. It then gives the method channel a CallHandler and
 * the event channel an EventHandler, and both handlers receive this plugin. On detach, it releases
 * any session, removes both channel handlers and nulls every reference, so nothing stays tied to
 * the old engine. dispatch passes event maps to the current sink, moving onto the main looper
 * first when called from another thread.
 */
package app.stream;

import kotlin.jvm.internal.Intrinsics;

import plugins.Plugin;
import plugins.PluginBinding;

import channels.BinaryMessenger;
import channels.EventChannel;
import channels.EventSink;
import channels.MethodChannel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import tasks.DispatchTask;

import calls.CallHandler;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import handlers.EventHandler;

import java.util.Map;

public final class LivestreamPublisherPlugin implements Plugin {

    public EventChannel eventChannel;

    public MethodChannel methodChannel;

    public FlutterRenderer renderer;

    public StreamSession session;

    public Context context;

    public EventSink sink;

    /**
     * Bound to the main looper, so work posted here runs on the main thread whatever thread posts
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAttachedToEngine(PluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.context = binding.applicationContext;
        this.renderer = binding.renderer;
        BinaryMessenger messenger = binding.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger, "getBinaryMessenger(...)");
        MethodChannel methodChannel = new MethodChannel(messenger, "tt/livestream_publisher");
        methodChannel.setMethodCallHandler(new CallHandler(28, this));
        this.methodChannel = methodChannel;
        EventChannel eventChannel = new EventChannel(messenger, "tt/livestream_publisher/events");
        eventChannel.setStreamHandler(new EventHandler(12, this));
        this.eventChannel = eventChannel;
    }

    @Override
    public final void onDetachedFromEngine(PluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The session is released before its reference is dropped, so its resources are freed and
        // not merely orphaned.
        StreamSession streamSession = this.session;
        if (streamSession != null) {
            streamSession.release();
        }
        this.session = null;
        MethodChannel methodChannel = this.methodChannel;
        if (methodChannel != null) {
            // Removing the handlers stops calls and stream subscriptions from reaching this plugin
            // after detach.
            methodChannel.setMethodCallHandler(null);
        }
        EventChannel eventChannel = this.eventChannel;
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
        }
        this.methodChannel = null;
        this.eventChannel = null;
        this.sink = null;
        this.renderer = null;
        this.context = null;
    }

    // Events must reach the sink on the main thread
    public final void dispatch(Map map) {
        // Already on the main thread, so the map is sent at once; with a null sink the event is
        // dropped without error.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            EventSink eventSink = this.sink;
            if (eventSink != null) {
                eventSink.send(map);
            }
            return;
        }
        // Off the main thread, the map goes into a DispatchTask posted to the main-looper handler,
        // and this call returns before that task runs.
        DispatchTask dispatchTask = new DispatchTask(4, this, map);
        this.handler.post(dispatchTask);
    }
}
