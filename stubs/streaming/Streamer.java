// Stand-in for the streaming library's Camera2 streamer: holds the renderer, encoders and the four clients; its video encoder's output reaches the clients through a TaggedDispatcher.
package streaming;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import app.dispatch.TaggedDispatcher;

import app.media.ConnectContinuation;
import app.media.DisconnectContinuation;
import app.media.UdpClient;

import audioconfig.AudioConfig;

import camera.CameraController;
import camera.preview.CameraPreview;

import encoders.MediaEncoder;
import encoders.VideoEncoder;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import pipeline.StreamPipeline;

import render.ViewRenderer;

import rtsp.RtspClient;

import srt.SrtClient;

import tasks.MultiWrapper;

public class Streamer {
    public final ViewRenderer renderer = new ViewRenderer();
    public boolean streaming;
    public boolean onPreview;
    public boolean separateRecordEncoder;
    public boolean skipRecording;
    public final CameraPreview videoSource;
    public final AudioConfig audioSource;
    public final Lazy audioEncoder = LazyKt.lazy(MediaEncoder::new);
    public final StreamPipeline rtmpClient;
    public final RtspClient rtspClient;
    public final SrtClient srtClient;
    public final UdpClient udpClient;
    public final FpsMeter fpsMeter = new FpsMeter();
    public final FrameRecorder frameRecorder = new FrameRecorder();
    public StreamProtocol protocol;
    private final VideoEncoder videoEncoder = new VideoEncoder(new TaggedDispatcher(0, this));
    // Nothing records, so the record encoder's output goes nowhere.
    private final VideoEncoder recordVideoEncoder = new VideoEncoder(null);
    private SurfaceTexture cameraTexture;

    public Streamer(Context context, MultiWrapper checker, CameraPreview videoSource, AudioConfig audioSource) {
        this.videoSource = videoSource;
        this.audioSource = audioSource;
        this.rtmpClient = new StreamPipeline(checker);
        this.rtspClient = new RtspClient(checker);
        this.srtClient = new SrtClient(checker);
        this.udpClient = new UdpClient(checker);
    }

    public VideoEncoder getVideoEncoder() {
        return videoEncoder;
    }

    public VideoEncoder getRecordVideoEncoder() {
        return recordVideoEncoder;
    }

    /**
     * Always false in this stub; the library's streamer reports whether a recording is running.
     */
    public boolean isRecording() {
        return false;
    }

    /** The renderer draws to surface; the camera is opened on the renderer's own texture. */
    public void startPreview(Surface surface, int width, int height) {
        if (onPreview) {
            throw new IllegalStateException("Preview already started, stopPreview before startPreview again");
        }
        if (!surface.isValid()) {
            throw new IllegalArgumentException("Make sure the surface is valid");
        }
        cameraTexture = new SurfaceTexture(0);
        videoSource.onSurfaceTextureAvailable(cameraTexture);
        onPreview = true;
    }

    public void stopPreview(boolean keepTexture) {
        ((CameraController) videoSource.current).close(true);
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
        onPreview = false;
    }

    /** The URL's scheme picks the client: rtmp, rtsp, srt or udp. */
    public void startStream(String url) {
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            throw new IllegalArgumentException("Unsupported URL: " + url);
        }
        protocol = StreamProtocol.valueOf(url.substring(0, schemeEnd).toUpperCase(Locale.ROOT));
        streaming = true;
        switch (protocol) {
            case RTMP:
                rtmpClient.connect(url);
                break;
            case RTSP:
                rtspClient.connect(url);
                break;
            case SRT:
                srtClient.connect(url);
                break;
            default:
                udpClient.setConnected(true);
                udpClient.setJob(BuildersKt.launch(udpClient.getScope(), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new ConnectContinuation(url, udpClient)));
        }
    }

    public void stopStream() {
        streaming = false;
        switch (protocol) {
            case RTMP:
                rtmpClient.disconnect();
                break;
            case RTSP:
                rtspClient.disconnect();
                break;
            case SRT:
                srtClient.disconnect();
                break;
            default:
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new DisconnectContinuation(udpClient));
        }
    }

    /** Frees the camera and its texture. */
    public void release() {
        stopPreview(false);
    }

    /** When the frame rate was last measured. */
    public static class FpsMeter {
        public long lastTime;
    }

    /** Counts the video frames handed to the recorder. */
    public static class FrameRecorder {
        public long frames;

        public void onVideoFrame(MediaCodec.BufferInfo info) {
            frames++;
        }
    }
}
