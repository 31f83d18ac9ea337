// Stand-in for CameraX's CameraInfo implementation: the sensor rotation.
package camerainfo;

public class CameraDetailsImpl implements CameraDetails {
    private final int sensorRotation;

    public CameraDetailsImpl(int sensorRotation) {
        this.sensorRotation = sensorRotation;
    }

    public int getSensorRotation() {
        return sensorRotation;
    }
}
