// Stand-in for CameraX's ImageInfo.
package capture;

public interface ImageInfo {
    int getRotationDegrees();
}
