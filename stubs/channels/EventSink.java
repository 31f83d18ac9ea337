// Stand-in for Flutter's EventChannel.EventSink: receives each event for the Dart side.
package channels;

public interface EventSink {
    void send(Object event);
}
