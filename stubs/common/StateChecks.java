// Stand-in for CameraX's Preconditions.checkState (message first).
package common;

public final class StateChecks {
    private StateChecks() {}

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
