/*
 * Interface with a single method that receives a reply Object.
 */
package messages;

/** Receives a reply message. */
public interface ValueListener {
    void replyMessage(Object reply);
}
