/*
 * Sends one writer-produced packet list behind freshly built PSI and adds the byte counts to the
 * owning MediaProcessor's counters. A new instance is made for every frame.
 */
package app.media

import stream.MediaPacket
import stream.PacketType

/**
 * sampleCount is the per-datagram packet count that MediaProcessor passes, 7 with its 1316-byte
 * limit.
 */
class SendPacketsContinuation(
    private val owner: MediaProcessor,
    private val sampleCount: Int,
) : suspend (List<MediaPacket>) -> Unit {

    /** Sends the PSI packets followed by the given packets and adds both sizes to the counters. */
    override suspend fun invoke(items: List<MediaPacket>) {
        // items[0] throws on an empty list, so callers must pass at least one packet.
        val flag = items[0].flag
        val psiPackets = owner.packetSink.build(flag, owner.tsService, sampleCount)
        // PSI is sent before the payload, and its size counts toward both totals.
        val psiBytes = owner.send(psiPackets, PacketType.PSI).toLong()
        // The whole list is sent with the type of its first packet.
        val longValue = owner.send(items, items[0].type).toLong()
        val total = psiBytes + longValue
        // Both counters grow by the same total, PSI included.
        owner.bytesSent.addAndGet(total)
        owner.bytesSentTotal.addAndGet(total)
    }
}
