// Stand-in for Flutter's FlutterPluginBinding: what the engine hands a plug-in.
package plugins;

import android.content.Context;

import channels.BinaryMessenger;

import io.flutter.embedding.engine.renderer.l_2;

public final class PluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;
    public final l_2 renderer;

    public PluginBinding(Context applicationContext, BinaryMessenger binaryMessenger, l_2 renderer) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
        this.renderer = renderer;
    }
}
