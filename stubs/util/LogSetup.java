// Stand-in for CameraX's log-level initialisation; nothing to set up here.
package util;

public final class LogSetup {
    private LogSetup() {
    }

    public static void ensureInitialized() {
    }
}
