/*
 * Runs one step of camera shutdown, chosen by kind. Kind 14 works under registry.lock on the
 * registry's releasingCameras and its deinit completer and future. Every other kind completes the
 * completer held in value with null.
 */
package camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import camera.impl.CameraRegistry;

/**
 * Steps of a camera shutdown chosen by kind: 14 marks one camera released and completes the
 * registry's deinit once none is left; 1 completes the shutdown completer held in value.
 */
public final class CameraTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public CameraTask(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.kind == 14) {
            CameraRegistry registry = (CameraRegistry) this.owner;
            synchronized (registry.lock) {
                // value identifies the camera being released; removing a camera that is absent
                // changes nothing.
                registry.releasingCameras.remove(this.value);
                if (registry.releasingCameras.isEmpty()) {
                    // The completer is completed before it is cleared; nulling it and the future
                    // lets the next deinit start with new ones.
                    registry.deinitCompleter.set(null);
                    registry.deinitCompleter = null;
                    registry.deinitFuture = null;
                }
            }
        } else {
            ((CallbackToFutureAdapter.Completer<Object>) this.value).set(null);
        }
    }
}
