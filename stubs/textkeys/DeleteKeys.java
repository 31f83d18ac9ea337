// Stands in for AndroidX emoji2's delete-key handling: DEL or FORWARD_DEL removes a whole emoji beside the cursor.
package textkeys;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

import emojicore.EmojiSpan;

public abstract class DeleteKeys {
    /** False (declined) with a modifier held, a selection range or no emoji beside the cursor. */
    public static boolean handleDelete(Editable editable, KeyEvent event, boolean forwardDelete) {
        int cursor = Selection.getSelectionStart(editable);
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState()) || cursor == -1 || cursor != Selection.getSelectionEnd(editable)) {
            return false;
        }
        for (EmojiSpan span : editable.getSpans(cursor, cursor, EmojiSpan.class)) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if ((forwardDelete ? start == cursor : end == cursor) || (start < cursor && cursor < end)) {
                editable.delete(start, end);
                return true;
            }
        }
        return false;
    }
}
