// Stand-in for the SRT library's handshake type.
package srt;

public enum HandshakeType {
    INDUCTION, WAVE_A_HAND, CONCLUSION, AGREEMENT, DONE, FAILURE
}
