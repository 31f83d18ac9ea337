/*
 * Wraps each encoded frame in a control header with a length run, puts it in a bounded PES packet
 * on the audio PID with a 90 kHz PTS, and passes the resulting TS packets to the callback in
 * groups of up to maxPacketSize / 188 packets.
 */
package packets

import frames.MediaFrame

import sink.PacketSink

import stream.MediaPacket
import stream.PacketType

/** Opus frames behind a control header (0x7FE0 and the size) in PES stream 0xBD. */
class OpusPacketWriter(private val maxPacketSize: Int, private val sink: PacketSink) : PacketWriter {
    /**
     * Sets the PMT audio stream type at construction, so every table the sink builds afterwards
     * carries it.
     */
    init {
        sink.audioStreamType = 0x06
    }

    override suspend fun createAndSendPacket(frame: MediaFrame, callback: suspend (List<MediaPacket>) -> Unit) {
        val size = frame.data.size
        // A 600-byte frame gives 7F E0, two 0xFF bytes (600 / 255) and 90 (600 % 255); a multiple
        // such as 510 ends in a 0 byte.
        val header = byteArrayOf(0x7F, 0xE0.toByte()) + ByteArray(size / 255) { 0xFF.toByte() } + byteArrayOf((size % 255).toByte())
        val pts = frame.info.presentationTimeUs * 90 / 1000
        val packets = sink.packetize(PacketSink.AUDIO_PID, sink.pes(0xBD, pts, header + frame.data, true))
        callback(sink.group(packets, maxPacketSize / 188, PacketType.AUDIO, false))
    }
}
