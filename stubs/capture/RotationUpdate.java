// Stand-in for a CameraX rotation change, in degrees.
package capture;

public class RotationUpdate {
    public final int degrees;

    public RotationUpdate(int degrees) {
        this.degrees = degrees;
    }
}
