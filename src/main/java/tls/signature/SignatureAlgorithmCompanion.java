/*
 * An empty holder that SignatureAlgorithm exposes as its Companion field.
 */
package tls.signature;

public final class SignatureAlgorithmCompanion {
}
