// Stand-in for the streaming library's encoder buffer helpers.
package codec

import android.media.MediaCodec

import java.nio.ByteBuffer

object CodecUtils {
    /** The remaining bytes, copied; the buffer does not move. */
    @JvmStatic
    fun bufferBytes(buffer: ByteBuffer): ByteArray {
        val b = buffer.duplicate()
        return ByteArray(b.remaining()).also { b.get(it) }
    }

    @JvmStatic
    fun frameInfo(info: MediaCodec.BufferInfo): MediaCodec.BufferInfo =
        MediaCodec.BufferInfo().also { it.set(info.offset, info.size, info.presentationTimeUs, info.flags) }

    /** The AV1 sequence header as given by the encoder. */
    @JvmStatic
    fun av1Header(buffer: ByteBuffer): ByteArray = bufferBytes(buffer)
}
