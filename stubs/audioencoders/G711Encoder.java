// Stand-in for the streaming library's G.711 RTMP audio encoder.
package audioencoders;

import encoding.AudioEncoder;

import sampling.SampleSize;

public class G711Encoder extends AudioEncoder {
    public SampleSize sampleSize;
}
