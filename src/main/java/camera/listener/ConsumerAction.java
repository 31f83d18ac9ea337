/*
 * Routes one value to one of five handlers picked by the kind fixed at construction, with target
 * holding what that handler acts on, so each kind must be paired with matching target and value
 * types or the casts throw ClassCastException. Kind 0 releases a surface, 1 asserts it runs on the
 * main thread, 2 hands layout info to an engine view, 3 spreads a rotation update over a map of
 * targets, and any other kind offers layout info to a coroutine channel.
 */
package camera.listener;

import support.Threads;

import android.view.Surface;

import app.media.ClientOptions;

import java.util.Map;
import java.util.Set;

import capture.RotationUpdate;
import capture.SurfaceResult;
import consumers.ValueConsumer;
import embedding.EngineView;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;
import geometry.Degrees;
import imaging.CaptureResult;
import rotation.OrientationKey;
import targets.RotationTarget;
import targets.RotationTask;
import window.LayoutInfo;

public final class ConsumerAction implements ValueConsumer {
    public final int kind;
    public final Object target;

    public ConsumerAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object firstResult) {
        switch (this.kind) {
            case 0: {
                Surface surface = (Surface) this.target;
                SurfaceResult result = (SurfaceResult) firstResult;
                // The surface is released first; getClass on the result then throws
                // NullPointerException if no result was delivered.
                surface.release();
                result.getClass();
                return;
            }
            case 1: {
                ClientOptions options = (ClientOptions) this.target;
                CaptureResult result = (CaptureResult) firstResult;
                options.getClass();
                Threads.checkMainThread();
                return;
            }
            case 2:
                ((EngineView) this.target).setWindowInfoListenerDisplayFeatures((LayoutInfo) firstResult);
                return;
            case 3: {
                Map targets = (Map) this.target;
                RotationUpdate update = (RotationUpdate) firstResult;
                // Each key carries its own offset and mirroring, so one update yields a separate
                // angle per target; e.g. update 90 with offset 180 gives -90, which a mirrored key
                // turns into 90, before Degrees.normalize.
                for (Map.Entry entry : (Set<Map.Entry>) targets.entrySet()) {
                    int relativeRotation = update.degrees - ((OrientationKey) entry.getKey()).offset;
                    if (((OrientationKey) entry.getKey()).mirrored) {
                        relativeRotation = -relativeRotation;
                    }
                    int normalized = Degrees.normalize(relativeRotation);
                    RotationTarget value = (RotationTarget) entry.getValue();
                    value.getClass();
                    Threads.runOnMainThread(new RotationTask(value, normalized, -1));
                }
                return;
            }
            default: {
                // offer does not suspend, so this callback never waits on the channel.
                ProducerScope sink = (ProducerScope) this.target;
                LayoutInfo layoutInfo = (LayoutInfo) firstResult;
                ((SendChannel) sink).offer(layoutInfo);
                return;
            }
        }
    }
}
