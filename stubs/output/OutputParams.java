// Stand-in for the streaming library's RTSP commands manager: the stream's audio settings and parameter sets.
package output;

import java.nio.ByteBuffer;

public class OutputParams {
    public boolean stereo;
    public int sampleRate;
    public ByteBuffer sps;
    public ByteBuffer pps;
    public ByteBuffer vps;
}
