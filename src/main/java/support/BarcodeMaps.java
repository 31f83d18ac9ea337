/*
 * Converts a ScannedBarcode into a HashMap of plain values: the raw value, plus the corner points
 * as x/y doubles.
 */
package support;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import barcode.ScannedBarcode;

/** Turns a scanned barcode into the map sent over the channel. */
public final class BarcodeMaps {
    private BarcodeMaps() {
    }

    public static Map toMap(ScannedBarcode barcode) {
        Map<String, Object> map = new HashMap<>();
        map.put("rawValue", barcode.delegate.getRawValue());
        // Stays null when the barcode has no corner points. The key is still put, so receivers see
        // corners as null rather than absent.
        List<Map<String, Double>> corners = null;
        if (barcode.cornerPoints != null) {
            corners = new ArrayList<>();
            for (Point point : barcode.cornerPoints) {
                Map<String, Double> corner = new HashMap<>();
                // Integer pixel coordinates are widened to double.
                corner.put("x", (double) point.x);
                corner.put("y", (double) point.y);
                corners.add(corner);
            }
        }
        map.put("corners", corners);
        return map;
    }
}
