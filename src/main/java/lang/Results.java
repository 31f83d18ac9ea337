/*
 * Reads the failure side of a kotlin.Result held as a plain Object.
 */
package lang;

import kotlin.Result;

/** Java access to a boxed kotlin.Result value. */
public final class Results {
    private Results() {
    }

    /** The failure's exception, or null when the value is a success. */
    public static Throwable exceptionOrNull(Object result) {
        // Any Object that is not a Result.Failure, null included, yields null.
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
