// Stand-in for Flutter's BasicMessageChannel: a named channel on a messenger with its message codec.
package messaging;

import channels.BinaryMessenger;

public class MessageChannel {
    public final String name;

    public MessageChannel(BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        // The messenger, codec and task queue are dropped, while Flutter's BasicMessageChannel
        // keeps them to send and receive messages.
        this.name = name;
    }
}
