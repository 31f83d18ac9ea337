/*
 * Holds one int kind set at construction and has no methods.
 */
package keyhelp;

/** A helper of EmojiKeyListener whose kind picks its role; kind 24 carries no behaviour of its own. */
public final class KeyHelper {
    public final int kind;

    public KeyHelper(int kind) {
        this.kind = kind;
    }
}
