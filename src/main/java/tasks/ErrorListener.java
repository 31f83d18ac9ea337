package tasks;

/**
 * Receives the exception that a failing step reports.
 */
public interface ErrorListener {
    void onError2(Exception exc);
}
