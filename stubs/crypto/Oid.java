// Stand-in for the TLS library's object identifier: the DER body of a signature scheme's OID.
package crypto;

/**
 * Holds raw body bytes without value equality, so equal bytes still give unequal Oids.
 */
public final class Oid {
    public static final Oid SHA1_WITH_RSA = rsa(0x05);
    public static final Oid SHA256_WITH_RSA = rsa(0x0B);
    public static final Oid SHA384_WITH_RSA = rsa(0x0C);
    public static final Oid SHA512_WITH_RSA = rsa(0x0D);
    public static final Oid SHA256_WITH_ECDSA = ecdsa(0x02);
    public static final Oid SHA384_WITH_ECDSA = ecdsa(0x03);

    public final byte[] bytes;

    public Oid(byte[] bytes) {
        this.bytes = bytes;
    }

    // 1.2.840.113549.1.1.n
    private static Oid rsa(int last) {
        return new Oid(new byte[]{0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, (byte) last});
    }

    // 1.2.840.10045.4.3.n
    private static Oid ecdsa(int last) {
        return new Oid(new byte[]{0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x04, 0x03, (byte) last});
    }
}
