/*
 * Drives the live-stream plug-in end to end under Robolectric. It registers a fake back camera,
 * attaches the plug-in to a LocalMessenger, and makes every method-channel call by looking up the
 * handler the plug-in registered and invoking it directly. The calls run in order: create, then
 * startPreview, then startStream aimed at a local UDP receiver. The test then pushes an output
 * format and two buffers straight into the session's VideoEncoder and counts the TS packets that
 * arrive. Between steps, idle runs both the background threads and the paused main looper, so work
 * posted to the main thread gets done.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.util.Size;
import app.stream.LivestreamPublisherPlugin;
import channels.LocalMessenger;
import channels.MethodCall;
import channels.MethodChannel;
import channels.StreamHandler;
import encoders.VideoEncoder;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import plugins.PluginBinding;

/** Plays the engine's part: attach, stream to a local UDP port, detach. */
@RunWith(RobolectricTestRunner.class)
public class LivestreamExample {
    @Test
    public void run() throws Exception {
        // Registers camera "0" as back-facing, with 1280x720 as its only output size, which
        // matches the size that create asks for below.
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(back);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720)).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);

        // onAttachedToEngine registers the method and event handlers on this messenger, which is
        // why the handler lookups below find them.
        LocalMessenger messenger = new LocalMessenger();
        PluginBinding binding = new PluginBinding(app, messenger, new FlutterRenderer());
        LivestreamPublisherPlugin plugin = new LivestreamPublisherPlugin();
        plugin.onAttachedToEngine(binding);
        ((StreamHandler) messenger.getMessageHandler("tt/livestream_publisher/events"))
                .onListen(null, event -> System.out.println("event " + event));
        // Port 0 lets the system pick a free port, and try-with-resources closes the receiver
        // before the plug-in detaches.
        try (DatagramSocket receiver = new DatagramSocket(0)) {
            // CallHandler reads each number through intArgument, which casts to Number, so a
            // missing key fails create; initialCamera is absent, so the back camera is chosen.
            call(messenger, "create", Map.of("videoWidth", 1280, "videoHeight", 720, "videoFps", 30,
                    "videoBitrate", 2_500_000, "audioSampleRate", 44100, "audioBitrate", 128_000, "stereo", true));
            call(messenger, "startPreview", null);
            // Gives preview start-up six 50 ms rounds of real time and main-looper time.
            idle(300);
            // The url carries the receiver's loopback port, so the stream's datagrams arrive on
            // this socket.
            call(messenger, "startStream", Map.of("url", "udp://127.0.0.1:" + receiver.getLocalPort()));
            idle(1000);
            // The hardware encoder's part: an output format with made-up SPS/PPS, a key frame and a plain one.
            VideoEncoder encoder = plugin.session.streamer.getVideoEncoder();
            // csd-0 and csd-1 each begin with the four-byte start code 0,0,0,1, followed by a
            // parameter set.
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {0, 0, 0, 1, 0x67, 0x42, 0, 0x1F}));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[] {0, 0, 0, 1, 0x68, (byte) 0xCE}));
            encoder.onOutputFormatChanged(format);
            // The first output is flagged as a key frame and the second has no flags, so one key
            // frame and one ordinary frame reach the encoder's output callback.
            for (int flags : new int[] {MediaCodec.BUFFER_FLAG_KEY_FRAME, 0}) {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // The arguments are offset 0, size 1000 (the capacity of the zeroed buffer) and a
                // presentation time of 1,000,000 µs; by TsService's formula that time becomes
                // 90000 at 90 kHz.
                info.set(0, 1000, 1_000_000, flags);
                encoder.onOutputBufferAvailable(ByteBuffer.allocate(1000), info);
            }
            // The loop below has no exit condition of its own; a 500 ms gap with no datagram
            // throws SocketTimeoutException, which ends the loop and prints the counts.
            receiver.setSoTimeout(500);
            int datagrams = 0, packets = 0;
            try {
                // datagrams++ runs only after a receive returns, so the timeout is never counted;
                // the 2048-byte buffer exceeds the sender's 1316-byte (7 x 188) maximum.
                for (DatagramPacket p = new DatagramPacket(new byte[2048], 2048); ; datagrams++) {
                    receiver.receive(p);
                    // Only whole 188-byte slices are checked, so a 1316-byte datagram gives 7;
                    // packets counts the slices whose first byte is 0x47, the MPEG-TS sync byte.
                    for (int i = 0; i + 188 <= p.getLength(); i += 188) {
                        packets += p.getData()[i] == 0x47 ? 1 : 0;
                    }
                }
            } catch (SocketTimeoutException done) {
                System.out.println("received " + datagrams + " datagrams, " + packets + " TS packets");
            }
            // stopStream acts only while streaming; the 500 ms idle lets posted stop work finish
            // before release clears plugin.session.
            call(messenger, "stopStream", null);
            idle(500);
            call(messenger, "release", null);
        }
        // Detaches only after the socket is closed and the session is released.
        plugin.onDetachedFromEngine(binding);
    }

    // Runs what background work posts to the main looper.
    private static void idle(long millis) throws InterruptedException {
        // Each round sleeps 50 ms of wall time for background threads, then advances the paused
        // main looper by 50 ms; a length that is not a multiple of 50 rounds up, e.g. 120 runs
        // three rounds.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /**
     * Calls the handler synchronously. error and notImplemented are routed through success, so
     * every outcome prints as "method -> ...", e.g. "startStream -> error stream_failed: msg".
     */
    private static void call(LocalMessenger messenger, String method, Object arguments) {
        ((MethodChannel.MethodCallHandler) messenger.getMessageHandler("tt/livestream_publisher"))
                .onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
                    public void success(Object result) {
                        System.out.println(method + " -> " + result);
                    }

                    public void error(String code, String message, Object details) {
                        success("error " + code + ": " + message);
                    }

                    public void notImplemented() {
                        success("not implemented");
                    }
                });
    }
}
