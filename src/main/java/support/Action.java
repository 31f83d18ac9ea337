/*
 * Dispatches on kind; only kind 4 does work, setting up the emoji manager and loading its data.
 * Other kinds do nothing.
 */
package support;

import emojicore.EmojiManager;

/** An action whose kind picks its role; kind 4 sets up the emoji manager and loads its data. */
public final class Action implements Runnable {
    public final int kind;

    public Action(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                EmojiManager.init().load();
                break;
        }
    }
}
