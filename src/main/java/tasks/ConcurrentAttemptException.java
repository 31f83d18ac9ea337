/*
 * An IllegalStateException subtype. The two-argument constructor turns "open" into "Concurrent
 * open attempts", while the three-argument one keeps the message unchanged.
 */
package tasks;

public final class ConcurrentAttemptException extends IllegalStateException {
    public static final int ZERO = 0;

    public ConcurrentAttemptException(final String str, final Throwable th) {
        super("Concurrent " + str + " attempts", th);
    }

    public ConcurrentAttemptException(final String message, final Throwable th, final int flags) {
        super(message, th);
    }
}
