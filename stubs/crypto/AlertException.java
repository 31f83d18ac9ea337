// Stand-in for the TLS library's alert exception: a handshake failure with its alert kind.
package crypto;

import java.io.IOException;

public class AlertException extends IOException {
    public final int kind;

    public AlertException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
