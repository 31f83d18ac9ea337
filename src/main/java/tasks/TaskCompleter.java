/*
 * Sets the outcome of the TaskSource that each instance creates for itself. The set methods
 * delegate to it, while trySetException records a first exception itself. The MultiWrapper
 * constructor links this completer to the wrapper's TaskSource through two chained CancelForwarder
 * objects registered on the primary executor.
 */
package tasks;

import java.util.Objects;

public final class TaskCompleter {
    public final TaskSource task = new TaskSource();

    public TaskCompleter() {
    }

    public final void setException(Exception exc) {
        this.task.setException(exc);
    }

    public final void setResult(Object obj) {
        this.task.setResult(obj);
    }

    public final boolean trySetException(Exception exception) {
        TaskSource task = this.task;
        // Null is rejected before the lock is taken, even if the task has already finished.
        Objects.requireNonNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            // The first completion wins; later calls return false and leave the stored outcome
            // untouched.
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners are flushed after the lock is released, so flush runs without holding
        // task.lock.
        task.listeners.flush(task);
        return true;
    }

    public final void trySetResult(Object obj) {
        this.task.trySetResult(obj);
    }

    public TaskCompleter(MultiWrapper multiWrapper) {
        CancelForwarder completion = new CancelForwarder(24, this);
        CancelForwarder listener = new CancelForwarder(23, completion);
        ((TaskSource) multiWrapper.target).addListener(Schedulers.primaryExecutor, listener);
    }
}
