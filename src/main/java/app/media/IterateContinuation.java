package app.media;

import java.util.Iterator;

/**
 * Holds resume state for send. The iterator is saved so the loop can continue where it
 * stopped.
 */
public final class IterateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int savedInt;
    public stream.PacketType savedKind;
    public kotlin.jvm.internal.Ref.ObjectRef savedRef;
    public Object result;
    public Iterator iterator;
    public int label;
    public final MediaProcessor owner;

    public IterateContinuation(MediaProcessor owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // Sets the sign bit and keeps the low bits, then re-enters send with nulls and this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.send(null, null, this);
    }
}
