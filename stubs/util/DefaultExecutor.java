// Stand-in for CameraX's direct executor (CameraXExecutors.directExecutor()).
package util;

import java.util.concurrent.Executor;

public final class DefaultExecutor {
    private DefaultExecutor() {
    }

    public static Executor get() {
        return Runnable::run;
    }
}
