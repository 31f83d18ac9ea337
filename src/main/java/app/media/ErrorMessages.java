/*
 * Turns a Throwable into display text. For example, new IOException("") gives "IOException", and a
 * non-empty message is returned as it is.
 */
package app.media;

/** Text of an error for connection callbacks. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** The message, or the class's simple name when there is none. */
    public static String describe(Throwable e) {
        String message = e.getMessage();
        return message == null || message.isEmpty() ? e.getClass().getSimpleName() : message;
    }
}
