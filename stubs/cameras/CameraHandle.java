// Stand-in for CameraX's Camera.
package cameras;

import camerainfo.CameraDetails;

public interface CameraHandle {
    CameraDetails getDetails();
}
