// Stand-in for the streaming library's video encoder: prepares, produces no frames.
package encoders;

import camera.FrameTimer;

import recording.SourceType;

public class VideoEncoder {
    public final FrameTimer frameTimer = new FrameTimer();
    public int fps;

    /** Keeps the frame rate; false for a non-positive size or bitrate. */
    public boolean prepare(int width, int height, int fps, int bitrate, int rotation, int iFrameInterval,
            SourceType sourceType, int profile, int level) {
        this.fps = fps;
        return width > 0 && height > 0 && bitrate > 0;
    }
}
