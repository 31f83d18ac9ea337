// Stand-in for CameraX's FutureChain: holds the completer its resolver attaches once.
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class FutureChain {
    public CallbackToFutureAdapter.Completer<?> completer;
}
