// Stand-in for the streaming library's RTMP sender: counts the frames it is given.
package pipeline;

import encoding.AudioEncoder;

import frames.MediaFrame;

import java.util.function.Supplier;

import tasks.MultiWrapper;

public class ServiceHolder {
    public final MultiWrapper connectChecker;
    public final SenderConfig manager = new SenderConfig();
    public AudioEncoder audioEncoder;
    public Object videoInfo;
    public Supplier<Object> provider;
    public long framesSent;

    public ServiceHolder(MultiWrapper connectChecker) {
        this.connectChecker = connectChecker;
    }

    public void sendFrame(MediaFrame frame) {
        framesSent++;
    }
}
