// Stand-in for CameraX's per-frame information.
package camera.core;

public class FrameInfo {
}
