// Stand-in for the streaming library's Opus RTMP audio encoder.
package audioencoders;

import encoding.AudioEncoder;

public class OpusEncoder extends AudioEncoder {
    public int sampleRate;
    public boolean stereo;
}
