// Stand-in for the CameraX lifecycle that a shutdown stops; records the stop.
package camera.core;

public class CameraLifecycle {
    public boolean stopped;

    public void stop() {
        stopped = true;
    }
}
