/*
 * value starts null and is read and written directly, without synchronization.
 */
package runtime;

/** A mutable slot that a lambda and its caller share. */
public final class ValueHolder {
    public Object value;
}
