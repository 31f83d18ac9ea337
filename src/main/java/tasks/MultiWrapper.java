/*
 * Wraps a single target object so that it can satisfy many unrelated callback and provider
 * interfaces at once. Each method casts target to the type it needs, so an instance works only for
 * the methods that match what it was built with. kind chooses the branch inside get, q, r and
 * toString. Targets include a ContentInfo, menu views and toolbars, a streaming session, channel
 * results, a capture-option store, a crypto engine, a socket and a counter.
 */
package tasks;

import D.D_2;

import J.S_2;
import J.k0_2;
import J.l0_2;

import V1.x8;

import android.content.ClipData;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.F_2;

import d5.z_2;

import j.I_2;
import j.r_2;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import o.J0_2;
import o.t1;

import app.stream.StreamSession;

import kotlin.collections.MapsKt;

import listeners.CameraListener;

public class MultiWrapper implements com.dexterous.flutterlocalnotifications.i_2, io.flutter.plugin.editing.b_2, J0_2, n0.e_2, n.k, javax.inject.Provider, s2.i_2, kotlinx.coroutines.flow.Flow, D_2, futures.ResultCallback {

    /**
     * Set by each constructor: 9 for ContentInfo, 17 for the counter, 21 for the socket, otherwise
     * the caller's selector. Only get, q, r and toString read it.
     */
    public final int kind;

    /**
     * Its runtime type must match the method called; a mismatch fails with ClassCastException at
     * the cast.
     */
    public final Object target;

    public MultiWrapper(int selector, Object obj) {
        this.kind = selector;
        this.target = obj;
    }

    @Override
    public ClipData a() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int b() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public k0_2 c() {
        throw null;
    }

    @Override
    public ContentInfo d() {
        return (ContentInfo) this.target;
    }

    /**
     * Accepts only null or a Void; nothing is stored or forwarded.
     */
    @Override
    public void onSuccess(Object obj) {
        Void result = (Void) obj;
    }

    /**
     * Drops what was posted on W under menu as the token, which cancels the pending x8 that n
     * schedules for the same menu.
     */
    @Override
    public void f(n.m_2 menu, MenuItem menuItem) {
        ((n.g_2) this.target).W.removeCallbacksAndMessages(menu);
    }

