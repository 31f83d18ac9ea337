// Stand-in for the streaming library's RTMP audio settings.
package pipeline;

public class AudioParams {
    public int sampleRate;
    public boolean stereo;
}
