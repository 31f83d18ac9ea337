/*
 * Runnable that performs one of two session actions, chosen by kind. Kind 0 pins the camera lens
 * at the last captured focus distance. Any other kind sends a "ready" state event to the session's
 * event sink. The focus path reads the distance under the session lock, then rewrites the
 * controller's repeating capture request so that autofocus is cancelled and off. When the camera
 * is running, it clears the controller's capture listener on every path, whether or not the lock
 * succeeded. Failures are logged and never rethrown.
 */
package app.stream;

import camera.CameraController;

import kotlin.ResultKt;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import kotlin.Pair;
import lang.Results;

import kotlin.collections.MapsKt;

public final class LockFocusTask implements Runnable {
    /**
     * Selects the action in run: 0 locks focus, and every other value sends the ready event.
     */
    public final int kind;
    public final StreamSession session;

    public LockFocusTask(StreamSession streamSession, int kind) {
        this.kind = kind;
        this.session = streamSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StreamSession streamSession = this.session;
        Object outcome;
        switch (this.kind) {
            case 0:
                // A stopped camera gets no request change, and its capture listener is left as it
                // was.
                if (!((CameraController) streamSession.cameraConfig.current).running) {
                    Log.d("LSSession", "lock focus skipped — camera not running");
                } else {
                    Float focusDistance;
                    // focusDistance is read under the session lock. A null value means no focus
                    // distance was captured, so continuous AF stays on.
                    synchronized (streamSession.lock) {
                        focusDistance = streamSession.focusDistance;
                    }
                    if (focusDistance == null) {
                        Log.w("LSSession", "no LENS_FOCUS_DISTANCE captured — keep continuous AF");
                        ((CameraController) streamSession.cameraConfig.current).captureListener = null;
                    } else {
                        try {
                            CameraController controller = (CameraController) streamSession.cameraConfig.current;
                            CaptureRequest.Builder requestBuilder = controller.requestBuilder;
                            // Stays false unless both a request builder and a capture session
                            // exist and setRepeatingRequest does not throw; the value is only
                            // logged.
                            boolean ok = false;
                            if (requestBuilder != null) {
                                // Cancel autofocus, switch AF off and pin the lens at the captured distance
                                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
                                controller.requestBuilder = requestBuilder;
                                CameraCaptureSession captureSession = controller.captureSession;
                                if (captureSession != null) {
                                    try {
                                        // The capture callback is attached only while a capture
                                        // listener is set; otherwise the repeating request reports
                                        // no results.
                                        captureSession.setRepeatingRequest(requestBuilder.build(), controller.captureListener != null ? controller.captureCallback : null, null);
                                        ok = true;
                                    } catch (Exception e) {
                                        // Exceptions from the capture session are logged under the
                                        // controller's tag and leave ok false; they do not reach
                                        // the outer catch.
                                        Log.e(controller.tag, "Error", e);
                                    }
                                }
                            }
                            // outcome holds Log.d's return value as the success result; only a
                            // Throwable escaping the block above becomes a failure.
                            outcome = Log.d("LSSession", "focus locked at distance=" + focusDistance + " ok=" + ok);
                        } catch (Throwable th) {
                            outcome = ResultKt.createFailure(th);
                        }
                        // Turns the result into its exception, or null on success, so only real
                        // failures are logged.
                        Throwable failure = Results.exceptionOrNull(outcome);
                        if (failure != null) {
                            Log.w("LSSession", "lock focus distance failed", failure);
                        }
                        ((CameraController) streamSession.cameraConfig.current).captureListener = null;
                    }
                }
                return;
            default:
                // Any kind other than 0 reports the session as ready; for example, kind 1 sends
                // the map {type=state, value=ready}.
                streamSession.eventSink.send(MapsKt.mapOf(new Pair("type", "state"), new Pair("value", "ready")));
                return;
        }
    }
}
