// Stand-in for ML Kit's Barcode.
package barcode;

import android.graphics.Point;

/**
 * Public fields stand in for ML Kit's Barcode getters.
 */
public class ScannedBarcode {
    public final BarcodeSource delegate;
    public final Point[] cornerPoints;

    public ScannedBarcode(BarcodeSource delegate, Point[] cornerPoints) {
        this.delegate = delegate;
        this.cornerPoints = cornerPoints;
    }
}
