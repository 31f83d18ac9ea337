// Stand-in for the streaming library's encoded frame.
package frames

import android.media.MediaCodec

class MediaFrame(val data: ByteArray, val info: MediaCodec.BufferInfo, val type: FrameType)
