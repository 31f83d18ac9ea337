/*
 * Watches an EditText and runs emoji processing over each range inserted into it. In load state 1
 * the inserted range is processed at once; in states 0 and 3 a ReprocessCallback for the view is
 * registered on the manager instead. reprocessWithSelection processes the whole text and keeps the
 * current selection.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import emojicore.EmojiManager;

import initsupport.ReprocessCallback;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public ReprocessCallback processor;
    public boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    /**
     * Acts only when loadState is 1 and the view is attached. A null editable gives the
     * range 0 to 0 and no selection to restore.
     */
    public static void reprocessWithSelection(EditText editText, int loadState) {
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            // Selection getters return -1 when there is no selection or cursor, and the checks
            // below rely on that.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiManager manager = EmojiManager.get();
            int i = 0;
            if (editable != null) {
                i = editable.length();
            }
            manager.process(editable, 0, i);
            // restore the selection the reprocessing may have moved
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.editText;
        // Nothing happens in layout preview, when the watcher is disabled, when no manager exists,
        // when more characters were removed than added, or when the text is not Spannable.
        if (editText.isInEditMode() || !this.enabled || EmojiManager.instance == null || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        int mode = EmojiManager.get().getLoadState();
        // Example: inserting 3 characters at offset 5 in state 1 processes the range 5 to 8.
        // States 0 and 3 fall through to registration; any other state returns.
        if (mode != 0) {
            if (mode == 1) {
                EmojiManager.get().process((Spannable) charSequence, start, start + count);
                return;
            } else if (mode != 3) {
                return;
            }
        }
        EmojiManager manager = EmojiManager.get();
        // The callback is created once per watcher and then reused, so every registration passes
        // the same object.
        if (this.processor == null) {
            this.processor = new ReprocessCallback(editText);
        }
        manager.registerCallback(this.processor);
    }
}
