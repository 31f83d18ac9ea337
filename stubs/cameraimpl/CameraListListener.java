// Stand-in for CameraX's camera-presence listener, told the current camera ids.
package cameraimpl;

import java.util.List;

public interface CameraListListener {
    void onCamerasUpdated(List<String> ids);
}
