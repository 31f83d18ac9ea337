// Stand-in for CameraX's ListFuture: holds the completer its resolver attaches once.
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class ListFuture {
    public CallbackToFutureAdapter.Completer<?> completer;
}
