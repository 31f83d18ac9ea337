package app.media;

import java.util.Iterator;

/**
 * Holds resume state for processEach. The iterator is saved so the loop can continue where it
 * stopped.
 */
public final class IterateContinuation extends x5.c_2 {
    public int savedInt;
    public p4.PingKind savedKind;
    public H5.p_2 savedRef;
    public Object result;
    public Iterator iterator;
    public int label;
    public final MediaProcessor owner;

    public IterateContinuation(MediaProcessor owner, x5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object p1) {
        this.result = p1;
        // Sets the sign bit and keeps the low bits, then re-enters processEach with nulls and this
        // object.
        this.label |= -2147483648;
        return this.owner.processEach(null, null, this);
    }
}
