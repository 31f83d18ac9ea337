// Stand-in for the streaming library's video encoder: it makes no frames of its own (it stands in for the hardware encoder); the device encoder's output goes to its callback.
package encoders;

import android.media.MediaCodec;
import android.media.MediaFormat;

import camera.FrameTimer;

import encoder.EncoderCallback;

import java.nio.ByteBuffer;

import recording.SourceType;

public class VideoEncoder {
    public final FrameTimer frameTimer = new FrameTimer();
    public int fps;
    private final EncoderCallback callback;

    public VideoEncoder(EncoderCallback callback) {
        this.callback = callback;
    }

    /** Keeps the frame rate; false for a non-positive size or bitrate. */
    public boolean prepare(int width, int height, int fps, int bitrate, int rotation, int iFrameInterval,
            SourceType sourceType, int profile, int level) {
        this.fps = fps;
        return width > 0 && height > 0 && bitrate > 0;
    }

    /** The device encoder's output format: its csd-0 and csd-1 are the SPS and PPS. */
    public void onOutputFormatChanged(MediaFormat format) {
        callback.sendSpsAndPps(format.getByteBuffer("csd-0"), format.getByteBuffer("csd-1"), null);
        callback.onOutputFormatChanged(format);
    }

    /** One output buffer of the device encoder. */
    public void onOutputBufferAvailable(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        callback.sendVideoFrame(buffer, info);
    }
}
