/*
 * An empty holder that HashAlgorithm exposes as its Companion field.
 */
package tls.signature;

public final class HashAlgorithmCompanion {
}
