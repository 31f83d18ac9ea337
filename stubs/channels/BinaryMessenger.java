// Stand-in for Flutter's BinaryMessenger: channel handlers registered by name, held in process (no byte codec).
package channels;

public interface BinaryMessenger {
    /** A null handler removes the channel's handler. */
    void setMessageHandler(String channel, Object handler);

    /** The engine side's look-up of the handler that a channel delivers to. */
    Object getMessageHandler(String channel);
}
