// Stand-in for CameraX camera2's CameraCharacteristicsCompat.
package x;

import android.hardware.camera2.CameraCharacteristics;

public class h_2 {
    public final CameraCharacteristics characteristics;

    public h_2(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Unlike CameraX's compat class, never caches.
     */
    public Object a(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
