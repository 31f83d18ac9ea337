// Stand-in for the streaming library's H.265 RTMP video header.
package videoheader

import java.nio.ByteBuffer

class H265Header {
    var sps: ByteArray? = null
    var pps: ByteArray? = null
    var vps: ByteArray? = null

    companion object {
        @JvmStatic
        fun stripStartCode(offset: Int, buffer: ByteBuffer): ByteBuffer = H264Header.stripStartCode(offset, buffer)
    }
}
