/*
 * Serializes socket writes through one Mutex held by the options object. While one write is in
 * progress, other coroutines suspend on withLock until it finishes.
 */
package app.media

import app.dispatch.TaggedDispatcher

import codec.VideoCodec

import codecs.AudioCodec

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import stream.MediaPacket

/** With `kind` 0, the UDP client's codecs; it also serializes the client's socket writes. */
class ClientOptions(@JvmField val kind: Int) {
    @JvmField var audioCodec: Any? = AudioCodec.AAC
    @JvmField var videoCodec: Any? = VideoCodec.H264
    private val mutex = Mutex()

    /** Writes one datagram through the connection, one at a time; returns the bytes written. */
    suspend fun runPipeline(packet: MediaPacket, connection: TaggedDispatcher?): Int =
        mutex.withLock { connection?.sendBytes(packet) ?: 0 }
}
