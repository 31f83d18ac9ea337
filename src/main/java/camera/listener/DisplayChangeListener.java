/*
 * Reacts to a change on any display by pushing the current display rotation to the owner's
 * orientation listener, when one is set, and by posting a main-thread task only when the owner's
 * orientation differs from the one last recorded. Added and removed displays are ignored.
 */
package camera.listener;

import capture.TaskRunnable;

import orientation.DeviceOrientation;

import plugin.ShareHelper;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final ShareHelper owner;

    public DisplayChangeListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        ShareHelper owner = this.owner;
        OrientationListener listener = (OrientationListener) owner.orientationListener;
        if (listener != null) {
            listener.onRotationChanged(owner.getDisplay().getRotation());
        }

        DeviceOrientation orientation = owner.getOrientation();
        // The new orientation is stored before posting, so repeated events with an unchanged
        // orientation post nothing.
        if (orientation != (DeviceOrientation) owner.lastOrientation) {
            owner.lastOrientation = orientation;
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(7, owner, orientation));
        }
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }
}
