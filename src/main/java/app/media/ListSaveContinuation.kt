/*
 * A suspend lambda that passes a saved packet list unchanged to SendPacketsContinuation.
 */
package app.media

import stream.MediaPacket

class ListSaveContinuation(
    private val store: SendPacketsContinuation,
) : suspend (List<MediaPacket>) -> Unit {

    override suspend fun invoke(items: List<MediaPacket>) {
        store.invoke(items)
    }
}
