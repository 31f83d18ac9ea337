package app.media;

/**
 * Holds resume state for UdpClient.reset. savedFlag keeps a boolean across the suspension point.
 */
public final class SetupContinuation extends x5.c_2 {
    public boolean savedFlag;
    public Object result;
    public int label;
    public final UdpClient owner;

    public SetupContinuation(UdpClient owner, x5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object p1) {
        this.result = p1;
        // Sets the sign bit and keeps the low bits of label, then re-enters reset with false.
        this.label |= -2147483648;
        return UdpClient.reset(this.owner, false, this);
    }
}
