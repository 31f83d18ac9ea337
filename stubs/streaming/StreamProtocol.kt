// Stand-in for the streaming library's stream protocol enum.
package streaming

enum class StreamProtocol { RTMP, RTSP, SRT, UDP }
