/*
 * Lists four segment positions whose int values differ from their ordinals: FIRST is 2, MIDDLE 0,
 * LAST 1 and SINGLE 3. getValue returns this value, not ordinal().
 */
package app.keys;

import app.enums.EnumEntries;
import app.enums.EnumEntriesList;

public enum SegmentPosition {
    FIRST(2),
    MIDDLE(0),
    LAST(1),
    SINGLE(3);

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
    public static final SegmentPositionCompanion Companion = new SegmentPositionCompanion();
    private final int value;

    private SegmentPosition(int value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
