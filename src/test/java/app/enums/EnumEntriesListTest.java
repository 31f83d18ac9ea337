/*
 * Checks that an enum's getEntries() behaves as a read-only List of its constants in declaration
 * order. Lookups accept elements of another enum, or non-enums, and answer -1 or false rather than
 * throwing. SegmentPosition shows that getValue() is separate from the list position.
 */
package app.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.keys.KeyType;
import app.keys.SegmentPosition;

import java.util.Arrays;

import org.junit.Test;

public class EnumEntriesListTest {

    @Test
    public void entriesListTheConstantsInOrder() {
        EnumEntries entries = KeyType.getEntries();
        assertEquals(Arrays.asList(KeyType.values()), entries);
        assertEquals(KeyType.PAIR_KEY, entries.get(1));
        assertEquals(1, entries.lastIndexOf(KeyType.PAIR_KEY));
        assertEquals(2, entries.indexOf(KeyType.ODD_KEY));
        assertTrue(entries.contains(KeyType.NONE));
        assertEquals(2, KeyType.ODD_KEY.getValue());
        assertEquals("[FIRST, MIDDLE, LAST, SINGLE]", SegmentPosition.getEntries().toString());
        // FIRST comes first in the entries yet has value 2, so value and position differ.
        assertEquals(2, SegmentPosition.FIRST.getValue());
    }

    @Test
    public void foreignElementsAndBadIndexesAreRefused() {
        EnumEntries entries = KeyType.getEntries();
        // A constant of another enum is not an error, only absent.
        assertEquals(-1, entries.indexOf(SegmentPosition.FIRST));
        assertEquals(-1, entries.lastIndexOf(SegmentPosition.FIRST));
        assertFalse(entries.contains(SegmentPosition.FIRST));
        assertFalse(entries.contains("NONE"));
        // The message reports both the index and the size, 3 for KeyType.
        assertEquals("index: -1, size: 3", assertThrows(IndexOutOfBoundsException.class, () -> entries.get(-1)).getMessage());
        assertThrows(UnsupportedOperationException.class, () -> entries.add(KeyType.NONE));
    }
}
