// Stand-in for CameraX's Observable.Observer.
package cameraimpl;

public interface DataObserver {
    void updateCameraList(Object value);

    void onError(Throwable t);
}
