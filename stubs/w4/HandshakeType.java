// Stand-in for the SRT library's handshake type.
package w4;

public enum HandshakeType {
    INDUCTION, WAVE_A_HAND, CONCLUSION, AGREEMENT, DONE, FAILURE
}
