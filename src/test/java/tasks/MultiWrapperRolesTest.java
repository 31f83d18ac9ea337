/*
 * Exercises MultiWrapper, whose constructor arguments (an integer role plus a target) decide which
 * interface it implements and how it forwards to the target. The roles covered are ContentInfo
 * access, menu callbacks, Flow collection, UDP buffer sending, method-channel results, quiet
 * session closing, providers, capture options and cipher lookup. The recorder proxies log every
 * call as the method name followed by its arguments into got, which each test inspects or clears.
 */
package tasks;

import static org.junit.Assert.*;

import android.content.*;
import android.hardware.camera2.CaptureRequest;
import android.os.*;
import android.view.*;
import androidx.appcompat.widget.*;
import androidx.fragment.app.*;
import com.dexterous.flutterlocalnotifications.c_2;
import java.lang.reflect.Proxy;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.CancellationException;
import javax.crypto.Cipher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MultiWrapperRolesTest {
    private final List<Object> got = new ArrayList<>();

    /**
     * The handler returns the Boolean from List.add, which is true. Any boolean method called on
     * the proxy, such as onMenuItemSelected, therefore reports true.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type},
                (p, m, args) -> got.add(m.getName() + Arrays.asList(args))));
    }

    @Test
    public void contentInfoWrapper() {
        ContentInfo info = new ContentInfo.Builder(ClipData.newPlainText("l", "hi"), ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        MultiWrapper w = new MultiWrapper(info);
        // FLAG_CONVERT_TO_PLAIN_TEXT and SOURCE_CLIPBOARD both equal 1 here.
        assertEquals(List.of(info.getClip(), 1, 1, info), List.of(w.a(), w.g(), w.b(), w.d()));
        assertEquals("ContentInfoCompat{" + info + "}", w.toString());
    }

    @Test
    public void menus() {
        var view = new ActionMenuView();
        var item = new RoboMenuItem();
        // Without a listener chain reaching a Window.Callback, q reports the item as not handled.
        assertFalse(new MultiWrapper(10, view).q(null, item));
        var t = new Toolbar();
        t.C0 = new j.r_2(new j.I_2(recorder(Window.Callback.class)));
        view.u0 = new c_2();
        ((c_2) view.u0).S = t;
        assertTrue(new MultiWrapper(10, view).q(null, item));
        // The recorded call carries feature id 0 and the item that was passed to q.
        assertEquals(List.of("onMenuItemSelected[0, " + item + "]"), got);
        got.clear();
        t.R = view;
        var fm = new FragmentManager();
        t.A0.b.add(new F_2(fm));
        t.I0 = new c_2() {
            public void r(n.m_2 m) {
                got.add(m);
            }
        };
        var menu = new n.m_2();
        new MultiWrapper(0, t).r(menu);
        t.R.n0 = new o.i_2();
        t.R.n0.overflowShowing = true;
        // The second call is made with the overflow showing.
        new MultiWrapper(0, t).r(menu);
        assertEquals(1, fm.menuPrepares);
        // The I0 override records the menu on both calls, while the FragmentManager is prepared
        // only once across the two calls.
        assertEquals(Arrays.asList(menu, menu), got);
        var popup = new n.g_2();
        popup.W = new Handler(Looper.getMainLooper());
        var a = new n.m_2();
        popup.Y.add(new n.f_2(a));
        var w = new MultiWrapper(0, popup);
        w.n(a, null);
        // n posts a message on the popup's handler with the submenu as its token, and f removes
        // it.
        assertTrue(popup.W.hasMessages(0, a));
        w.f(a, null);
        assertFalse(popup.W.hasMessages(0, a));
        w.n(a, null);
        w.n(new n.m_2(), null);
        // After n(a) and then n for a menu not listed in Y, no message for a remains pending.
        assertFalse(popup.W.hasMessages(0, a));
    }

    @Test
    public void flowCollectAndSendBuffer() throws Exception {
        // Role 3 wraps a Flow, and collecting it yields its elements in their original order.
        assertEquals(Arrays.asList(1, 2, 3), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> FlowKt.toList(new MultiWrapper(3, FlowKt.flowOf(1, 2, 3)), new ArrayList<>(), c)));
        try (DatagramSocket rx = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // The timeout keeps receive from blocking forever if no datagram arrives.
            rx.setSoTimeout(3000);
            var w = new MultiWrapper(net.SocketType.KTOR, "127.0.0.1", rx.getLocalPort(), 3000);
            ((net.StreamSocket) w.target).connect();
            var buffer = new L0.p_2();
            buffer.a.write(new byte[] {1, 2, 3});
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> w.sendBuffer(buffer, c));
            var p = new DatagramPacket(new byte[9], 9);
            rx.receive(p);
            // The three buffered bytes arrive as one datagram; getLength trims the 9-byte receive
            // buffer to them.
            assertArrayEquals(new byte[] {1, 2, 3}, Arrays.copyOf(p.getData(), p.getLength()));
        }
    }

    @Test
    public void callbackRoles() throws Exception {
        var result = new MultiWrapper(0, recorder(channels.MethodChannel.Result.class));
        result.t(true);
        result.x();
        // t(true) maps to success(true), and x() maps to a permission error whose details are
        // null.
        assertEquals(List.of("success[true]", "error[permissionRequestInProgress, "
                + "Another permission request is already in progress, null]"), got);
        w.S_2 session = new w.S_2();
        session.d = () -> got.add("p");
        session.j = w.S_2.State.CLOSED;
        new MultiWrapper(0, session).closeQuietly(new IllegalStateException());
        // A CLOSED session given an IllegalStateException ends up RELEASED.
        assertEquals(w.S_2.State.RELEASED, session.j);
        assertEquals("x", new MultiWrapper(12, "x").get());
        assertEquals("org.robolectric.default",
                new MultiWrapper(0, (javax.inject.Provider) RuntimeEnvironment::getApplication).get());
        var option = new MultiWrapper(15);
        option.setCaptureOption(CaptureRequest.CONTROL_AF_MODE, 1, J.S_2.OPTIONAL);
        // The option is stored under a key made from "camera2.captureRequest.option." and the
        // request key's name, mapping the priority to the value.
        assertEquals(Map.of(J.S_2.OPTIONAL, 1), ((J.l0_2) option.target).a
                .get(new J.g_2("camera2.captureRequest.option.android.control.afMode", null)));
        var engine = new MultiWrapper(0, new com.google.crypto.tink.subtle.EngineWrapper.TCipher());
        // Looking up AES/GCM/NoPadding yields a Cipher whose provider is Conscrypt.
        assertEquals("Conscrypt", ((Cipher) engine.p("AES/GCM/NoPadding")).getProvider().getName());
    }

    @Test
    public void callbackRoleRefusals() {
        w.S_2 session = new w.S_2();
        session.d = () -> got.add("p");
        session.j = w.S_2.State.OPENED;
        new MultiWrapper(0, session).closeQuietly(new CancellationException());
        // An OPENED session given a CancellationException runs d but keeps its state.
        assertEquals(List.of("p"), got);
        assertEquals(w.S_2.State.OPENED, session.j);
        var noName = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            public String getPackageName() {
                return null;
            }
        };
        // A null package name makes get throw NullPointerException instead of returning null.
        assertEquals("Cannot return null from a non-@Nullable @Provides method", assertThrows(
                NullPointerException.class, () -> new MultiWrapper(0, (javax.inject.Provider) () -> noName).get())
                .getMessage());
        var engine = new MultiWrapper(0, new com.google.crypto.tink.subtle.EngineWrapper.TCipher());
        var e = assertThrows(GeneralSecurityException.class, () -> engine.p("Nope/XYZ/Pad"));
        // An unknown transformation fails with this message, and the NoSuchAlgorithmException is
        // kept as the cause.
        assertEquals("No good Provider found.", e.getMessage());
        assertTrue(e.getCause() instanceof NoSuchAlgorithmException);
    }
}
