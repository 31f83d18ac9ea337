/*
 * Widens a delete-around-cursor request so that it removes every emoji the range reaches. It edits
 * the Editable directly inside an InputConnection batch edit. Returning false declines the request
 * and leaves the text untouched.
 */
package textutil;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import emojicore.EmojiSpan;

/** A helper whose kind picks its role; kind 23 deletes whole emoji for EmojiInputConnection. */
public final class DeleteHelper {
    public final int kind;

    public DeleteHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Deletes the range around the cursor widened to the emoji it touches. False (declined) on a
     * negative length, a selection range or no emoji in the range.
     */
    public static boolean handleDeleteSurroundingText(InputConnection ic, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int cursor = Selection.getSelectionStart(editable);
        // Needs a collapsed cursor: no selection (-1) or a non-empty selection makes the method
        // decline.
        if (beforeLength < 0 || afterLength < 0 || cursor == -1 || cursor != Selection.getSelectionEnd(editable)) {
            return false;
        }
        int start;
        int end;
        if (inCodePoints) {
            start = cursor;
            end = cursor;
            // Code point mode steps over a surrogate pair as one unit and stops at the edges of
            // the text.
            for (int i = 0; i < beforeLength && start > 0; i++) {
                start -= Character.charCount(Character.codePointBefore(editable, start));
            }
            for (int i = 0; i < afterLength && end < editable.length(); i++) {
                end += Character.charCount(Character.codePointAt(editable, end));
            }
        } else {
            // Char mode clamps to the text; cursor 2 with beforeLength 5 gives start 0.
            start = Math.max(cursor - beforeLength, 0);
            end = Math.min(cursor + afterLength, editable.length());
        }
        EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);
        // Declines when there is nothing to delete (both lengths 0, or the cursor at the matching
        // edge) or when no emoji lies in the range.
        if (start == end || spans.length == 0) {
            return false;
        }
        for (EmojiSpan span : spans) {
            // Example: an emoji spanning 2 to 4, cursor 4 and beforeLength 1 in char mode give 3
            // to 4, which is widened here to 2 to 4 so both halves go.
            start = Math.min(start, editable.getSpanStart(span));
            end = Math.max(end, editable.getSpanEnd(span));
        }
        // The batch edit makes the IME see the deletion as a single change.
        ic.beginBatchEdit();
        editable.delete(start, end);
        ic.endBatchEdit();
        return true;
    }
}
