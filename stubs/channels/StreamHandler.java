// Stand-in for Flutter's EventChannel.StreamHandler: told when the Dart side listens and cancels.
package channels;

public interface StreamHandler {
    void onListen(Object arguments, EventSink sink);

    void onCancel(Object arguments);
}
