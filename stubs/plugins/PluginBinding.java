// Stand-in for Flutter's FlutterPluginBinding: what the engine hands a plug-in.
package plugins;

import android.content.Context;

import channels.BinaryMessenger;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class PluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;
    public final FlutterRenderer renderer;

    public PluginBinding(Context applicationContext, BinaryMessenger binaryMessenger, FlutterRenderer renderer) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
        this.renderer = renderer;
    }
}
