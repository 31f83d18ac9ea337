// Stand-in for CameraX camera2's SynchronizedCaptureSession opener.
package w;

public interface SessionOpener {
    void p();
}
