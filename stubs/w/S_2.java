// Stand-in for CameraX camera2's CaptureSession (lock, opener, state; e() finishes the close).
package w;

public class S_2 {
    public final Object a = new Object();
    public SessionOpener d;
    public State j = State.UNINITIALIZED;

    public void e() {
        j = State.RELEASED;
    }

    public enum State {
        UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED
    }
}
