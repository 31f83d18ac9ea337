// Stand-in for Flutter's FlutterPlugin: attached to and detached from an engine.
package plugins;

public interface Plugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
