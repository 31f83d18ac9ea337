// Stand-in for CameraX's ZoomState.
package capture;

public interface ZoomInfo {
    float getZoomRatio();
}
