// Stand-in for androidx.core's Consumer.
package consumers;

public interface ValueConsumer {
    void accept(Object value);
}
