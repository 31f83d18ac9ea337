/*
 * Answers surface-producer events. Nothing is done when a surface becomes available, and on
 * cleanup target is cast to SurfaceRequest whatever the kind.
 */
package callbacks;

import camera.core.SurfaceRequest;

import io.flutter.view.TextureRegistry;

/** Surface-producer callback of several roles chosen by kind; kind 7 belongs to a preview's surface request. */
public final class ProducerCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final int kind;
    public final Object target;

    public ProducerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSurfaceAvailable() {
    }

    /** The engine's surface is gone, so the camera must stop using the request's surface. */
    @Override
    public void onSurfaceCleanup() {
        ((SurfaceRequest) target).invalidate();
    }
}
