// Stand-in for the streaming library's frame type enum.
package frames

enum class FrameType { VIDEO, AUDIO }
