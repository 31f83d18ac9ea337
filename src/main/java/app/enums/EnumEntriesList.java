/*
 * Presents an enum's values array as a fixed-size, random-access list. Lookups use an element's
 * ordinal to index straight into the array instead of scanning, so contains, indexOf and
 * lastIndexOf each take constant time.
 */
package app.enums;

import java.io.Serializable;
import java.util.RandomAccess;

import kotlin.collections.AbstractList;
import util.PackageUtils;

public final class EnumEntriesList extends AbstractList implements EnumEntries, RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        this.entries = entries;
    }

    public final boolean contains(Object element) {
        if (element instanceof Enum) {
            Enum element2 = (Enum) element;
            int ordinal = element2.ordinal();
            // only an element stored at its own ordinal belongs to this list
            return ordinal >= 0 && ordinal < entries.length && entries[ordinal] == element2;
        }
        return false;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    /**
     * An index outside 0 to size-1 throws with a message built from both the index and the size,
     * for example index 5 on a list of 3 entries.
     */
    public final Object get(int index) {
        int length = this.entries.length;
        if (index >= 0 && index < length) {
            return this.entries[index];
        }
        throw new IndexOutOfBoundsException(PackageUtils.concat("index: ", ", size: ", index, length));
    }

    /**
     * An enum of another type whose ordinal falls in range still fails the identity check, so the
     * result is -1.
     */
    public final int indexOf(Object element) {
        if (element instanceof Enum) {
            Enum element2 = (Enum) element;
            int ordinal = element2.ordinal();
            if (ordinal >= 0 && ordinal < entries.length && entries[ordinal] == element2) {
                return ordinal;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Gives the same result as indexOf, because only the slot at the element's ordinal is checked.
     */
    public final int lastIndexOf(Object element) {
        if (element instanceof Enum) {
            Enum element2 = (Enum) element;
            int ordinal = element2.ordinal();
            if (ordinal >= 0 && ordinal < entries.length && entries[ordinal] == element2) {
                return ordinal;
            }
            return -1;
        }
        return -1;
    }
}
