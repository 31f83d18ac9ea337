/*
 * The contract for codec writers: each frame goes out as TS datagrams through the suspending
 * callback.
 */
package packets

import frames.MediaFrame

import stream.MediaPacket

/** Turns one frame into datagrams of TS packets and hands them on; the list is never empty. */
interface PacketWriter {
    suspend fun createAndSendPacket(frame: MediaFrame, callback: suspend (List<MediaPacket>) -> Unit)
}
