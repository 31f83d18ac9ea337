/*
 * Tests the Flutter plugin's method and event channels and the StreamSession behind them. It uses
 * Robolectric with a fake camera "0" that faces back and supports only 1280x720. call() invokes
 * the method handler and captures its reply: success as is, errors as "code: message", and
 * notImplemented as a string. Session events land in events, either added directly or through the
 * events channel once it is listened to. The recording renderer keeps every texture entry it
 * creates, so release flags can be checked even for sessions that failed to construct. idle()
 * advances the main looper clock to run delayed camera work.
 */
package app.stream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.*;
import android.os.Looper;
import android.util.Size;
import callbacks.PreviewCallback;
import camera.CameraController;
import camera.CameraFacing;
import camera.preview.CameraPreview;
import channels.LocalMessenger;
import channels.MethodCall;
import channels.MethodChannel;
import channels.StreamHandler;
import codecs.AudioCodec;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterRenderer.SurfaceTextureRegistryEntry;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import plugins.PluginBinding;
import providers.TrackParams;
import tasks.MultiWrapper;

@RunWith(RobolectricTestRunner.class)
public class StreamSessionTest {
    /**
     * The events channel name is the methods channel name plus "/events".
     */
    private static final String METHODS = "tt/livestream_publisher", EVENTS = METHODS + "/events";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private final LocalMessenger messenger = new LocalMessenger();
    private final LivestreamPublisherPlugin plugin = new LivestreamPublisherPlugin();
    private final List<SurfaceTextureRegistryEntry> entries = new ArrayList<>();
    /**
     * The subclass records each created entry before returning it.
     */
    private final FlutterRenderer registry = new FlutterRenderer() {
        @Override
        public SurfaceTextureRegistryEntry createSurfaceTexture() {
            SurfaceTextureRegistryEntry entry = super.createSurfaceTexture();
            entries.add(entry);
            return entry;
        }
    };

