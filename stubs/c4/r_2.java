// Stand-in for a streaming-library item whose two values DeferredAction copies.
package c4;

public class r_2 {
    private final Object first;
    private final Object second;

    public r_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object c() {
        return first;
    }

    public Object b() {
        return second;
    }
}
