/*
 * Resolves a hash code and a signature code to a HashAndSign. It first looks in a fixed list of
 * six known pairs that carry OIDs. If none matches, it assembles a pair from the individual
 * algorithm enums, with no OID. An anonymous signature code is refused outright, an unknown hash
 * code raises an alert, and an unknown signature code yields null.
 */
package tls.signature;

import util.PackageUtils;

import crypto.AlertException;
import crypto.Oid;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class HashAndSignRegistry {

    /**
     * Each hash and signature combination appears only once, so list order does not change which
     * entry is found; these entries are searched first, so known pairs keep their OID.
     */
    public static final List<HashAndSign> hashAndSigns = ArraysKt.asList(new HashAndSign[]{
            new HashAndSign(HashAlgorithm.SHA384, SignatureAlgorithm.ECDSA, Oid.SHA384_WITH_ECDSA),
            new HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.ECDSA, Oid.SHA256_WITH_ECDSA),
            new HashAndSign(HashAlgorithm.SHA512, SignatureAlgorithm.RSA, Oid.SHA512_WITH_RSA),
            new HashAndSign(HashAlgorithm.SHA384, SignatureAlgorithm.RSA, Oid.SHA384_WITH_RSA),
            new HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.RSA, Oid.SHA256_WITH_RSA),
            new HashAndSign(HashAlgorithm.SHA1, SignatureAlgorithm.RSA, Oid.SHA1_WITH_RSA)
    });

    public static final HashAndSign find(byte hash, byte signature) throws AlertException {
        Object obj;
        // Checked before any lookup, so the anonymous code always throws IllegalStateException
        // rather than an AlertException or null.
        if (signature == SignatureAlgorithm.ANON.getCode()) {
            throw new IllegalStateException("Anonymous signature not allowed.");
        }
        // Linear scan; obj ends as null when no entry matches both codes.
        Iterator iterator = hashAndSigns.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator.next();
            HashAndSign hashAndSign = (HashAndSign) obj;
            // Both codes must match; for example, the SHA256 and ECDSA codes return the registered
            // entry carrying Oid.SHA256_WITH_ECDSA.
            if (hashAndSign.hash.getCode() == hash && hashAndSign.sign.getCode() == signature) {
                break;
            }
        }
        HashAndSign registered = (HashAndSign) obj;
        if (registered != null) {
            return registered;
        }
        // No predefined pair: build one from the individual algorithm codes
        Iterator iterator2 = HashAlgorithm.getEntries().iterator();
        while (true) {
            if (!iterator2.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator2.next();
            if (((HashAlgorithm) obj).getCode() == hash) {
                break;
            }
        }
        HashAlgorithm hashAlgorithm = (HashAlgorithm) obj;
        if (hashAlgorithm == null) {
            // An unmatched hash code ends the lookup with an AlertException before the signature
            // code is looked up.
            throw new AlertException(PackageUtils.concat(hash, "Unknown hash algorithm: "), 0);
        }
        Iterator iterator3 = SignatureAlgorithm.getEntries().iterator();
        while (true) {
            if (!iterator3.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator3.next();
            if (((SignatureAlgorithm) obj).getCode() == signature) {
                break;
            }
        }
        SignatureAlgorithm signatureAlgorithm = (SignatureAlgorithm) obj;
        if (signatureAlgorithm != null) {
            // The fallback pair has a null OID; for example, SHA512 with ECDSA is not in the list
            // and comes back with oid null.
            return new HashAndSign(hashAlgorithm, signatureAlgorithm, null);
        }
        // An unknown signature code returns null instead of throwing, so callers must check the
        // result.
        return null;
    }
}