    /**
     * Registers a camera with the given lens facing and output sizes. Sizes not listed here are
     * treated as unsupported by the session.
     */
    private void addCamera(String id, int facing, Size... sizes) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        Arrays.stream(sizes).forEach(map::addOutputSize);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera(id, camera);
    }

    @Before
    public void backCamera() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(1280, 720));
    }

    private StreamSession session(int width, int sampleRate) throws Exception {
        // Arguments in order: width, height 720, 30 fps, 2.5 Mb/s video, sample rate, stereo, 128
        // kb/s audio, back camera.
        return new StreamSession(app, registry, events::add, width, 720, 30, 2_500_000, sampleRate, true, 128_000, CameraFacing.BACK);
    }

    private String createError(int width, int sampleRate) {
        return assertThrows(Exception.class, () -> session(width, sampleRate)).getMessage();
    }

    private PluginBinding attach() {
        PluginBinding binding = new PluginBinding(app, messenger, new FlutterRenderer());
        plugin.onAttachedToEngine(binding);
        return binding;
    }

    /**
     * The reply is read straight after the call, so only a handler that answers synchronously
     * gives a non-null result.
     */
    private Object call(String method, Object arguments) {
        Object[] reply = new Object[1];
        ((MethodChannel.MethodCallHandler) messenger.getMessageHandler(METHODS)).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void error(String code, String message, Object details) {
                // Errors are folded into the same slot as a "code: message" string.
                success(code + ": " + message);
            }

            public void notImplemented() {
                success("notImplemented");
            }
        });
        return reply[0];
    }

    private Object create(int width) {
        return call("create", Map.of("videoWidth", width, "videoHeight", 720, "videoFps", 30, "videoBitrate", 2_500_000,
                "audioSampleRate", 44100, "audioBitrate", 128_000, "stereo", true));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void attachAndDetach() {
        PluginBinding binding = attach();
        // Before create, startPreview fails with no_session, and an unknown method gives
        // notImplemented.
        assertEquals("no_session: No session: call create first", call("startPreview", null));
        assertEquals("notImplemented", call("zoom", null));
        assertEquals("create_failed: width and height values must be divisible by 2", create(1281));
        ((StreamHandler) messenger.getMessageHandler(EVENTS)).onListen(null, events::add);
        create(1280);
        SurfaceTextureRegistryEntry first = plugin.session.textureEntry;
        // Texture ids run 0 for the failed 1281 attempt, 1 for the first session and 2 for this
        // one, and replacing a session releases its entry.
        assertEquals(2L, create(1280));
        assertTrue(first.released);
        SurfaceTextureRegistryEntry second = plugin.session.textureEntry;
        // Detaching releases the current texture and clears both handlers and every plugin field.
        plugin.onDetachedFromEngine(binding);
        assertTrue(second.released);
        assertTrue(messenger.getMessageHandler(METHODS) == null && messenger.getMessageHandler(EVENTS) == null
                && plugin.session == null && plugin.sink == null && plugin.context == null && plugin.renderer == null
                && plugin.methodChannel == null && plugin.eventChannel == null);
    }

    @Test
    public void createValidates() throws Exception {
        // The first entry from the recording renderer gets id 0.
        assertEquals(0L, session(1280, 44100).textureId);
        assertEquals("width and height values must be divisible by 2", createError(1281, 44100));
        // 4000x720 is not among the camera's sizes.
        assertEquals("Unsupported resolution: 4000x720", createError(4000, 44100));
        // A sample rate of 0 is rejected.
        assertEquals("Some parameters specified are not valid", createError(1280, 0));
        // defaultAudioCodec is static, so the finally block restores AAC for later tests.
        TrackParams.defaultAudioCodec = AudioCodec.G711;
        try {
            assertEquals("Unsupported codec: G711", createError(1280, 44100));
        } finally {
            TrackParams.defaultAudioCodec = AudioCodec.AAC;
        }
        // A failed construction releases the texture entry it registered.
        assertEquals(List.of(false, true, true, true, true), entries.stream().map(entry -> entry.released).toList());
    }

    @Test
    public void previewReadyThenFailure() throws Exception {
        StreamSession session = session(1280, 44100);
        // After 250 ms, the camera is running with a PreviewCallback listener, and one ready event
        // has been sent.
        session.startPreview();
        CameraController controller = (CameraController) session.cameraConfig.current;
        idle(250);
        assertTrue(controller.running && controller.captureListener instanceof PreviewCallback);
        assertEquals("[{type=state, value=ready}]", events.toString());
        // About 2 s later, autofocus is continuous-picture and the listener has been cleared.
        idle(2000);
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, (int) controller.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
        assertNull(controller.captureListener);
        events.clear();
        // A second start without stopPreview reports failed and then a preview_failed error.
        session.startPreview();
        assertEquals("[{type=state, value=failed}, {type=error, code=preview_failed, "
                + "message=Preview already started, stopPreview before startPreview again}]", events.toString());
    }

    @Test
    public void focusLock() throws Exception {
        StreamSession session = session(1280, 44100);
        CameraController controller = (CameraController) session.cameraConfig.current;
        // A listener is already in place before the task runs.
        controller.captureListener = new PreviewCallback(4, session);
        // Running the focus-lock task before any preview leaves the listener as it was.
        new LockFocusTask(session, 0).run();
        assertNotNull(controller.captureListener);
        session.startPreview();
        idle(300);
        // The capture result reports a focus distance of 2.5.
        controller.captureCallback.onCaptureCompleted(controller.captureSession, null,
                TotalCaptureResultBuilder.newBuilder().set(CaptureResult.LENS_FOCUS_DISTANCE, 2.5f).build());
        idle(2000);
        // AF mode 0 is CONTROL_AF_MODE_OFF, and the reported 2.5 becomes the fixed focus distance.
        assertEquals(0, (int) controller.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(2.5f, controller.requestBuilder.get(CaptureRequest.LENS_FOCUS_DISTANCE), 0f);
        assertNull(controller.captureListener);
    }

    /**
     * Polls up to 100 times 20 ms, running due main-looper work each time.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    @Test
    public void connectionEvents() throws Exception {
        attach();
        ((StreamHandler) messenger.getMessageHandler(EVENTS))
                .onListen(null, e -> events.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? e : "off main"));
        create(1280);
        int closedPort;
        try (ServerSocket server = new ServerSocket(0)) {
            // A 5 s accept timeout keeps the test from hanging if no connection comes.
            server.setSoTimeout(5000);
            closedPort = server.getLocalPort();
            call("startStream", Map.of("url", "rtmp://127.0.0.1:" + closedPort + "/live/key"));
            // The server accepts one connection, closes it, and then stops listening altogether.
            server.accept().close();
            // Waits for the streaming state.
            awaitEvents(1);
        }
        // Stopping the stream reports ready.
        call("stopStream", null);
        // Reconnecting to the now-closed port reports failed and then rtmp_connect_failed, at
        // index 3.
        call("startStream", Map.of("url", "rtmp://127.0.0.1:" + closedPort + "/live/key"));
        awaitEvents(4);
        // A kind 6 MultiWrapper over the session turns an auth error into an rtmp_auth_error
        // event.
        new MultiWrapper(6, plugin.session).onAuthError();
        String failure = events.get(3).toString();
        assertTrue(failure, failure.startsWith("{type=error, code=rtmp_connect_failed, message=Error configure stream, "));
        // The connect failure's message varies, so it is checked by prefix and then removed before
        // the exact comparison.
        events.remove(3);
        assertEquals("[{type=state, value=streaming}, {type=state, value=ready}, {type=state, value=failed}, "
                + "{type=error, code=rtmp_auth_error, message=Authentication failed}]", events.toString());
    }

    @Test
    public void cameraRoleSizeAndSwitch() {
        // Camera "0" is replaced by one with two sizes, and a front camera "1" is added.
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("0");
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(1280, 720), new Size(1920, 1080));
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, new Size(1280, 720));
        CameraPreview preview = new CameraPreview();
        CameraController controller = new CameraController(app);
        preview.current = controller;
        preview.selected = CameraFacing.BACK;
        // With actionToPerform 1600 and lastKeyCode 900, the back camera still logs 1280x720 as
        // optimal rather than 1920x1080.
        preview.actionToPerform = 1600;
        preview.lastKeyCode = 900;
        preview.onSurfaceTextureAvailable(new SurfaceTexture(0));
        idle(0);
        assertTrue(controller.opened && controller.cameraId.equals("0"));
        preview.actionToPerform = 720;
        preview.lastKeyCode = 1280;
        // Switching flips selected to FRONT and reopens the same controller on camera "1".
        preview.switchCamera();
        idle(0);
        assertTrue(preview.selected == CameraFacing.FRONT && controller.opened && controller.cameraId.equals("1"));
        // Both opens logged 1280x720, so there are exactly two such log lines.
        assertEquals(Collections.nCopies(2, "optimal resolution set to: 1280x720"),
                ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.startsWith("optimal")).toList());
    }

    @Test
    public void releaseFreesTexture() throws Exception {
        StreamSession session = session(1280, 44100);
        session.startPreview();
        idle(0);
        // Releasing after the preview stops it, closes the camera and releases the texture.
        session.release();
        assertFalse(session.streamer.onPreview || ((CameraController) session.cameraConfig.current).opened);
        assertTrue(session.textureEntry.released);
        session = session(1280, 44100);
        // Release still frees the texture while the streamer is flagged as streaming.
        session.streamer.streaming = true;
        session.release();
        assertTrue(session.textureEntry.released);
        // A release before the camera has opened leaves it closed once it opens.
        attach();
        create(1280);
        CameraController early = (CameraController) plugin.session.cameraConfig.current;
        // startPreview and release are sent with no idling between them, so the camera has not
        // opened yet when release runs.
        call("startPreview", null);
        call("release", null);
        // 300 ms later, the camera is neither open nor running.
        idle(300);
        assertFalse(early.opened || early.running);
    }
}
