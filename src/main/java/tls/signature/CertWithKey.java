/*
 * Pairs a private key with a certificate as one immutable value, without checking that the two
 * belong together.
 */
package tls.signature;

import java.security.PrivateKey;
import java.security.cert.Certificate;

public final class CertWithKey {

    public final PrivateKey key;

    public final Certificate certificate;

    public CertWithKey(PrivateKey key, Certificate certificate) {
        this.key = key;
        this.certificate = certificate;
    }
}
