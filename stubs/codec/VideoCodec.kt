// Stand-in for the streaming library's video codec enum.
package codec

enum class VideoCodec { H264, H265, AV1 }
