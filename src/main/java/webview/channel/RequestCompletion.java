/*
 * completer is null until a request stores it, and it is set and read without synchronization.
 */
package webview.channel;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Holds the completer of a request's future until the request completes. */
public final class RequestCompletion {
    public CallbackToFutureAdapter.Completer<Object> completer;
}
