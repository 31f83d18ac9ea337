/*
 * Holds one Object reference, possibly null, set at construction.
 */
package events;

public final class ResultMessage {
    public final Object value;

    public ResultMessage(Object value) {
        this.value = value;
    }
}
