/*
 * Fixed list of all three point formats: uncompressed first, followed by the two compressed ones
 * in enum order.
 */
package tls.signature;

import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class SupportedPointFormats {

    public static final List<EcPointFormat> pointFormats = ArraysKt.asList(new EcPointFormat[]{EcPointFormat.UNCOMPRESSED, EcPointFormat.ANSIX962_COMPRESSED_PRIME, EcPointFormat.ANSIX962_COMPRESSED_CHAR2});
}
