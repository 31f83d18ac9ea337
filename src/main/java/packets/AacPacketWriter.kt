/*
 * Turns AAC frames into MPEG-TS packets on the audio PID. Each frame is wrapped in a 7-byte ADTS
 * header built from sampleRate and channels, placed in a PES with a 90 kHz PTS, split into TS
 * packets, and grouped for the callback, never marked as key. Constructing the writer also sets
 * the sink's audio stream type.
 */
package packets

import frames.MediaFrame

import sink.PacketSink

import stream.MediaPacket
import stream.PacketType

/** AAC frames as ADTS in PES stream 0xC0 on the audio PID. */
class AacPacketWriter(private val maxPacketSize: Int, private val sink: PacketSink) : PacketWriter {
    @JvmField var sampleRate = 44100
    @JvmField var channels = 2

    init {
        // Runs on construction, so the sink's audio stream type is set as soon as the writer
        // exists.
        sink.audioStreamType = 0x0F
    }

    override suspend fun createAndSendPacket(frame: MediaFrame, callback: suspend (List<MediaPacket>) -> Unit) {
        // The ADTS frame length includes the 7 header bytes; a 1000-byte frame gives 1007.
        val length = frame.data.size + 7
        // An unlisted rate falls back to index 4, the index of 44100.
        val index = RATES.indexOf(sampleRate).takeIf { it >= 0 } ?: 4
        // AAC LC, no CRC.
        val adts = byteArrayOf(
            0xFF.toByte(), 0xF1.toByte(), (0x40 or (index shl 2) or (channels shr 2)).toByte(),
            (((channels and 3) shl 6) or (length shr 11)).toByte(), (length shr 3).toByte(),
            (((length and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte(),
        )
        // Microseconds to 90 kHz ticks, as for video: 1,000,000 µs gives 90000.
        val pts = frame.info.presentationTimeUs * 90 / 1000
        val packets = sink.packetize(PacketSink.AUDIO_PID, sink.pes(0xC0, pts, adts + frame.data, true))
        // Audio groups are never flagged as key.
        callback(sink.group(packets, maxPacketSize / 188, PacketType.AUDIO, false))
    }

    private companion object {
        val RATES = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
    }
}
