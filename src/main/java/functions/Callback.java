/*
 * Interface with one Object-to-Object method.
 */
package functions;

/** A one-argument function whose result the caller may use or drop. */
public interface Callback {
    Object apply(Object value);
}
