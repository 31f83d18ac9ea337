// Stand-in for CameraX's Preview.SurfaceProvider.
package camera.core;

public interface SurfaceListener {
    void onSurfaceRequest(SurfaceRequest request);
}
