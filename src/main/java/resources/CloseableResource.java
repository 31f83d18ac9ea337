/*
 * close declares no checked exception, so callers need no try block.
 */
package resources;

public interface CloseableResource {
    void close();
}
