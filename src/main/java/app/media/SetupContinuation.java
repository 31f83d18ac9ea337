package app.media;

/**
 * Holds resume state for UdpClient.disconnect. savedFlag keeps a boolean across the suspension point.
 */
public final class SetupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean savedFlag;
    public Object result;
    public int label;
    public final UdpClient owner;

    public SetupContinuation(UdpClient owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // Sets the sign bit and keeps the low bits of label, then re-enters disconnect with false.
        this.label |= Integer.MIN_VALUE;
        return UdpClient.disconnect(this.owner, false, this);
    }
}
