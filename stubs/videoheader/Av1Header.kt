// Stand-in for the streaming library's AV1 RTMP video header.
package videoheader

class Av1Header {
    var sequenceHeader: ByteArray? = null
}
