// Stand-in for the CameraX logger (androidx.camera.core.Logger): writes to android.util.Log.
package logging;

import android.util.Log;

/**
 * Logs every call; CameraX's Logger checks levels first.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
