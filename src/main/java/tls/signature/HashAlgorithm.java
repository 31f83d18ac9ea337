/*
 * Hash algorithms, each carrying the one-byte code that getCode returns. getEntries returns a
 * single list built from values() when the class loads.
 */
package tls.signature;

import app.enums.EnumEntries;
import app.enums.EnumEntriesList;

/**
 * TLS 1.2 hash algorithm identifiers; the constant names build the scheme name.
 */
public enum HashAlgorithm {
    SHA1((byte) 2),
    SHA256((byte) 4),
    SHA384((byte) 5),
    SHA512((byte) 6);

    /**
     * Built once, so getEntries returns the same list on every call, in declaration order.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
    public static final HashAlgorithmCompanion Companion = new HashAlgorithmCompanion();
    private final byte code;

    private HashAlgorithm(byte code) {
        this.code = code;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final byte getCode() {
        return code;
    }
}
