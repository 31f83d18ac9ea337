// Stand-in for CameraX's SurfaceOutputImpl, which holds the completer of its close future.
package surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class SurfaceOutputEntry {
    public CallbackToFutureAdapter.Completer<Object> closeCompleter;
}
