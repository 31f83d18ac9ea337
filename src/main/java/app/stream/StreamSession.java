/*
 * Builds and owns one camera streaming session drawn into a Flutter surface texture. The
 * constructor builds a camera controller and audio configuration, hands them to a Streamer, and
 * sets the renderer's matrices. It then checks the requested size against the camera's listed
 * resolutions and prepares the video encoder and three frame timers. Next it pushes the audio rate
 * and channel flag into each client's pipeline and packet writer, and prepares the audio encoder
 * last. startPreview attaches a Surface over the texture and schedules delayed tasks, reporting
 * any failure to the event sink as maps. release tears down the streamer first and the texture
 * entry second.
 */
package app.stream;

import audioconfig.AudioConfig;

import audioencoders.AacEncoder;
import audioencoders.G711Encoder;
import audioencoders.OpusEncoder;

import callbacks.PreviewCallback;

import camera.CameraFacing;
import camera.CameraController;
import camera.FrameTimer;

import codecs.AudioCodec;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import encoders.MediaEncoder;

import encoding.AudioEncoder;

import kotlin.NoWhenBranchMatchedException;

import gl.GlState;

import listeners.CameraListener;

import orientation.Orientation;

import output.OutputParams;

import packets.AacPacketWriter;
import packets.OpusPacketWriter;
import packets.PacketWriter;

import pipeline.AudioParams;
import pipeline.ServiceHolder;
import pipeline.StreamPipeline;

import camera.preview.CameraPreview;

import app.media.ClientOptions;
import app.media.MediaProcessor;

import providers.ProviderHolder;
import providers.TrackParams;

import recording.SourceType;

import render.ViewRenderer;

import sampling.SampleSize;

import sink.PacketSink;

import streaming.Streamer;

import tasks.MultiWrapper;

import kotlin.Pair;

import util.PackageUtils;

import validation.AudioValidator;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterRenderer.SurfaceTextureRegistryEntry;

import java.util.ArrayList;
import java.util.Map;

public final class StreamSession {

    public final Object lock;
    public final SurfaceTextureRegistryEntry textureEntry;
    /**
     * Read once from the texture entry in the constructor and never changed afterwards.
     */
    public final long textureId;
    public final Streamer streamer;
    public final CameraPreview cameraConfig;
    public final AudioConfig audioConfig;
    public final CameraListener eventSink;
    public final int width;
    public final int height;
    public final int fps;
    public Float focusDistance;
    public final Handler mainHandler;

    public final void startPreview() {
        final Handler handler = this.mainHandler;
        final int videoHeight = this.height;
        final int videoWidth = this.width;
        try {
            SurfaceTexture st = this.textureEntry.surfaceTexture();
            // Sizes the texture's buffers to the stream size before the Surface wraps it, so the
            // preview frames match width and height.
            st.setDefaultBufferSize(videoWidth, videoHeight);
            Streamer streamer = this.streamer;
            Surface surface = new Surface(st);
            streamer.startPreview(surface, videoWidth, videoHeight);
            // The 250 ms task and the later 2000 ms task both run on the main handler. The capture
            // listener is set between the two posts, synchronously, so it is already in place
            // before either task runs.
            handler.postDelayed(new LockFocusTask(this, 1), 250L);
            CameraPreview cameraPreview = this.cameraConfig;
            PreviewCallback result = new PreviewCallback(4, this);
            ((CameraController) cameraPreview.current).captureListener = result;
            handler.postDelayed(new LockFocusTask(this, 0), 2000L);
            Log.d("LSSession", "Preview started " + videoWidth + "x" + videoHeight + "@" + this.fps);
        } catch (Throwable t) {
            Log.e("LSSession", "startPreview failed", t);
            Map mapOf = MapsKt.mapOf(new Pair("type", "state"), new Pair("value", "failed"));
            CameraListener cameraListener = this.eventSink;
            cameraListener.send(mapOf);
            Pair typeEntry = new Pair("type", "error");
            Pair codeEntry = new Pair("code", "preview_failed");
            String message = t.getMessage();
            // A throwable with no message still yields a non-null value, "unknown".
            if (message == null) {
                message = "unknown";
            }
            cameraListener.send(MapsKt.mapOf(typeEntry, codeEntry, new Pair("message", message)));
        }
    }

