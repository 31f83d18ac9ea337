/*
 * Lists three key types, each paired with an int value from 0 to 2, and exposes them as a cached
 * EnumEntries list.
 */
package app.keys;

import app.enums.EnumEntries;
import app.enums.EnumEntriesList;

public enum KeyType {
    NONE(0),
    PAIR_KEY(1),
    ODD_KEY(2);

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
    public static final KeyTypeCompanion Companion = new KeyTypeCompanion();
    private final int value;

    private KeyType(int value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
