// Stand-in for the CameraX instance whose shutdown releases its cameras.
package camera.core;

import java.util.concurrent.Executor;

import camera.impl.CameraRegistry;

public class CameraInstance {
    public final CameraLifecycle lifecycle;
    public final CameraRegistry repository;
    public final Executor executor;

    public CameraInstance(CameraLifecycle lifecycle, CameraRegistry repository, Executor executor) {
        this.lifecycle = lifecycle;
        this.repository = repository;
        this.executor = executor;
    }
}
