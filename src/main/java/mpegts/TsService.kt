/*
 * Turns encoded video frames into MPEG-TS packets. A key frame gets the stored parameter sets
 * prepended, each with a start code. The frame time is converted to a 90 kHz PTS, the PES is split
 * into TS packets on the video PID, and the packets are grouped for the callback.
 */
package mpegts

import android.media.MediaCodec

import frames.MediaFrame

import java.nio.ByteBuffer

import packets.PacketWriter

import sink.PacketSink

import stream.MediaPacket
import stream.PacketType

/** The video track: PES 0xE0 on the video PID, parameter sets before each key frame. */
class TsService(private val maxPacketSize: Int, private val sink: PacketSink) : PacketWriter {
    /**
     * 0x1B matches CodecMapper's value for H264.
     */
    @JvmField var codec = 0x1B
    @JvmField var sps: ByteArray? = null
    @JvmField var pps: ByteArray? = null
    @JvmField var vps: ByteArray? = null

    override suspend fun createAndSendPacket(frame: MediaFrame, callback: suspend (List<MediaPacket>) -> Unit) {
        // The key-frame flag decides both whether parameter sets are prepended and the key marker
        // passed to group.
        val isKey = frame.info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0
        var data = frame.data
        if (isKey) {
            // Builds start code + set for each non-null set, in the order VPS, SPS, PPS; with a
            // 4-byte SPS and a 2-byte PPS, 14 bytes precede the frame.
            data = listOfNotNull(vps, sps, pps).fold(ByteArray(0)) { a, nal -> a + START_CODE + nal } + data
        }
        // Microseconds to 90 kHz ticks: 1,000,000 µs gives 90000; the multiplication runs before
        // the division, so precision is kept.
        val pts = frame.info.presentationTimeUs * 90 / 1000
        val packets = sink.packetize(PacketSink.VIDEO_PID, sink.pes(0xE0, pts, data, false), pts)
        // Groups 7 TS packets per datagram when maxPacketSize is 1316.
        callback(sink.group(packets, maxPacketSize / 188, PacketType.VIDEO, isKey))
    }

    companion object {
        private val START_CODE = byteArrayOf(0, 0, 0, 1)

        /** The bytes after a leading 3- or 4-byte start code; the buffer does not move. */
        @JvmStatic
        fun toNalBytes(buffer: ByteBuffer): ByteArray {
            // Reads through a duplicate so the caller's position stays unchanged.
            val b = buffer.duplicate()
            val p = b.position()
            // Needs at least four bytes; shorter buffers, or ones not starting 0,0, are returned
            // whole.
            if (b.remaining() >= 4 && b.get(p).toInt() == 0 && b.get(p + 1).toInt() == 0) {
                // Skips 0,0,1 (three bytes) or 0,0,0,1 (four bytes); [0,0,1,a,b] gives [a,b].
                if (b.get(p + 2).toInt() == 1) b.position(p + 3)
                else if (b.get(p + 2).toInt() == 0 && b.get(p + 3).toInt() == 1) b.position(p + 4)
            }
            return ByteArray(b.remaining()).also { b.get(it) }
        }
    }
}
