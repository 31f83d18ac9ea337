/*
 * Runs one of several deferred callbacks chosen by num, casting owner and instance to the types
 * that branch expects. Most branches hand a start string or an error message to the owner's
 * connectChecker and return Unit. Case 5 builds and returns a c4.m_2, and the default branch
 * returns a Boolean computed from camera characteristics.
 */
package app.media;

import J.N0_2;

import pipeline.ServiceHolder;
import pipeline.StreamPipeline;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import c4.r_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import providers.ProviderHolder;

import sources.ProviderSource;

import srt.SrtClient;

import w.f0_2;
import w.h0_2;

public final class DeferredAction implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Branch selector: 0 to 12 pick the matching case, and any other value runs the camera check
     * in the default branch.
     */
    public final int num;
    public final Object owner;
    public final Object instance;

    public DeferredAction(int num, Object owner, Object instance) {
        this.num = num;
        this.owner = owner;
        this.instance = instance;
    }

    @Override
    public final Object invoke() {
        int kind = this.num;
        // Stays Unit unless case 5 or the default branch replaces it.
        Object outcome = kotlin.Unit.INSTANCE;
        Object localInstance = this.instance;
        Object localOwner = this.owner;

        // Each branch casts owner and instance to fixed types, so a pairing that does not match
        // num throws ClassCastException.
        switch(kind) {
            case 0:
                ((UdpClient)localOwner).connectChecker.onConnectionStarted((String)localInstance);
                break;
            case 1:
                // Cases 1, 3, 6 and 11 use the "Error configure stream, " prefix, and cases 2, 4,
                // 8 and 12 use "Error send packet, ". The prefix is followed by the text
                // ErrorMessages.describe returns for the throwable.
                Throwable e = (Throwable)localInstance;
                ((UdpClient)localOwner).connectChecker.onConnectionFailed("Error configure stream, "
                        .concat(ErrorMessages.describe(e)));

                break;
            case 2:
                Throwable e1 = (Throwable)localInstance;
                ((MediaProcessor)localOwner).connectChecker.onConnectionFailed("Error send packet, "
                        .concat(ErrorMessages.describe(e1)));

                break;
            case 3:
                Throwable e4 = (Throwable)localInstance;
                ((StreamPipeline)localOwner).connectChecker.onConnectionFailed(
                        "Error configure stream, ".concat(ErrorMessages.describe(e4)));

                break;
            case 4:
                Throwable e5 = (Throwable)localInstance;
                ((ServiceHolder)localOwner).connectChecker.onConnectionFailed(
                        "Error send packet, ".concat(ErrorMessages.describe(e5)));

                break;
            case 5:
                r_2 item1 = (r_2)localInstance;
                c4.g_2 g = (c4.g_2)localOwner;
                // The new m_2 is built from the owner and gets item1.c() in d and item1.b() in c
                // before it is returned.
                c4.m_2 m = new c4.m_2(g);

                m.d = item1.c();
                m.c = item1.b();

                outcome = m;
                break;
            case 6:
                Throwable e2 = (Throwable)localInstance;
                ((rtsp.RtspClient)localOwner).connectChecker.onConnectionFailed("Error configure stream, "
                        .concat(ErrorMessages.describe(e2)));

                break;
            case 7:
                ((rtsp.RtspClient)localOwner).connectChecker.onConnectionStarted((String)localInstance);
                break;
            case 8:
                Throwable e3 = (Throwable)localInstance;
                ((ProviderSource)localOwner).connectChecker.onConnectionFailed(
                        "Error send packet, ".concat(ErrorMessages.describe(e3)));

                break;
            case 9:
                ((SrtClient)localOwner).connectChecker.onConnectionStarted((String)localInstance);
                break;
            case 10:
                ((SrtClient)localOwner).connectChecker.onConnectionFailed(
                        "Error configure stream, "
                                + ((srt.HandshakePacket)localInstance).type.name());

                break;
            case 11:
                Throwable e6 = (Throwable)localInstance;
                ((SrtClient)localOwner).connectChecker.onConnectionFailed("Error configure stream, "
                        .concat(ErrorMessages.describe(e6)));

                break;
            case 12:
                Throwable e7 = (Throwable)localInstance;
                ((ProviderHolder)localOwner).connectChecker.onConnectionFailed(
                        "Error send packet, ".concat(ErrorMessages.describe(e7)));

                break;
            default:
                // Checks whether the camera reports support for every requested stream use case
                boolean result = false;

                h0_2 instance = (h0_2)localOwner;
                List list = (List)localInstance;
                x.h_2 characteristics = instance.m;
                J.g_2 defaultValue = f0_2.a;
                // Throws if the owner's m is null, and this happens before the SDK check.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(characteristics, "characteristicsCompat");

                // Below API 33 the loop is skipped and the result stays false.
                if (Build.VERSION.SDK_INT >= 33) {
                    long[] array = (long[])characteristics.a(
                            CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);

                    // A null or empty array also gives false, even when the requested list is
                    // empty.
                    if (array != null && array.length != 0) {
                        // The longs are boxed into a set so each lookup with Long.valueOf is a
                        // hash check. For example, with array {1, 3}, use cases 1 and 3 give true,
                        // while 1 and 2 give false.
                        HashSet hashSet = new HashSet();

                        for (long item : array) {
                            hashSet.add(item);
                        }

                        Iterator iterator = list.iterator();
                        // Starts true, so a non-empty array with an empty list gives true.
                        result = true;

                        while (iterator.hasNext()) {
                            N0_2 next = (N0_2)iterator.next();

                            if (!hashSet.contains(
                                    Long.valueOf(next.c.a()))) {
                                result = false;
                                // Stops at the first use case the camera does not list.
                                break;
                            }
                        }
                    }
                }

                outcome = Boolean.valueOf(result);
        }

        return outcome;
    }
}
