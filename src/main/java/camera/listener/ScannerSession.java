/*
 * Plain mutable public fields with no locking. Results leave through callback, which
 * ImageResultTask calls with each frame's barcodes.
 */
package camera.listener;

import java.util.List;

import cameras.CameraHandle;
import options.DetectionSpeed;

/** State of a barcode-scanning session that FrameFilter reads for each analysed frame. */
public final class ScannerSession {
    public DetectionSpeed detectionSpeed;
    // Sorted raw values of the last delivered frame.
    public List lastScanned;
    // Left, top, right and bottom as fractions of the frame, or null for the whole frame.
    public List scanWindow;
    public CameraHandle camera;
    /**
     * When true, the listener also receives the frame image as JPEG bytes.
     */
    public boolean returnImage;
    public BarcodeListener callback;
}
