/*
 * Maps each VideoCodec constant to an MPEG-TS stream type number.
 */
package mapping

import codec.VideoCodec

object CodecMapper {
    /** The MPEG-TS stream_type of a video codec. */
    @JvmStatic
    fun toTsCodec(codec: VideoCodec): Int = when (codec) {
        VideoCodec.H264 -> 0x1B
        VideoCodec.H265 -> 0x24
        VideoCodec.AV1 -> 0x06
    }
}
