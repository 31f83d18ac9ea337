/*
 * Runs work synchronously, so exceptions reach the caller of execute.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Runs each runnable at once on the calling thread.
 */
public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
