// Stand-in for a CameraX listener of frame information.
package camera.core;

public interface EventSink {
    void onFrameInfo(FrameInfo frameInfo);
}
