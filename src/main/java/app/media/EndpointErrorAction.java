package app.media;

/**
 * Maps an endpoint outcome code to a connection checker callback. Cases 1 and 2 give the same
 * message, and any code above 3 calls onConnectionSuccess().
 */
public final class EndpointErrorAction implements kotlin.jvm.functions.Function0<Object> {
    public final int num;
    public final UdpClient owner;

    public EndpointErrorAction(UdpClient owner, int num) {
        this.num = num;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.num) {
            case 0:
                this.owner.connectChecker.onDisconnect();
                break;
            case 1:
            // Falls through on purpose, so codes 1 and 2 report the same malformed-endpoint text.
            case 2:
                this.owner.connectChecker.onConnectionFailed("Endpoint malformed, should be: udp://ip:port");
                break;
            case 3:
                this.owner.connectChecker.onConnectionFailed("Endpoint malformed, port is required");
                break;
            default:
                this.owner.connectChecker.onConnectionSuccess();
                break;
        }
        // Every branch returns the same shared value, so callers get nothing back that depends on
        // num.
        return kotlin.Unit.INSTANCE;
    }
}
