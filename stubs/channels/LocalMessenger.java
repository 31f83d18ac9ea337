// Stand-in for the Flutter engine's messenger: a plain in-process map from channel name to handler.
package channels;

import java.util.HashMap;
import java.util.Map;

public class LocalMessenger implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }
}
