/*
 * Holds two shared executors, created once when the class is initialized.
 */
package tasks;

public abstract class Schedulers {
    public static final MainThreadExecutor primaryExecutor = new MainThreadExecutor();
    public static final DirectExecutor secondaryExecutor = new DirectExecutor();
}
