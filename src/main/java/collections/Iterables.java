/*
 * Estimates the size of an Iterable without iterating it.
 */
package collections;

import java.util.Collection;

public final class Iterables {
    private Iterables() {
    }

    /** The size of a collection, or 10 for an iterable of unknown size. */
    public static int sizeOrDefault(Iterable iterable) {
        // A List of 3 gives 3; any non-Collection Iterable gives 10.
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
