/*
 * Signature algorithms, each carrying the one-byte code that getCode returns. getEntries returns a
 * single list built once from values().
 */
package tls.signature;

import app.enums.EnumEntries;
import app.enums.EnumEntriesList;

/**
 * TLS 1.2 signature algorithm identifiers; ANON (0) is the anonymous one.
 */
public enum SignatureAlgorithm {
    ANON((byte) 0),
    RSA((byte) 1),
    ECDSA((byte) 3);

    /**
     * Built once, in declaration order: ANON, RSA, ECDSA.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
    public static final SignatureAlgorithmCompanion Companion = new SignatureAlgorithmCompanion();
    private final byte code;

    private SignatureAlgorithm(byte code) {
        this.code = code;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final byte getCode() {
        return code;
    }
}
