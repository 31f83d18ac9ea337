package app.media;

/**
 * Maps an endpoint outcome code to a config callback. Cases 1 and 2 give the same message, and any
 * code above 3 calls l().
 */
public final class EndpointErrorAction implements G5.a_2 {
    public final int num;
    public final UdpClient owner;

    public EndpointErrorAction(UdpClient owner, int num) {
        this.num = num;
        this.owner = owner;
    }

    @Override
    public final Object a() {
        switch(this.num) {
            case 0:
                this.owner.config.m();
                break;
            case 1:
            // Falls through on purpose, so codes 1 and 2 report the same malformed-endpoint text.
            case 2:
                this.owner.config.j("Endpoint malformed, should be: udp://ip:port");
                break;
            case 3:
                this.owner.config.j("Endpoint malformed, port is required");
                break;
            default:
                this.owner.config.l();
                break;
        }
        // Every branch returns the same shared value, so callers get nothing back that depends on
        // num.
        return s5.j_2.a;
    }
}
