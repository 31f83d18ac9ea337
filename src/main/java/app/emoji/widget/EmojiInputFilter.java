/*
 * Spans emoji inside text typed into the TextView. Returning null keeps the insertion as typed,
 * which happens in the layout editor and in every load state other than 1; returning processed
 * text replaces the inserted range with it.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import emojicore.EmojiManager;

/**
 * Spans the emoji of the inserted text once the data has loaded. Edit mode and other load states
 * accept the input unchanged (null).
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode() || EmojiManager.get().getLoadState() != 1) {
            return null;
        }
        // Skips the copy when the whole source is inserted; otherwise only the start..end range is
        // processed.
        CharSequence text = start == 0 && end == source.length() ? source : source.subSequence(start, end);
        return EmojiManager.get().process(text, 0, text.length());
    }
}
