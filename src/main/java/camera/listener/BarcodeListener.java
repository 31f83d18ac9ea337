/*
 * Callback with a single method. ImageResultTask passes null bytes when no bitmap is pending, and
 * the frame's own width and height in that case.
 */
package camera.listener;

import java.util.List;

/** Receives the barcodes of one frame as maps, with the JPEG image if asked for and its size. */
public interface BarcodeListener {
    void onBarcodes(List barcodes, byte[] image, int width, int height);
}
