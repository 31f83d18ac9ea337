// Stand-in for CameraX's CameraInfo.
package camerainfo;

public interface CameraDetails {
}
