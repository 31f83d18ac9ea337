// Stand-in for the SRT library's handshake packet (only its type is read).
package w4;

public class e_2 {
    public HandshakeType m;

    public e_2(HandshakeType type) {
        this.m = type;
    }
}
