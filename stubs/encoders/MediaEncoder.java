// Stand-in for the streaming library's microphone audio encoder: prepares, produces no frames.
package encoders;

public class MediaEncoder {
    /** False for a non-positive bitrate or sample rate. */
    public boolean prepareAudio(int bitrate, int sampleRate, boolean stereo) {
        return bitrate > 0 && sampleRate > 0;
    }
}
