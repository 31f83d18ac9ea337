package tls.signature;

import cert.Certificate;

/**
 * Holds a signing key with its certificate. Neither argument is checked for null.
 */
public final class CertWithKey {

    public final SigningKey key;

    public final Certificate certificate;

    public CertWithKey(SigningKey key, Certificate certificate) {
        this.key = key;
        this.certificate = certificate;
    }
}
