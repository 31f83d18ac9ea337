// Stand-in for CameraX camera2 interop's capture-request option factory.
package v;

import android.hardware.camera2.CaptureRequest;

public class a_2 {
    public static J.g_2 P(CaptureRequest.Key key) {
        return new J.g_2("camera2.captureRequest.option." + key.getName(), key);
    }
}
