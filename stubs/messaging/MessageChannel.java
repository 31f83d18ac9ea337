// Stand-in for Flutter's BasicMessageChannel: a named channel on a messenger with its message codec.
package messaging;

import channels.BinaryMessenger;

public class MessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final Object codec;

    public MessageChannel(BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }
}
