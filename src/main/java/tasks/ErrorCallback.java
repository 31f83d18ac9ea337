/*
 * onReply gets the task itself, so the receiver checks success, result and exception on its own.
 */
package tasks;

/**
 * Receives the finished task whatever its outcome.
 */
public interface ErrorCallback {
    void onReply(TaskHandle result);
}
