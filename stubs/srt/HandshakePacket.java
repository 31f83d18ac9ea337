// Stand-in for the SRT library's handshake packet (only its type is read).
package srt;

public class HandshakePacket {
    public HandshakeType type;

    public HandshakePacket(HandshakeType type) {
        this.type = type;
    }
}
