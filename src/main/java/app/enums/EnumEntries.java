/*
 * A List of enum entries that is marked as a Kotlin mapped collection type.
 */
package app.enums;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface EnumEntries extends List, KMappedMarker {
}
