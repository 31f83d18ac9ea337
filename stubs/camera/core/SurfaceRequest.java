// Stand-in for CameraX's SurfaceRequest: records the surface provided for it and marks it invalid when invalidated.
package camera.core;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import consumers.ValueConsumer;

public class SurfaceRequest {
    private final Size resolution;
    public Surface surface;
    public Executor executor;
    // Told the SurfaceResult once the camera is done with the surface.
    public ValueConsumer resultListener;
    public boolean invalid;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /**
     * This only records its arguments, whereas CameraX also reports an already-provided surface or
     * a cancelled request to resultListener.
     */
    public void provideSurface(Surface surface, Executor executor, ValueConsumer resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
    }

    public void invalidate() {
        invalid = true;
    }
}
