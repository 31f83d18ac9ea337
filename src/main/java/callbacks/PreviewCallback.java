/*
 * Stores the lens focus distance from each completed preview capture on the session. The callback
 * casts target to StreamSession whatever its kind.
 */
package callbacks;

import app.stream.StreamSession;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/** Kind 4 records the lens focus distance of each preview frame in the session, for the focus lock. */
public final class PreviewCallback extends CameraCaptureSession.CaptureCallback {
    public final int kind;
    public final Object target;

    public PreviewCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        StreamSession streamSession = (StreamSession) this.target;
        Float distance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
        // A result without a focus distance leaves the last stored value in place.
        if (distance != null) {
            // Writes under the session's lock, so code that reads focusDistance under the same
            // lock sees the latest value.
            synchronized (streamSession.lock) {
                streamSession.focusDistance = distance;
            }
        }
    }
}
