/*
 * Called from ListenerQueue.flush, on whichever thread does the flushing.
 */
package tasks;

/**
 * Queued on a task and called once with the task when it finishes.
 */
public interface CompletionListener {
    void onComplete(TaskHandle task);
}
