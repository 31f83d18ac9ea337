package app.media

import app.dispatch.TaggedDispatcher

import codec.VideoCodec

import channels.BinaryMessenger
import channels.StreamHandler

import codecs.AudioCodec

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import stream.MediaPacket

/** Merged-role class; `kind` 0 holds the UDP client's codecs and serializes its socket writes. */
class ClientOptions(@JvmField val kind: Int) {
    @JvmField var audioCodec: Any? = AudioCodec.AAC
    @JvmField var videoCodec: Any? = VideoCodec.H264
    private val mutex = Mutex()
    private var messenger: BinaryMessenger? = null
    private var name: String? = null

    /** Event-channel role (no kind): a named events channel on the messenger. */
    constructor(messenger: BinaryMessenger, name: String) : this(-1) {
        this.messenger = messenger
        this.name = name
    }

    /** Event-channel role: registers the stream handler under the channel's name; null removes it. */
    fun setStreamHandler(handler: StreamHandler?) {
        messenger!!.setMessageHandler(name, handler)
    }

    /** Writes one datagram through the connection, one at a time; returns the bytes written. */
    suspend fun runPipeline(packet: MediaPacket, connection: TaggedDispatcher?): Int =
        mutex.withLock { connection?.sendBytes(packet) ?: 0 }
}