    /**
     * Stops streaming before preview, then releases the streamer. If any of these steps throws,
     * the error is logged and the texture entry is still released in its own try block.
     */
    public final void release() {
        Streamer streamer = this.streamer;
        try {
            if (streamer.streaming) {
                streamer.stopStream();
            }
            if (streamer.onPreview) {
                streamer.stopPreview(false);
            }
            streamer.release();
        } catch (Throwable t) {
            Log.w("LSSession", "release error", t);
        }
        try {
            this.textureEntry.release();
        } catch (Throwable t2) {
            Log.w("LSSession", "textureEntry.release error", t2);
        }
    }

    /**
     * A failed constructor returns no instance that its caller could release, so it releases its
     * streamer and texture entry here before throwing the returned error.
     */
    private <T extends RuntimeException> T releaseOnFailure(T error) {
        release();
        return error;
    }

    /**
     * Throws CameraAccessException, IllegalStateException or IllegalArgumentException when the
     * camera, a size, a codec or encoder preparation fails; a failed size, audio, codec or
     * preparation check first releases the streamer and texture entry. lock and mainHandler are
     * assigned only at the end.
     */
    public StreamSession(Context context, FlutterRenderer textureRegistry, CameraListener eventSink, int videoWidth, int videoHeight, int videoFps, int videoBitrate, int audioSampleRate, boolean stereo, int audioBitrate, CameraFacing initialCamera) throws CameraAccessException {
        // The texture entry and the camera configuration are created before the Streamer, because
        // its constructor takes them.
        this.eventSink = eventSink;
        this.width = videoWidth;
        this.height = videoHeight;
        this.fps = videoFps;
        this.textureEntry = textureRegistry.createSurfaceTexture();
        this.textureId = this.textureEntry.id();
        CameraPreview cameraPreview = new CameraPreview();
        // The preview starts on the back camera. switchCamera runs only when a different facing is
        // requested, so initialCamera FRONT causes exactly one switch.
        cameraPreview.current = new CameraController(context);
        cameraPreview.selected = CameraFacing.BACK;
        if (initialCamera != (CameraFacing) cameraPreview.selected) {
            cameraPreview.switchCamera();
        }
        this.cameraConfig = cameraPreview;
        AudioConfig config = new AudioConfig();
        // stereo starts true here. The stereo argument is applied later through
        // streamer.audioSource, just before the validator checks it.
        config.stereo = true;
        config.validator = new AudioValidator(config);
        this.audioConfig = config;
        MultiWrapper adapter = new MultiWrapper(6, this);
        this.streamer = new Streamer(context, adapter, this.cameraConfig, this.audioConfig);
        Streamer streamer = this.streamer;
        ViewRenderer renderer = streamer.renderer;

        // Resets the rotation to 0 degrees about the negative Z axis. It then rebuilds the MVP in
        // place: identity, then base × identity = base, then rotation × base.
        GlState glState = (GlState) renderer.glHolder.glState;
        float[] rotationMatrix = glState.rotationMatrix;
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.rotateM(rotationMatrix, 0, 0, 0.0F, 0.0F, -1.0F);
        Matrix.setIdentityM(glState.mvpMatrix, 0);
        Matrix.multiplyMM(glState.mvpMatrix, 0, glState.baseMatrix, 0, glState.mvpMatrix, 0);
        Matrix.multiplyMM(glState.mvpMatrix, 0, rotationMatrix, 0, glState.mvpMatrix, 0);

        if (streamer.streaming || streamer.isRecording() || streamer.onPreview) {
            throw new IllegalStateException("Stream, record and preview must be stopped before prepareVideo");
        }
        streamer.separateRecordEncoder = false;
        // Negative sizes clamp to 0, and 0 is even, so they pass the parity check and are judged
        // by the resolution check instead.
        int safeWidth = Math.max(videoWidth, 0);
        int safeHeight = Math.max(videoHeight, 0);
        CameraPreview videoSource = streamer.videoSource;
        // The clamped width and height go to the video source's actionToPerform and lastKeyCode
        // fields, with fps alongside.
        videoSource.actionToPerform = safeWidth;
        videoSource.lastKeyCode = safeHeight;
        videoSource.fps = videoFps;
        CameraController cameraHelper = (CameraController) videoSource.current;
        // Example: 1281x720 fails here because 1281 % 2 == 1, before any camera lookup is made.
        if (safeWidth % 2 != 0 || safeHeight % 2 != 0) {
            throw releaseOnFailure(new IllegalArgumentException("width and height values must be divisible by 2"));
        }
        Size size = new Size(safeWidth, safeHeight);
        CameraFacing facing = (CameraFacing) videoSource.selected;
        // Only the facing selected on the video source decides which resolution list is used.
        Size[] sizes = facing == CameraFacing.BACK
                ? cameraHelper.getCameraResolutions(CameraFacing.BACK)
                : cameraHelper.getCameraResolutions(CameraFacing.FRONT);
        CameraCharacteristics characteristics;
        try {
            // A lookup error is logged under the controller's tag and treated as hardware level
            // -1. That level takes the range check below, not the exact-match check.
            characteristics = cameraHelper.cameraManager.getCameraCharacteristics(cameraHelper.cameraId);
        } catch (Exception e) {
            Log.e(cameraHelper.tag, "Error", e);
            characteristics = null;
        }
        int hardwareLevel;
        if (characteristics != null) {
            CameraCharacteristics.Key<Integer> key = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL;
            Object level = null;
            try {
                level = characteristics.get(key);
            } catch (IllegalArgumentException ignored) {
            }
            Integer levelValue = (Integer) level;
            // A missing or unreadable key also gives -1.
            hardwareLevel = levelValue != null ? levelValue : -1;
        } else {
            hardwareLevel = -1;
        }
        boolean supported;
        // Legacy hardware (level 2) needs an exact size match
        if (hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            supported = ArraysKt.contains(sizes, size);
        } else {
            // Other levels only require width and height each to fall within the min..max range of
            // the listed sizes, taken separately. Example: with 640x480 and 1920x1080 listed,
            // 1920x480 passes even though no listed size is 1920x480. An empty list sets every
            // bound to 0, so only 0x0 passes.
            ArrayList<Integer> widths = new ArrayList<>(sizes.length);
            for (Size supportedSize : sizes) {
                widths.add(Integer.valueOf(supportedSize.getWidth()));
            }
            ArrayList<Integer> heights = new ArrayList<>(sizes.length);
            for (Size supportedSize : sizes) {
                heights.add(Integer.valueOf(supportedSize.getHeight()));
            }
            Integer maxWidthValue = (Integer) CollectionsKt.maxOrNull(widths);
            int maxWidth = maxWidthValue != null ? maxWidthValue.intValue() : 0;
            Integer maxHeightValue = (Integer) CollectionsKt.maxOrNull(heights);
            int maxHeight = maxHeightValue != null ? maxHeightValue.intValue() : 0;
            Integer minWidthValue = (Integer) CollectionsKt.minOrNull(widths);
            int minWidth = minWidthValue != null ? minWidthValue.intValue() : 0;
            Integer minHeightValue = (Integer) CollectionsKt.minOrNull(heights);
            int minHeight = minHeightValue != null ? minHeightValue.intValue() : 0;
            int requestedWidth = size.getWidth();
            if (minWidth <= requestedWidth && requestedWidth <= maxWidth) {
                int requestedHeight = size.getHeight();
                supported = minHeight <= requestedHeight && requestedHeight <= maxHeight;
            } else {
                supported = false;
            }
        }
        if (!supported) {
            throw releaseOnFailure(new IllegalArgumentException(PackageUtils.concat("Unsupported resolution: ", "x", safeWidth, safeHeight)));
        }
        // The renderer gets the original arguments, not the clamped copies.
        renderer.streamWidth = videoWidth;
        renderer.streamHeight = videoHeight;
        renderer.flipStreamVertical = false;
        renderer.flipStreamHorizontal = false;

        // Same rebuild as above, now with a 270-degree rotation about the negative Z axis. The MVP
        // is reset to identity first, so the result is rotation(270) × base whatever the earlier
        // pass left there.
        GlState rotatedState = (GlState) renderer.glHolder.glState;
        float[] rotatedMatrix = rotatedState.rotationMatrix;
        Matrix.setIdentityM(rotatedMatrix, 0);
        Matrix.rotateM(rotatedMatrix, 0, 270, 0.0F, 0.0F, -1.0F);
        Matrix.setIdentityM(rotatedState.mvpMatrix, 0);
        Matrix.multiplyMM(rotatedState.mvpMatrix, 0, rotatedState.baseMatrix, 0, rotatedState.mvpMatrix, 0);
        Matrix.multiplyMM(rotatedState.mvpMatrix, 0, rotatedMatrix, 0, rotatedState.mvpMatrix, 0);

        // The orientation is fixed to NONE, so only the NONE branch runs. Every branch passes the
        // same value to setForcedOrientation.
        Orientation forced = Orientation.NONE;
        switch (forced) {
            case PORTRAIT:
            case LANDSCAPE:
                renderer.setForcedOrientation(forced);
                break;
            case NONE:
                renderer.setForcedOrientation(forced);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        boolean videoPrepared;
        // separateRecordEncoder was set false above, so the record encoder is not prepared here.
        // videoPrepared therefore comes from the main encoder alone.
        if (streamer.separateRecordEncoder
                && !streamer.getRecordVideoEncoder().prepare(0, 0, videoFps, videoBitrate, 0, 2, SourceType.SURFACE, -1, -1)) {
            videoPrepared = false;
        } else {
            // The result is kept rather than acted on at once; it is checked together with the
            // audio result at the very end.
            videoPrepared = streamer.getVideoEncoder().prepare(videoWidth, videoHeight, videoFps, videoBitrate, 0, 2, SourceType.SURFACE, -1, -1);
            // The interval is whole milliseconds from the encoder's fps after prepare: 30 fps
            // gives 1000 / 30 = 33 ms, 60 gives 16. Zero or negative fps disables the timer, which
            // also keeps the division from running with 0.
            int encoderFps = streamer.getVideoEncoder().fps;
            FrameTimer videoTimer = streamer.getVideoEncoder().frameTimer;
            if (encoderFps <= 0) {
                videoTimer.enabled = false;
            } else {
                videoTimer.enabled = true;
                videoTimer.startTime = SystemClock.elapsedRealtime();
                videoTimer.currentIntervalMs = videoTimer.frameIntervalMs = 1000 / encoderFps;
            }
            // The record encoder's timer and the renderer's timer get the same interval as the
            // main encoder's, derived from the main encoder's fps.
            FrameTimer recordTimer = streamer.getRecordVideoEncoder().frameTimer;
            if (encoderFps <= 0) {
                recordTimer.enabled = false;
            } else {
                recordTimer.enabled = true;
                recordTimer.startTime = SystemClock.elapsedRealtime();
                recordTimer.currentIntervalMs = recordTimer.frameIntervalMs = 1000 / encoderFps;
            }
            FrameTimer rendererTimer = renderer.frameTimer;
            if (encoderFps <= 0) {
                rendererTimer.enabled = false;
            } else {
                rendererTimer.enabled = true;
                rendererTimer.startTime = SystemClock.elapsedRealtime();
                rendererTimer.currentIntervalMs = rendererTimer.frameIntervalMs = 1000 / encoderFps;
            }
        }

        // Checked again after video setup, before any audio value is written.
        if (streamer.streaming || streamer.isRecording()) {
            throw new IllegalStateException("Stream and record must be stopped before prepareAudio");
        }
        AudioConfig audioSource = streamer.audioSource;
        audioSource.sampleRate = audioSampleRate;
        audioSource.stereo = stereo;
        // The rate and stereo flag are written to the source before validation, so a rejected pair
        // is already stored there when the session is released.
        if (!((AudioValidator) audioSource.validator).isValid(audioSampleRate, stereo)) {
            throw releaseOnFailure(new IllegalArgumentException("Some parameters specified are not valid"));
        }
        StreamPipeline pipeline = streamer.rtmpClient;
        AudioParams audioParams = pipeline.audioParams;
        audioParams.sampleRate = audioSampleRate;
        audioParams.stereo = stereo;
        ServiceHolder serviceHolder = pipeline.sender;
        // The encoder class follows the codec already chosen on the pipeline's manager. G711 gets
        // only a 16-bit sample size, AAC gets rate, stereo and a 16-bit sample size, and Opus gets
        // rate and stereo.
        AudioCodec pipelineCodec = serviceHolder.manager.audioCodec;
        AudioEncoder audioEncoder;
        switch (pipelineCodec) {
            case G711: {
                G711Encoder g711Encoder = new G711Encoder();
                g711Encoder.sampleSize = SampleSize.SND_16_BIT;
                audioEncoder = g711Encoder;
                break;
            }
            case AAC: {
                AacEncoder aacEncoder = new AacEncoder();
                aacEncoder.sampleRate = audioSampleRate;
                aacEncoder.stereo = stereo;
                aacEncoder.sampleSize = SampleSize.SND_16_BIT;
                audioEncoder = aacEncoder;
                break;
            }
            case OPUS: {
                OpusEncoder opusEncoder = new OpusEncoder();
                opusEncoder.sampleRate = audioSampleRate;
                opusEncoder.stereo = stereo;
                audioEncoder = opusEncoder;
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
        // This replaces the sender's audio encoder, so it must come after the switch has picked a
        // type for the current codec.
        serviceHolder.audioEncoder = audioEncoder;

        // The RTSP commands manager takes only the channel flag and the rate.
        OutputParams outputParams = streamer.rtspClient.commandsManager;
        outputParams.stereo = stereo;
        outputParams.sampleRate = audioSampleRate;

        ProviderHolder providerHolder = streamer.srtClient.sender;
        PacketSink providerSink = providerHolder.packetSink;
        TrackParams trackParams = providerHolder.trackParams;
        PacketWriter providerWriter;
        switch (trackParams.audioCodec) {
            case AAC: {
                // Capacity is the track's maximum packet size less 16, e.g. 1316 gives 1300. AAC
                // writers also need the sample rate and a channel count: 2 for stereo, 1 for mono.
                AacPacketWriter aacWriter = new AacPacketWriter(trackParams.maxPacketSize - 16, providerSink);
                aacWriter.sampleRate = audioSampleRate;
                aacWriter.channels = stereo ? 2 : 1;
                providerWriter = aacWriter;
                break;
            }
            case OPUS:
                providerWriter = new OpusPacketWriter(trackParams.maxPacketSize - 16, providerSink);
                break;
            case G711:
                // G711 has no packet writer on this client and is rejected.
                throw releaseOnFailure(new IllegalArgumentException(PackageUtils.concat("Unsupported codec: ", trackParams.audioCodec.name())));
            default:
                throw new NoWhenBranchMatchedException();
        }
        providerHolder.audioPacketWriter = providerWriter;

        MediaProcessor mediaProcessor = streamer.udpClient.getSender();
        PacketSink processorSink = mediaProcessor.packetSink;
        int maxPacketSize = mediaProcessor.maxPacketSize;
        ClientOptions clientOptions = mediaProcessor.clientOptions;
        PacketWriter processorWriter;
        switch ((AudioCodec) clientOptions.audioCodec) {
            case AAC: {
                // Unlike the writer above, this one gets the processor's full maxPacketSize with
                // nothing subtracted.
                AacPacketWriter aacWriter = new AacPacketWriter(maxPacketSize, processorSink);
                aacWriter.sampleRate = audioSampleRate;
                aacWriter.channels = stereo ? 2 : 1;
                processorWriter = aacWriter;
                break;
            }
            case OPUS:
                processorWriter = new OpusPacketWriter(maxPacketSize, processorSink);
                break;
            // G711 is rejected here as well, naming the processor's codec in the message.
            case G711:
                throw releaseOnFailure(new IllegalArgumentException(PackageUtils.concat("Unsupported codec: ", ((AudioCodec) clientOptions.audioCodec).name())));
            default:
                throw new NoWhenBranchMatchedException();
        }
        mediaProcessor.audioPacketWriter = processorWriter;

        // Audio is prepared even when video preparation failed, so the error can report both
        // results, e.g. "(video=false audio=true)".
        boolean audioPrepared = ((MediaEncoder) streamer.audioEncoder.getValue()).prepareAudio(audioBitrate, audioSampleRate, stereo);
        if (!videoPrepared || !audioPrepared) {
            throw releaseOnFailure(new IllegalStateException("RootEncoder.prepare failed (video=" + videoPrepared + " audio=" + audioPrepared + ")"));
        }
        this.lock = new Object();
        Looper mainLooper = Looper.getMainLooper();
        // The handler is bound to the main looper, so the tasks startPreview posts run on the main
        // thread whichever thread builds the session.
        this.mainHandler = new Handler(mainLooper);
    }
}
