/*
 * Builds an MPEG-TS stream in steps: build emits PAT and PMT, pes wraps a payload with a PTS,
 * packetize cuts a payload into 188-byte packets and group joins packets into MediaPackets of at
 * most n packets each. Because of that limit, 7 packets with n = 3 become datagrams of 3, 3 and 1
 * packets, and an n below 1 counts as 1. The per-PID continuity counters and the psiSent flag are
 * the only state. So one instance must serve exactly one output stream, and the packets for a PID
 * must be cut in sending order.
 */
package sink

import mpegts.TsService

import stream.MediaPacket
import stream.PacketType

/** The MPEG-TS program: PSI tables, PES headers and 188-byte packets with their counters. */
class PacketSink {
    /**
     * Written into the PMT's audio entry on every build; a writer may set it before tables go out.
     */
    @JvmField var audioStreamType = 0x0F
    /**
     * The next continuity counter for each PID. It starts at 0 and wraps from 15 to 0.
     */
    private val counters = HashMap<Int, Int>()
    private var psiSent = false

    /** PAT and PMT on a key frame or when none was sent yet, else nothing. */
    fun build(isKey: Boolean, service: TsService, chunkSize: Int): List<MediaPacket> {
        // The first call always sends the tables, whatever isKey is; after that, only key frames
        // resend them.
        if (!isKey && psiSent) return emptyList()
        psiSent = true
        // PAT body: program number 1, then PMT_PID with its top three bits set.
        val pat = section(0x00, byteArrayOf(0, 1, (0xE0 or (PMT_PID shr 8)).toByte(), PMT_PID.toByte()))
        // PMT body: the PCR PID (the video PID) and an empty program info, then one entry each for
        // video and audio: stream type, PID and an empty descriptor list.
        val pmt = section(
            0x02,
            byteArrayOf(
                (0xE0 or (VIDEO_PID shr 8)).toByte(), VIDEO_PID.toByte(), 0xF0.toByte(), 0,
                service.codec.toByte(), (0xE0 or (VIDEO_PID shr 8)).toByte(), VIDEO_PID.toByte(), 0xF0.toByte(), 0,
                audioStreamType.toByte(), (0xE0 or (AUDIO_PID shr 8)).toByte(), AUDIO_PID.toByte(), 0xF0.toByte(), 0,
            ),
        )
        // The PAT goes on PID 0 ahead of the PMT, and the PSI datagrams carry isKey as their flag.
        return group(packetize(0, pat) + packetize(PMT_PID, pmt), chunkSize, PacketType.PSI, isKey)
    }

    // pointer_field, a section with table id extension 1, version 0 and its CRC32, then 0xFF filling.
    private fun section(tableId: Int, body: ByteArray): ByteArray {
        // section_length counts the five bytes after it, the body and the 4-byte CRC; the 4-byte
        // PAT body gives 13.
        val length = 5 + body.size + 4
        val s = byteArrayOf(
            tableId.toByte(), (0xB0 or (length shr 8)).toByte(), length.toByte(), 0, 1, 0xC1.toByte(), 0, 0,
        ) + body
        // The CRC covers the table id through the body; the pointer field is prepended afterwards,
        // so the CRC does not include it.
        val crc = crc32(s)
        val table = byteArrayOf(0) + s + byteArrayOf((crc shr 24).toByte(), (crc shr 16).toByte(), (crc shr 8).toByte(), crc.toByte())
        // The table must fit in one 184-byte payload. The 17-byte PAT leaves 167 fill bytes; a
        // larger table gives a negative size, and ByteArray throws.
        return table + ByteArray(184 - table.size) { 0xFF.toByte() }
    }

