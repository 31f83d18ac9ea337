// Stand-in for CameraX's FutureCallback: told of a future's success or failure.
package futures;

public interface ResultCallback {
    void onSuccess(Object result);

    void closeQuietly(Throwable t);
}
