// Stand-in for a CameraX settable future's holder of its completer.
package surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class PendingResult {
    public CallbackToFutureAdapter.Completer<Object> completer;
}
