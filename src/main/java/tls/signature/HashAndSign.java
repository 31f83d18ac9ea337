/*
 * Value that pairs a hash algorithm with a signature algorithm and an optional OID. Its display
 * name is derived from the two enum names. Equality and hashing cover the hash, the signature and
 * the OID, and the derived name follows from the first two.
 */
package tls.signature;

import kotlin.jvm.internal.Intrinsics;

import crypto.Oid;

public final class HashAndSign {

    public final HashAlgorithm hash;

    public final SignatureAlgorithm sign;

    /**
     * Derived in the constructor; for example, SHA384 and RSA give SHA384withRSA. It is not part
     * of equals or hashCode.
     */
    public final String name;

    public final Oid oid;

    public HashAndSign(HashAlgorithm hashAlgorithm, SignatureAlgorithm signatureAlgorithm, Oid oid) {
        Intrinsics.checkNotNullParameter(hashAlgorithm, "hash");
        Intrinsics.checkNotNullParameter(signatureAlgorithm, "sign");
        this.hash = hashAlgorithm;
        this.sign = signatureAlgorithm;
        // May be null; the registry builds pairs with no OID for combinations outside its
        // predefined list.
        this.oid = oid;
        this.name = hashAlgorithm.name() + "with" + signatureAlgorithm.name();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof HashAndSign)) {
            return false;
        } else {
            HashAndSign that = (HashAndSign) object;
            if (this.hash != that.hash) {
                return false;
            } else if (this.sign != that.sign) {
                return false;
            } else if (!Intrinsics.areEqual(this.oid, that.oid)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.hash.hashCode();
        result = result * 31 + this.sign.hashCode();
        // A null OID contributes 0, in line with equals treating two null OIDs as equal.
        result = result * 31 + (this.oid == null ? 0 : this.oid.bytes.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "HashAndSign(hash=" + this.hash + ", sign=" + this.sign + ", oid=" + this.oid + ')';
    }
}
