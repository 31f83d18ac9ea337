/*
 * Wraps an editor's InputConnection so that surrounding-text deletes go to DeleteHelper first, and
 * fall back to the wrapped connection only when the helper reports them unhandled. When an
 * EmojiManager instance exists and its load state is 1, construction also writes two entries into
 * the EditorInfo extras: the loaded metadata version and a replaceAll flag of false.
 */
package app.emoji.widget;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.nio.ByteBuffer;

import emojicore.EmojiManager;
import emojicore.MetadataHolder;

import flatbuf.MetadataTable;

import textutil.DeleteHelper;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final DeleteHelper deleteHelper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // The false argument makes this wrapper non-mutable, as defined by
        // InputConnectionWrapper's constructor.
        super(inputConnection, false);
        DeleteHelper deleteHelper = new DeleteHelper(23);
        this.editText = editText;
        this.deleteHelper = deleteHelper;
        // With no manager instance, or a load state other than 1, the extras are left alone; a
        // null editorInfo also ends construction here, after both fields are already set.
        if (EmojiManager.instance != null) {
            EmojiManager manager = EmojiManager.get();
            if (manager.getLoadState() == 1) {
                if (editorInfo == null) {
                    return;
                }
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }

                // tell the editor which emoji metadata version is loaded
                MetadataHolder metadata = manager.metadataHolder;
                Bundle bundle = editorInfo.extras;
                MetadataTable table = (MetadataTable) metadata.repository.root;
                // A zero offset stores version 0; any other offset is added to table.position to
                // read the int from the buffer.
                int i = table.offset(4);
                bundle.putInt("android.support.text.emoji.emojiCompat_metadataVersion", i != 0 ? ((ByteBuffer) table.buffer).getInt(i + table.position) : 0);
                editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = this.editText.getEditableText();
        // The helper is tried first, with its last argument false here and true in the code-point
        // variant below; the wrapped connection deletes only when the helper returns false.
        return DeleteHelper.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = this.editText.getEditableText();
        return DeleteHelper.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
