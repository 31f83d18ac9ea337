/*
 * Elliptic-curve point formats, each carrying the single byte code that getCode returns for
 * encoding.
 */
package tls.signature;

public enum EcPointFormat {
    UNCOMPRESSED((byte) 0),
    ANSIX962_COMPRESSED_PRIME((byte) 1),
    ANSIX962_COMPRESSED_CHAR2((byte) 2);

    private final byte code;

    EcPointFormat(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return this.code;
    }
}
