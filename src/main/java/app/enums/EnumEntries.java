package app.enums;

import java.util.List;

import markers.MappedMarker;

/**
 * A list of an enum's constants that also carries the MappedMarker type.
 */
public interface EnumEntries extends List, MappedMarker {
}
