/*
 * Fixed list of the two named groups offered, secp256r1 first and then secp384r1.
 */
package tls.signature;

import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class SupportedCurves {

    public static final List<NamedGroup> curves = ArraysKt.asList(new NamedGroup[]{NamedGroup.secp256r1, NamedGroup.secp384r1});
}
