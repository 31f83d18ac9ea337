/*
 * Filters one frame's detected barcodes and delivers the survivors, reading and updating shared
 * state on the scanner session. In no-duplicates mode it first drops the frame when its sorted raw
 * values equal the last stored set; it then keeps only barcodes whose corners all fall inside the
 * session's scan window, if one is set. An empty result just closes the frame; otherwise results
 * go straight to the session callback or, when images are requested, through an ImageResultTask on
 * the default dispatcher, which receives the frame still open along with the image holder.
 */
package camera.listener;

import capture.ImageFrame;

import camerainfo.CameraDetails;
import camerainfo.CameraDetailsImpl;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import support.BarcodeMaps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import barcode.ScannedBarcode;
import cameras.CameraHandle;
import functions.Callback;
import options.DetectionSpeed;
import runtime.ValueHolder;
import vision.VisionImage;

public final class FrameFilter implements Callback {
    public final ValueHolder imageHolder;
    public final VisionImage image;
    public final ImageFrame frame;
    public final ScannerSession session;

    public FrameFilter(ScannerSession session, ImageFrame frame, VisionImage image, ValueHolder imageHolder) {
        this.session = session;
        this.frame = frame;
        this.image = image;
        this.imageHolder = imageHolder;
    }

    @Override
    public final Object apply(Object barcodes) {
        int height = frame.height;
        int width = frame.width;
        int imageHeight = image.height;
        int imageWidth = image.width;
        List list = (List) barcodes;
        // Barcodes without a raw value are left out of the comparison but still reach the mapping
        // below.
        if (session.detectionSpeed == DetectionSpeed.NO_DUPLICATES) {
            Intrinsics.checkNotNull(list);
            ArrayList rawValues = new ArrayList<>();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String rawValue = ((ScannedBarcode) iterator.next()).delegate.getRawValue();
                if (rawValue != null) {
                    rawValues.add(rawValue);
                }
            }
            List sorted;
            // Sorting makes the check order-insensitive: frames yielding B, A and then A, B both
            // become [A, B], so the second is dropped.
            if (rawValues.size() <= 1) {
                sorted = CollectionsKt.toList(rawValues);
            } else {
                Object[] values = rawValues.toArray(new Comparable[0]);
                Comparable[] comparables = (Comparable[]) values;
                Intrinsics.checkNotNullParameter(comparables, "<this>");
                if (comparables.length > 1) {
                    Arrays.sort(comparables);
                }
                sorted = ArraysKt.asList(values);
            }
            // Same set of values as the previous frame: skip it.
            if (sorted.equals(session.lastScanned)) {
                frame.close();
                return Unit.INSTANCE;
            }
            // An empty list is never stored, so a frame with no raw values leaves the previous set
            // in place and a later frame repeating that set is still dropped.
            if (!sorted.isEmpty()) {
                session.lastScanned = sorted;
            }
        }

        ArrayList mapped = new ArrayList<>();
        outer:
        for (ScannedBarcode barcode : (List<ScannedBarcode>) list) {
            List scanWindow = session.scanWindow;
            // With no scan window every barcode is mapped; with one, a barcode lacking corner
            // points is dropped.
            if (scanWindow == null) {
                Intrinsics.checkNotNull(barcode);
                mapped.add(BarcodeMaps.toMap(barcode));
                continue;
            }
            Intrinsics.checkNotNull(barcode);
            Point[] corners = barcode.cornerPoints;
            if (corners != null) {
                float horizontalScale;
                int left;
                float verticalScale;
                int top;
                try {
                    int rotationDegrees = frame.info.getRotationDegrees();
                    // Window values are fractions of the frame, with its sides swapped at 90 or
                    // 270 degrees: a 640x480 frame at 90 degrees scales by 480 and 640, so a
                    // window of 0.25, 0.25, 0.75, 0.75 becomes the rect 120, 160, 360, 480.
                    int scaledWidth = rotationDegrees % 180 == 0 ? width : height;
                    int scaledHeight = rotationDegrees % 180 == 0 ? height : width;
                    float leftFraction = ((Number) scanWindow.get(0)).floatValue();
                    horizontalScale = scaledWidth;
                    left = MathKt.roundToInt(leftFraction * horizontalScale);
                    float topFraction = ((Number) scanWindow.get(1)).floatValue();
                    verticalScale = scaledHeight;
                    top = MathKt.roundToInt(topFraction * verticalScale);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                try {
                    int right = MathKt.roundToInt(((Number) scanWindow.get(2)).floatValue() * horizontalScale);
                    int bottom = MathKt.roundToInt(((Number) scanWindow.get(3)).floatValue() * verticalScale);
                    Rect rect = new Rect(left, top, right, bottom);
                    // Keep the barcode only if all its corners lie inside the scan window.
                    for (Point point : corners) {
                        // Rect.contains counts the right and bottom edges as outside and rejects
                        // every point of an empty rect, so such corners drop the barcode.
                        if (!rect.contains(point.x, point.y)) {
                            continue outer;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    continue;
                }
                mapped.add(BarcodeMaps.toMap(barcode));
            }
        }

        if (mapped.isEmpty()) {
            frame.close();
        } else {
            CameraHandle camera = session.camera;
            CameraDetails details;
            int sensorRotation;
            if (camera != null && (details = camera.getDetails()) != null) {
                sensorRotation = ((CameraDetailsImpl) details).getSensorRotation();
            } else {
                sensorRotation = 0;
            }
            // With no camera or no details the rotation counts as 0; a sensor turned 90 or 270
            // degrees swaps the reported image width and height.
            boolean upright = sensorRotation % 180 == 0;
            boolean returnImage = session.returnImage;
            if (!returnImage) {
                session.callback.onBarcodes(mapped, null, upright ? imageWidth : imageHeight, upright ? imageHeight : imageWidth);
                // On this path the frame is finished here, so the held bitmap is recycled and the
                // frame closed right after the callback.
                Bitmap bitmap = (Bitmap) imageHolder.value;
                if (bitmap != null) {
                    bitmap.recycle();
                }
                frame.close();
            } else {
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageResultTask(imageHolder, frame, session, mapped, null));
            }
        }

        return Unit.INSTANCE;
    }
}
