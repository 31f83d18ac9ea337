/*
 * Receives an error only as a message string, with no exception object.
 */
package results;

public interface ErrorSink {
    void onError(String message);
}
