/*
 * Single-method callback that is invoked with no arguments when a cancellation is reported.
 */
package tasks;

public interface CancelCallback {
    void onCancel();
}
