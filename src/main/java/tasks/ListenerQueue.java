/*
 * A thread-safe queue of a task's completion listeners, drained by flush.
 */
package tasks;

import java.util.ArrayDeque;

/**
 * The listeners of one task; flush runs each queued listener once, outside the queue's monitor.
 */
public final class ListenerQueue {
    private final ArrayDeque<CompletionListener> queue = new ArrayDeque<>();

    public void add(CompletionListener listener) {
        synchronized (this) {
            this.queue.add(listener);
        }
    }

    /**
     * Each poll holds the monitor only briefly. So a listener may add listeners that this same
     * loop then runs, and two concurrent flushes never run one listener twice; an empty queue
     * returns at once.
     */
    public void flush(TaskHandle task) {
        while (true) {
            CompletionListener listener;
            synchronized (this) {
                listener = this.queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.onComplete(task);
        }
    }
}
