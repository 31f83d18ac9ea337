/*
 * Callback that receives the exception when an operation reports failure.
 */
package tasks;

public interface ErrorListener {
    void onFailure(Exception exc);
}
