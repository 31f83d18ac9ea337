// Stand-in for CameraX's CameraRepository: the cameras in use and those being released.
package camera.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Only CameraRepository's state, as public fields; its init, deinit and camera look-up methods are
 * absent here.
 */
public class CameraRegistry {
    public final Object lock = new Object();
    public final Map<String, CameraInternal> cameras = new LinkedHashMap<>();
    public final Set<CameraInternal> releasingCameras = new HashSet<>();
    public ListenableFuture<?> deinitFuture;
    public CallbackToFutureAdapter.Completer<Object> deinitCompleter;
}
