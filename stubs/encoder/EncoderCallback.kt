// Stand-in for the streaming library's video encoder callback.
package encoder

import android.media.MediaCodec
import android.media.MediaFormat

import java.nio.ByteBuffer

interface EncoderCallback {
    fun sendSpsAndPps(sps: ByteBuffer, pps: ByteBuffer?, vps: ByteBuffer?)

    fun sendVideoFrame(videoBuffer: ByteBuffer, info: MediaCodec.BufferInfo)

    fun onOutputFormatChanged(mediaFormat: MediaFormat)
}
