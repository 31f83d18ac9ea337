// Stand-in for the streaming library's Camera2 controller, on Android's real CameraManager (Robolectric's shadows in tests).
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.Collections;

/**
 * Opens a Camera2 device by id through Android's CameraManager, with callbacks on the main looper.
 * Once the device opens, it starts one capture session whose only output is the surface field, and
 * repeats a preview request with continuous-picture autofocus; close(boolean) tears the session
 * and device down. In this stub, rotation and facing are only stored, surfaceReady is only ever
 * cleared, and a failed session configuration is just logged.
 */
public class CameraController {
    public final CameraManager cameraManager;
    public String cameraId = "0";
    public String tag = "CameraController";
    public volatile boolean opened;
    public volatile boolean running;
    public boolean surfaceReady;
    public CameraFacing facing = CameraFacing.BACK;
    public Surface surface;
    public int rotation;
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession captureSession;
    public CameraCaptureSession.CaptureCallback captureListener;
    /** Hands each completed capture to captureListener while one is set. */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            CameraCaptureSession.CaptureCallback listener = captureListener;
            if (listener != null) {
                listener.onCaptureCompleted(session, request, result);
            }
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraDevice device;
    // Counts opens and closes: an open overtaken by a later close or open closes its device at once.
    private int generation;

    public CameraController(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The camera's SurfaceTexture output sizes; empty when there is no such camera. */
    public Size[] getCameraResolutions(CameraFacing facing) {
        try {
            Size[] sizes = cameraManager.getCameraCharacteristics(selectCamera(this, facing))
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
            return sizes != null ? sizes : new Size[0];
        } catch (Exception e) {
            Log.e(tag, "Error", e);
            return new Size[0];
        }
    }

    /** The id of the first camera with that facing, or null. */
    public static String selectCamera(CameraController controller, CameraFacing facing) throws CameraAccessException {
        int lensFacing = facing == CameraFacing.FRONT ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : controller.cameraManager.getCameraIdList()) {
            Integer value = controller.cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (value != null && value == lensFacing) {
                return id;
            }
        }
        return null;
    }

    /** Opens the camera, then runs a continuous-AF preview on surface. */
    public void openCamera(String id) throws CameraAccessException {
        cameraId = id;
        int openGeneration = ++generation;
        cameraManager.openCamera(id, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                if (openGeneration != generation) {
                    camera.close();
                    return;
                }
                device = camera;
                opened = true;
                try {
                    camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            captureSession = session;
                            try {
                                requestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                requestBuilder.addTarget(surface);
                                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                session.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
                                running = true;
                            } catch (Exception e) {
                                Log.e(tag, "Error", e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log.e(tag, "capture session configuration failed");
                        }
                    }, handler);
                } catch (Exception e) {
                    Log.e(tag, "Error", e);
                }
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                close(false);
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                Log.e(tag, "camera error " + error);
                close(false);
            }
        }, handler);
    }

    /** Closes the session and the device; resetSurface also forgets the preview surface. */
    public void close(boolean resetSurface) {
        generation++;
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        opened = false;
        running = false;
        if (resetSurface) {
            surface = null;
            surfaceReady = false;
        }
    }
}
