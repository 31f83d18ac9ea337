/*
 * Checks that HashAndSignRegistry maps hash and signature codes to HashAndSign pairs, that pairs
 * behave as values, and that the offered tables keep a fixed order. No Android runtime is needed,
 * so plain JUnit runs it.
 */
package tls.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import crypto.AlertException;
import crypto.Oid;

import java.util.Arrays;

import org.junit.Test;

public class HashAndSignRegistryTest {

    @Test
    public void findReturnsTheTablePairForListedCodes() throws Exception {
        HashAndSign pair = HashAndSignRegistry.find((byte) 4, (byte) 3);
        // Listed codes return the very table entry, at index 1, and that entry carries its OID.
        assertSame(HashAndSignRegistry.hashAndSigns.get(1), pair);
        assertEquals("SHA256withECDSA", pair.name);
        assertSame(Oid.SHA256_WITH_ECDSA, pair.oid);
    }

    @Test
    public void findBuildsAPairWithoutOidForOtherKnownCodes() throws Exception {
        // Codes that are known but not in the table get a new pair whose name is built from the
        // two algorithms and whose OID is null.
        HashAndSign pair = HashAndSignRegistry.find((byte) 6, (byte) 3);
        assertEquals("SHA512withECDSA", pair.name);
        assertNull(pair.oid);
        assertFalse(HashAndSignRegistry.hashAndSigns.contains(pair));
        // The pair found for (4, 1) does not equal a SHA256/RSA pair built with a null OID.
        assertNotEquals(new HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.RSA, null), HashAndSignRegistry.find((byte) 4, (byte) 1));
    }

    @Test
    public void findRejectsAnonymousAndUnknownCodes() throws Exception {
        assertEquals("Anonymous signature not allowed.",
                assertThrows(IllegalStateException.class, () -> HashAndSignRegistry.find((byte) 99, (byte) 0)).getMessage());
        assertEquals("Unknown hash algorithm: 99",
                assertThrows(AlertException.class, () -> HashAndSignRegistry.find((byte) 99, (byte) 99)).getMessage());
        // A known hash with an unknown signature yields null instead of throwing.
        assertNull(HashAndSignRegistry.find((byte) 4, (byte) 99));
    }

    @Test
    public void pairNameEqualityAndText() {
        HashAndSign a = new HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.ECDSA, null);
        HashAndSign b = new HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.ECDSA, null);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.RSA, null));
        // The text form lists hash, sign and oid in that order, using the enum names.
        assertEquals("HashAndSign(hash=SHA256, sign=ECDSA, oid=null)", a.toString());
        // A null hash is rejected by Kotlin's non-null parameter check before the constructor body
        // runs.
        assertEquals("Parameter specified as non-null is null: method tls.signature.HashAndSign.<init>, parameter hash",
                assertThrows(NullPointerException.class, () -> new HashAndSign(null, SignatureAlgorithm.RSA, null)).getMessage());
    }

    @Test
    public void offerTablesKeepTheirOrderAndCodes() {
        StringBuilder names = new StringBuilder();
        for (HashAndSign pair : HashAndSignRegistry.hashAndSigns) {
            names.append(pair.name).append(' ');
        }
        // ECDSA pairs come before RSA pairs, and within each group the larger hash comes first,
        // down to SHA1withRSA.
        assertEquals("SHA384withECDSA SHA256withECDSA SHA512withRSA SHA384withRSA SHA256withRSA SHA1withRSA ", names.toString());
        assertEquals("[secp256r1, secp384r1]", SupportedCurves.curves.toString());
        assertEquals(Arrays.asList(EcPointFormat.values()), SupportedPointFormats.pointFormats);
        // The point formats follow their enum declaration order, and the third format has code 2.
        assertEquals(2, SupportedPointFormats.pointFormats.get(2).getCode());
    }
}
