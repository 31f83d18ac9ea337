/*
 * A one-shot completion cell: a result, an exception or a cancel is set once under lock, and the
 * listener queue is then flushed outside the lock. addListener queues first and flushes if the
 * task has already finished, so listeners run whether they are added before or after completion.
 * The getters take the same lock and report the state at that moment.
 */
package tasks;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * A task that is completed once, with a result, an exception or a cancel. Listeners are flushed
 * after the lock is released.
 */
public final class TaskSource extends TaskHandle {
    /**
     * Guards complete, result and exception.
     */
    public final Object lock = new Object();

    public boolean complete;

    /**
     * volatile so that continuations can read it without taking lock.
     */
    public volatile boolean canceled;

    public Object result;

    public Exception exception;

    public final ListenerQueue listeners = new ListenerQueue();

    public void setResult(Object obj) {
        synchronized (this.lock) {
            // A second completion throws IllegalStateException; trySetResult and setCanceled
            // return false instead.
            checkNotComplete();
            this.complete = true;
            // null is a valid result: the task then counts as successful with a null result.
            this.result = obj;
        }
        this.listeners.flush(this);
    }

    public void setException(Exception exc) {
        // Checked before the lock is taken, so a null exception leaves the task unchanged.
        Objects.requireNonNull(exc, "Exception must not be null");
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.exception = exc;
        }
        this.listeners.flush(this);
    }

    public boolean trySetResult(Object obj) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.result = obj;
        }
        this.listeners.flush(this);
        return true;
    }

    public boolean setCanceled() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.canceled = true;
        }
        this.listeners.flush(this);
        return true;
    }

    private void checkNotComplete() {
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public TaskHandle addListener(CompletionListener listener) {
        // The listener is queued before the complete check. If completion happens in between,
        // either the completing thread's flush or this one runs it, and the queue's poll hands it
        // to only one of them.
        this.listeners.add(listener);
        synchronized (this.lock) {
            if (!this.complete) {
                return this;
            }
        }
        // The task has already finished, so the calling thread runs the queued listeners.
        this.listeners.flush(this);
        return this;
    }

    public TaskHandle addListener(Executor executor, SuccessListener listener) {
        return addListener(new ExecutorListener(executor, listener));
    }

    @Override
    public boolean isSuccessful() {
        synchronized (this.lock) {
            // False before completion, and also after a cancel or an exception.
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (this.lock) {
            return this.result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }
}