    @Override
    public int g() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public Object get() {
        // Kind 12 returns the stored object itself. Every other kind treats target as a provider
        // of a Context and yields its package name, rejecting null with a NullPointerException.
        switch (this.kind) {
            case 12:
                return this.target;
            default:
                javax.inject.Provider contextProvider = (javax.inject.Provider) this.target;
                String packageName = ((Context) contextProvider.get()).getPackageName();
                if (packageName != null) {
                    return packageName;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public void onAuthError() {
        ((StreamSession) this.target).eventSink
                .send(MapsKt.mapOf(new kotlin.Pair("type", "error"), new kotlin.Pair("code", "rtmp_auth_error"),
                new kotlin.Pair("message", "Authentication failed")));
    }

    /**
     * Sends two events in order: first the state change to "failed", then an error whose message
     * is the reason.
     */
    public void onConnectionFailed(String reason) {
        StreamSession session = (StreamSession) this.target;
        Log.w("LSSession", "RTMP connect failed: ".concat(reason));
        CameraListener sink = session.eventSink;
        sink.send(MapsKt.mapOf(new kotlin.Pair("type", "state"), new kotlin.Pair("value", "failed")));
        sink.send(MapsKt.mapOf(new kotlin.Pair("type", "error"), new kotlin.Pair("code", "rtmp_connect_failed"),
                new kotlin.Pair("message", reason)));
    }

    public void onConnectionStarted(String url) {
        // The URL may carry the stream key, so it is not logged.
        Log.d("LSSession", "RTMP connecting");
    }

    /**
     * Reports state "streaming" once connected; onDisconnect below reports "ready".
     */
    public void onConnectionSuccess() {
        StreamSession session = (StreamSession) this.target;
        Log.d("LSSession", "RTMP connected");
        session.eventSink.send(MapsKt.mapOf(new kotlin.Pair("type", "state"), new kotlin.Pair("value", "streaming")));
    }

    public void onDisconnect() {
        StreamSession session = (StreamSession) this.target;
        Log.d("LSSession", "RTMP disconnected");
        session.eventSink.send(MapsKt.mapOf(new kotlin.Pair("type", "state"), new kotlin.Pair("value", "ready")));
    }

    @Override
    public void n(n.m_2 menu, n.o_2 item) {
        n.g_2 popup = (n.g_2) this.target;
        // W is cleared with a null token first. The loop then looks for menu in Y by identity
        // against each entry's b, and the method returns if nothing matches. Otherwise the
        // following entry, or null after the last one, goes into an x8 posted under menu as the
        // token, 200 ms later on the uptime clock. Example: Y holds three entries and menu matches
        // index 2, so nextIndex is 3 and next is null.
        popup.W.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.Y;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            } else if (menu == ((n.f_2) arrayList.get(index)).b) {
                break;
            } else {
                index++;
            }
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        n.f_2 next = nextIndex < arrayList.size() ? (n.f_2) arrayList.get(nextIndex) : null;
        popup.W.postAtTime(new x8(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public boolean q(n.m_2 menu, MenuItem menuItem) {
        // Only kind 10 can report handling. It reads the ActionMenuView's u0 listener and takes
        // its S as a Toolbar. The item counts as consumed when A0.a() is true; otherwise it is
        // offered through C0 via onMenuItemSelected(0, item). With no u0, or no C0 and A0.a()
        // false, the result is false.
        switch (this.kind) {
            case 10:
                {
                    o.l_2 itemClickListener = ((ActionMenuView) this.target).u0;
                    boolean handled = false;
                    if (itemClickListener != null) {
                        Toolbar toolbar = (Toolbar) ((com.dexterous.flutterlocalnotifications.c_2) itemClickListener).S;
                        boolean consumed;
                        if (toolbar.A0.a()) {
                            consumed = true;
                        } else {
                            t1 toolbarListener = toolbar.C0;
                            consumed = toolbarListener != null
                                    ? ((I_2) ((r_2) toolbarListener).R).b.onMenuItemSelected(0, menuItem)
                                    : false;
                        }
                        if (consumed) {
                            handled = true;
                        }
                    }
                    return handled;
                }
            default:
                return false;
        }
    }

    @Override
    public void r(n.m_2 menu) {
        // Kind 10 forwards menu to p0 when it is set. Other kinds treat target as a Toolbar:
        // unless R has an n0 whose e() is true, t() is called on each F_2 in A0.b, and then I0
        // receives menu if it is set.
        switch (this.kind) {
            case 10:
                {
                    n.k callback = ((ActionMenuView) this.target).p0;
                    if (callback != null) {
                        callback.r(menu);
                    }
                    return;
                }
            default:
                {
                    Toolbar toolbar = (Toolbar) this.target;
                    o.i_2 presenter = toolbar.R.n0;
                    if (presenter == null || !presenter.e()) {
                        // The loop walks a CopyOnWriteArrayList snapshot, so providers added
                        // during the loop are not visited.
                        for (n0.m_2 menuProvider : (CopyOnWriteArrayList<n0.m_2>) toolbar.A0.b) {
                            ((F_2) menuProvider).a.t();
                        }
                    }
                    com.dexterous.flutterlocalnotifications.c_2 menuCallback = toolbar.I0;
                    if (menuCallback != null) {
                        menuCallback.r(menu);
                    }
                    return;
                }
        }
    }

    @Override
    public Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        Object result = ((kotlinx.coroutines.flow.Flow) this.target).collect(new z_2(collector, 1), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends. Any other inner result is
        // replaced by Unit.
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }

    /**
     * Answers the channel call with the flag boxed as a Boolean success value.
     */
    @Override
    public void t(boolean value) {
        ((channels.MethodChannel.Result) this.target).success(Boolean.valueOf(value));
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Kind 9 wraps the ContentInfo's own string as ContentInfoCompat{...}; other kinds use
            // Object's default.
            case 9:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    public Object sendBuffer(L0.p_2 buffer, kotlin.coroutines.Continuation continuation) {
        // The buffer's bytes are copied out before the send. As in collect(), only the suspended marker
        // is passed through.
        byte[] byteArray = ((ByteArrayOutputStream) buffer.a).toByteArray();
        Object result = ((net.StreamSocket) this.target).write(byteArray, continuation);
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }

    @Override
    public void x() {
        ((channels.MethodChannel.Result) this.target).error("permissionRequestInProgress", "Another permission request is already in progress", null);
    }

    @Override
    public void closeQuietly(Throwable th) {
        w.S_2 session = (w.S_2) this.target;
        // Under session.a, d.p() runs first in every case. Only states at ordinals 4, 5 or 6 then
        // log a warning and call e(), and a CancellationException skips even that. For example,
        // any th at ordinal 2 leads to p() alone.
        synchronized (session.a) {
            session.d.p();
            int ordinal = session.j.ordinal();
            if ((ordinal == 4 || ordinal == 5 || ordinal == 6) && !(th instanceof CancellationException)) {
                logging.Logger.warn("CaptureSession", "Opening session with fail " + session.j, th);
                session.e();
            }
        }
    }

    public MultiWrapper(int selector) {
        this.kind = selector;
        // Kind 15 gets a new l0_2 store for setCaptureOption. Every other selector gets a fresh
        // TaskSource, which TaskCompleter(MultiWrapper) casts target back to.
        switch (selector) {
            case 15:
                this.target = l0_2.k();
                return;
            default:
                this.target = new TaskSource();
                return;
        }
    }

    public void setCaptureOption(CaptureRequest.Key key, Object obj, S_2 priority) {
        // Converts the camera key to an option with v.a_2.P, then stores it with its priority and
        // value in the l0_2 target that the kind-15 constructor creates.
        J.g_2 option = v.a_2.P(key);
        ((l0_2) this.target).q(option, priority, obj);
    }

    @Override
    public Object p(String str) throws GeneralSecurityException {
        // Candidate providers are tried in this fixed order, skipping any that are not installed.
        // The first getInstance that succeeds wins, and the first failure is kept as the cause.
        // Example: if only Conscrypt is installed and it throws, the GeneralSecurityException
        // carries that error; with none installed, the cause is null.
        String[] strArr = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(strArr[i]);
            if (provider != null) {
                arrayList.add(provider);
            }
        }
        Exception exc = null;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Provider provider2 = (Provider) it.next();
            try {
                return ((com.google.crypto.tink.subtle.EngineWrapper) this.target).getInstance(str, provider2);
            } catch (Exception e) {
                if (exc == null) {
                    exc = e;
                }
            }
        }
        throw new GeneralSecurityException("No good Provider found.", exc);
    }

    public MultiWrapper(net.SocketType type, String host, int port, long timeout) {
        this.kind = 21;
        // Kind 21 holds a socket made once here from host, port and timeout, with 1500 and UNICAST
        // fixed; sendBuffer writes to it.
        this.target = support.ServiceHandler.createSocket(type, host, port, timeout, 1500, net.UdpType.UNICAST);
    }

    public MultiWrapper(CounterSource source) {
        this.kind = 17;
        // Kind 17 holds a counter that starts at 0.
        this.target = new AtomicInteger(0);
    }

    public MultiWrapper(ContentInfo info) {
        // Kind 9 is what toString checks to print the ContentInfoCompat form; a, b, d and g read
        // this info.
        this.kind = 9;
        this.target = info;
    }
}
