/*
 * Holds one Object reference, possibly null, that is set at construction and never changes.
 */
package base;

public final class ResultBox {
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}
