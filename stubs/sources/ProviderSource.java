// Stand-in for the streaming library's RTSP sender: counts the frames it is given.
package sources;

import frames.MediaFrame;

import java.util.function.Supplier;

import tasks.MultiWrapper;

public class ProviderSource {
    public final MultiWrapper connectChecker;
    public Supplier<Object> provider;
    public long framesSent;

    public ProviderSource(MultiWrapper connectChecker) {
        this.connectChecker = connectChecker;
    }

    public void sendFrame(MediaFrame frame) {
        framesSent++;
    }
}
