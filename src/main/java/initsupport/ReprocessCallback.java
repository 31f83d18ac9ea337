/*
 * Re-runs emoji processing over an EditText once emoji data loading has finished.
 */
package initsupport;

import android.widget.EditText;

import app.emoji.widget.EmojiTextWatcher;

import emojicore.EmojiManager;

/** Registered by EmojiTextWatcher while the emoji data loads; spans the whole text once it has. */
public final class ReprocessCallback implements Runnable {
    public final EditText editText;

    public ReprocessCallback(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        // Passes the current load state, so EmojiTextWatcher decides with the state as it is at
        // callback time.
        EmojiTextWatcher.reprocessWithSelection(editText, EmojiManager.get().getLoadState());
    }
}
