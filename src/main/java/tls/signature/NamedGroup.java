/*
 * Two curve names with no codes; only the name and ordinal tell them apart.
 */
package tls.signature;

/**
 * Named elliptic curve groups a handshake offers.
 */
public enum NamedGroup {
    secp256r1,
    secp384r1
}
