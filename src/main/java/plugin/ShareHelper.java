/*
 * Maps the default display's rotation to a DeviceOrientation. The public fields hold a listener,
 * the last orientation and the callback for the code that reports changes. The constructor sets
 * only the context and the callback, so the other two fields start as null.
 */
package plugin;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Surface;

import functions.Callback;
import orientation.DeviceOrientation;

/** Tracks the display's orientation for the camera and reports each change. */
public final class ShareHelper {
    public final Context context;
    // An OrientationListener told every display rotation, or null.
    public Object orientationListener;
    // The DeviceOrientation last reported.
    public Object lastOrientation;
    // Receives each changed DeviceOrientation on the main thread.
    public Callback orientationCallback;

    public ShareHelper(Context context, Callback orientationCallback) {
        this.context = context;
        this.orientationCallback = orientationCallback;
    }

    /**
     * Asks DisplayManager on every call instead of caching the display.
     */
    public Display getDisplay() {
        return ((DisplayManager) this.context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
    }

    /**
     * Rotation 0 and any value not listed fall to PORTRAIT_UP, so the method never returns null.
     */
    public DeviceOrientation getOrientation() {
        switch (getDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return DeviceOrientation.LANDSCAPE_LEFT;
            case Surface.ROTATION_180:
                return DeviceOrientation.PORTRAIT_DOWN;
            case Surface.ROTATION_270:
                return DeviceOrientation.LANDSCAPE_RIGHT;
            default:
                return DeviceOrientation.PORTRAIT_UP;
        }
    }
}
