// Stand-in for CameraX's SurfaceRequest.Result.
package capture;

public class SurfaceResult {
}
