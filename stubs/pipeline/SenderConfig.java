// Stand-in for the streaming library's RTMP commands manager: the codecs the sender announces.
package pipeline;

import codec.VideoCodec;
import codecs.AudioCodec;

public class SenderConfig {
    public AudioCodec audioCodec = AudioCodec.AAC;
    public VideoCodec videoCodec = VideoCodec.H264;
}
