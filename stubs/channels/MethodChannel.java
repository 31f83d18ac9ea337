// Stand-in for Flutter's MethodChannel: registers its call handler on the messenger under its name; the codec is kept, not run.
package channels;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    public final Object codec;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardCallCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, Object codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // Flutter wraps the handler so calls are decoded with the codec; this stub stores the
        // handler itself.
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }
}
