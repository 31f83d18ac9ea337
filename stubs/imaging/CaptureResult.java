// Stand-in for a CameraX capture result.
package imaging;

public class CaptureResult {
}
