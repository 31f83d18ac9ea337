// Stand-in for the streaming library's SRT commands manager: codecs and packet size.
package providers;

import codec.VideoCodec;
import codecs.AudioCodec;

public class TrackParams {
    /** The codec new senders start with: the stand-in's setting for the library's setAudioCodec. */
    public static AudioCodec defaultAudioCodec = AudioCodec.AAC;
    public AudioCodec audioCodec = defaultAudioCodec;
    public VideoCodec videoCodec = VideoCodec.H264;
    public int maxPacketSize = 1500;
}
