/*
 * Tests DeferredAction and ServiceSupplier, whose behaviour depends on an integer kind, together
 * with the RTSP and SRT clients' connection reports. The checker, a kind 6 MultiWrapper, records
 * the failure reasons and the "start" URLs that reach it into got. The first test shows that those
 * reports arrive only when the main looper is idled. The remaining tests call invoke() directly
 * for each kind and compare the values returned or reported.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.camera2.*;
import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import srt.HandshakePacket;
import srt.HandshakeType;
import srt.SrtClient;
import tasks.MultiWrapper;

@RunWith(RobolectricTestRunner.class)
public class DeferredActionTest {
    private final List<String> got = new ArrayList<>();
    /**
     * Only onConnectionFailed and onConnectionStarted are recorded, so other callbacks leave got
     * unchanged.
     */
    private final MultiWrapper checker = new MultiWrapper(6, null) {
        public void onConnectionFailed(String reason) {
            got.add(reason);
        }

        public void onConnectionStarted(String url) {
            got.add("start " + url);
        }
    };

    @Test
    public void clientReportsGoThroughMainThread() throws Exception {
        // A port is taken from a server socket that is closed at once, so nothing is listening
        // when the clients connect.
        int closedPort;
        try (var server = new java.net.ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        new rtsp.RtspClient(checker).connect("rtsp://127.0.0.1:" + closedPort);
        new SrtClient(checker).connect("srt://127.0.0.1:" + closedPort);
        // Nothing has been recorded yet, because the reports are posted to the main looper, which
        // has not run.
        assertEquals(List.of(), got);
        // Polls up to 100 times 20 ms, idling the main looper each time, until the two start and
        // two failure reports are in.
        for (int i = 0; i < 100 && got.size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Sorting removes the clients' arbitrary order. "Error…" sorts before "start…" because 'E'
        // precedes 's', so failures end up at 0–1 and starts at 2–3.
        Collections.sort(got);
        assertEquals(List.of("start rtsp://127.0.0.1:" + closedPort, "start srt://127.0.0.1:" + closedPort),
                got.subList(2, 4));
        assertTrue(got.get(0).startsWith("Error configure stream, ") && got.get(1).startsWith("Error configure stream, "));
    }

    @Test
    public void statusReportsReachChecker() {
        var srt = new SrtClient(checker);
        // Kind 10 reports a failed handshake packet on the SrtClient, and kind 12 reports an
        // IOException on its sender. Both return Unit.
        Object[][] cases = {{10, srt, new HandshakePacket(HandshakeType.FAILURE)}, {12, srt.sender, new IOException()}};
        for (Object[] c : cases) {
            assertSame(kotlin.Unit.INSTANCE, new DeferredAction((int) c[0], c[1], c[2]).invoke());
        }
        // The reasons read "Error configure stream, FAILURE" and "Error send packet, IOException",
        // in that order.
        assertEquals(List.of("Error configure stream, FAILURE", "Error send packet, IOException"), got);
        var owner = new c4.g_2();
        // Kind 5 returns a c4.m_2 carrying the owner and both strings of its c4.r_2 argument.
        c4.m_2 m = (c4.m_2) new DeferredAction(5, owner, new c4.r_2("d", "c")).invoke();
        assertEquals(List.of(owner, "d", "c"), List.of(m.owner, m.d, m.c));
    }

    /**
     * Builds one J.N0_2 per requested value and asks kind 13 whether info supports them all.
     */
    private Object useCases(w.h0_2 info, long... requested) {
        var list = new ArrayList<J.N0_2>();
        for (long r : requested) list.add(new J.N0_2(new J.SurfaceConfig(r)));
        return new DeferredAction(13, info, list).invoke();
    }

    @Test
    public void streamUseCases() {
        var cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        var info = new w.h0_2(new x.h_2(cc));
        // With no use cases requested and none advertised, the answer is false.
        assertEquals(false, useCases(info));
        shadowOf(cc).set(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES,
                new long[] {0, 1, 2, 3});
        // After 0–3 are advertised, {1, 3} passes, but {1, 5} fails because 5 is not advertised.
        assertEquals(true, useCases(info, 1, 3));
        assertEquals(false, useCases(info, 1, 5));
        // Null characteristics fail with a NullPointerException whose message names the parameter
        // characteristicsCompat.
        assertTrue(assertThrows(NullPointerException.class, () -> useCases(new w.h0_2(null))).getMessage()
                .endsWith("DeferredAction.invoke, parameter characteristicsCompat"));
    }

    @Test
    public void serviceSupplierValues() {
        var app = RuntimeEnvironment.getApplication();
        // Kind 1 appends ".flutter.share_provider" to a package name. With no activity it uses the
        // application's, Robolectric's default.
        assertEquals("org.robolectric.default.flutter.share_provider",
                new ServiceSupplier(1, new share.ShareHelper(app, null)).invoke());
        // When an activity is present, its package name "a" wins.
        assertEquals("a.flutter.share_provider", new ServiceSupplier(1, new share.ShareHelper(app, new Activity() {
            public String getPackageName() {
                return "a";
            }
        })).invoke());
        // Kind 2 returns the context's CameraManager service.
        assertSame(app.getSystemService(CameraManager.class),
                new ServiceSupplier(2, new camera.listener.PluginContext(app)).invoke());
        var callbacks = new ServiceSupplier(4, new binding.ActivityBinding());
        // Kind 4 builds a new object on every call.
        assertNotSame(callbacks.invoke(), callbacks.invoke());
        var srt = new SrtClient(checker);
        // Kind 9 returns whatever the sender's provider yields.
        srt.sender.provider = () -> "s";
        assertEquals("s", new ServiceSupplier(9, srt.sender).invoke());
    }
}
