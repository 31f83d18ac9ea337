// Stand-in for the streaming library's AAC RTMP audio encoder.
package audioencoders;

import encoding.AudioEncoder;

import sampling.SampleSize;

public class AacEncoder extends AudioEncoder {
    public int sampleRate;
    public boolean stereo;
    public SampleSize sampleSize;
}
