/*
 * Converts a value into the form the next callback expects and forwards it, with kind fixed at
 * construction choosing the conversion: a non-null error code passes through, a zoom state becomes
 * its ratio as a Double, a barcode list becomes a list of maps, and any other kind wraps a
 * result's value in a ResultMessage. The next callback's return value is dropped and Unit is
 * always returned.
 */
package camera.listener;

import capture.ZoomInfo;

import support.BarcodeMaps;

import events.ResultMessage;

import java.util.ArrayList;
import java.util.List;

import barcode.ScannedBarcode;
import base.ResultBox;
import collections.Iterables;
import functions.Callback;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ConvertingCallback implements Callback {
    public final int kind;
    public final Callback next;

    public ConvertingCallback(Callback next, int kind) {
        this.kind = kind;
        this.next = next;
    }

    @Override
    public final Object apply(Object token) {
        switch (this.kind) {
            case 0: {
                Integer error = (Integer) token;
                Intrinsics.checkNotNull(error);
                this.next.apply(error);
                break;
            }
            case 1: {
                // The float ratio is widened to double, so 1.5f arrives as 1.5.
                Double zoomRatio = (double) ((ZoomInfo) token).getZoomRatio();
                this.next.apply(zoomRatio);
                break;
            }
            case 2: {
                Iterable barcodes = (List) token;
                Intrinsics.checkNotNull(barcodes);
                // The list is presized from the input; a null barcode makes checkNotNull throw
                // before anything is forwarded.
                ArrayList list = new ArrayList<>(Iterables.sizeOrDefault(barcodes));
                for (ScannedBarcode barcode : (Iterable<ScannedBarcode>) barcodes) {
                    Intrinsics.checkNotNull(barcode);
                    list.add(BarcodeMaps.toMap(barcode));
                }
                this.next.apply(list);
                break;
            }
            default: {
                ResultBox result = (ResultBox) token;
                ResultMessage message = new ResultMessage(result.value);
                this.next.apply(message);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
