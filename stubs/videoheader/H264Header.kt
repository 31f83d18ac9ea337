// Stand-in for the streaming library's H.264 RTMP video header.
package videoheader

import java.nio.ByteBuffer

class H264Header {
    var sps: ByteArray? = null
    var pps: ByteArray? = null

    companion object {
        /** A slice after the start code (detected when offset < 0); the buffer does not move. */
        @JvmStatic
        fun stripStartCode(offset: Int, buffer: ByteBuffer): ByteBuffer {
            val b = buffer.duplicate()
            val p = b.position()
            val skip = when {
                offset >= 0 -> offset
                b.remaining() >= 3 && b.get(p).toInt() == 0 && b.get(p + 1).toInt() == 0 && b.get(p + 2).toInt() == 1 -> 3
                b.remaining() >= 4 && b.get(p).toInt() == 0 && b.get(p + 1).toInt() == 0 &&
                    b.get(p + 2).toInt() == 0 && b.get(p + 3).toInt() == 1 -> 4
                else -> 0
            }
            b.position(p + skip)
            return b.slice()
        }
    }
}
