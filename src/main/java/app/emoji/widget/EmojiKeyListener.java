/*
 * Wraps a KeyListener so that the delete and forward-delete keys go through DeleteKeys first;
 * every other callback is passed straight to the wrapped listener.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import keyhelp.KeyHelper;

import textkeys.DeleteKeys;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener keyListener;
    public final KeyHelper helper;

    public EmojiKeyListener(KeyListener keyListener) {
        KeyHelper keyHelper = new KeyHelper(24);
        this.keyListener = keyListener;
        this.helper = keyHelper;
    }

    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.keyListener.clearMetaKeyState(view, editable, i);
    }

    public final int getInputType() {
        return this.keyListener.getInputType();
    }

    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        boolean handled = false;
        // KEYCODE_DEL calls handleDelete with false and KEYCODE_FORWARD_DEL with true; any other
        // key code leaves handled false.
        if (i != KeyEvent.KEYCODE_DEL) {
            if (i == KeyEvent.KEYCODE_FORWARD_DEL) {
                handled = DeleteKeys.handleDelete(editable, keyEvent, true);
            }
        } else {
            handled = DeleteKeys.handleDelete(editable, keyEvent, false);
        }
        // After a handled delete, the meta-key state is adjusted as it would be after a normal
        // keypress, and the wrapped listener's onKeyDown is not called.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        return handled || this.keyListener.onKeyDown(view, editable, i, keyEvent);
    }

    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.keyListener.onKeyOther(view, editable, keyEvent);
    }

    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.keyListener.onKeyUp(view, editable, i, keyEvent);
    }
}