    /** A PES packet with a PTS (90 kHz); unbounded PES carry a length of 0. */
    fun pes(streamId: Int, pts: Long, data: ByteArray, bounded: Boolean): ByteArray {
        // The 8 counts the three flag and header-length bytes plus the five PTS bytes. So 1000
        // data bytes give 1008, and anything over 0xFFFF falls back to 0.
        val length = if (bounded && data.size + 8 <= 0xFFFF) data.size + 8 else 0
        // The flags select PTS only, and 5 is the header data length. The 33-bit PTS goes out as
        // 3, 15 and 15 bits, each followed by a marker bit 1; 0x21 also sets the 0010 prefix.
        return byteArrayOf(
            0, 0, 1, streamId.toByte(), (length shr 8).toByte(), length.toByte(), 0x80.toByte(), 0x80.toByte(), 5,
            (0x21 or ((pts shr 29) and 0x0E).toInt()).toByte(), (pts shr 22).toByte(),
            ((pts shr 14) or 1).toByte(), (pts shr 7).toByte(), ((pts shl 1) or 1).toByte(),
        ) + data
    }

    /** Splits a payload into TS packets; the first gets PUSI and, if given, a PCR. */
    fun packetize(pid: Int, payload: ByteArray, pcr: Long? = null): List<ByteArray> {
        val out = ArrayList<ByteArray>()
        // Because of do-while, even an empty payload yields one packet that is all adaptation
        // field, so the list is never empty.
        var pos = 0
        do {
            val first = pos == 0
            val p = ByteArray(188) { 0xFF.toByte() }
            // Counters advance per packet, not per payload; the 16th packet on a PID uses 15 and
            // the next one uses 0.
            val cc = counters[pid] ?: 0
            counters[pid] = (cc + 1) and 0x0F
            val withPcr = first && pcr != null
            // A PCR adaptation field takes 8 bytes (length, flags and 6 PCR bytes), which leaves
            // 176 payload bytes; without a PCR the limit is 184.
            val n = minOf(payload.size - pos, if (withPcr) 176 else 184)
            // Any space the payload leaves becomes adaptation field. 400 bytes without a PCR fill
            // 184, 184 and 32, the last packet with 152 adaptation bytes; with a PCR they fill
            // 176, 184 and 40.
            val adaptation = 184 - n
            p[0] = 0x47
            p[1] = ((if (first) 0x40 else 0) or (pid shr 8)).toByte()
            p[2] = pid.toByte()
            // Adaptation field control: 0x30 means adaptation plus payload, 0x10 means payload
            // only.
            p[3] = ((if (adaptation > 0) 0x30 else 0x10) or cc).toByte()
            // One spare byte holds only the length 0. Two or more also get a flags byte, and the
            // remaining bytes stay as 0xFF stuffing from the initial fill.
            if (adaptation > 0) p[4] = (adaptation - 1).toByte()
            if (adaptation > 1) p[5] = if (withPcr) 0x10 else 0
            if (withPcr) {
                // The base is written as 33 bits, then 6 reserved bits, then a zero 9-bit
                // extension.
                val base = pcr!!
                byteArrayOf(
                    (base shr 25).toByte(), (base shr 17).toByte(), (base shr 9).toByte(), (base shr 1).toByte(),
                    ((base shl 7) or 0x7E).toByte(), 0,
                ).copyInto(p, 6)
            }
            // The payload always ends the packet, directly after any adaptation field.
            payload.copyInto(p, 4 + adaptation, pos, pos + n)
            pos += n
            out.add(p)
        } while (pos < payload.size)
        return out
    }

    /** Datagrams of up to `n` packets each. */
    fun group(packets: List<ByteArray>, n: Int, type: PacketType, isKey: Boolean): List<MediaPacket> =
        packets.chunked(maxOf(n, 1)).map { chunk ->
            MediaPacket(chunk.reduce { a, b -> a + b }, type, isKey)
        }

    companion object {
        /**
         * The fixed PIDs of the single program; build, the PMT and the writers all rely on these
         * values.
         */
        const val PMT_PID = 0x1000
        const val VIDEO_PID = 0x100
        const val AUDIO_PID = 0x101

        // CRC-32/MPEG-2: polynomial 0x04C11DB7, initial all ones, no reflection or final xor.
        private fun crc32(data: ByteArray): Int {
            // The register starts as all ones, and no final xor is applied at the end.
            var crc = -1
            for (b in data) {
                // Sign extension of a negative byte does no harm, because shl 24 pushes the extra
                // bits out.
                crc = crc xor (b.toInt() shl 24)
                // MSB first: shift left, and xor the polynomial when the top (sign) bit was set.
                repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
            }
            return crc
        }
    }
}
