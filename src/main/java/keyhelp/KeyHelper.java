package keyhelp;

/** Merged-role helper of EmojiKeyListener; kind 24 carries no behaviour of its own. */
public final class KeyHelper {
    public final int kind;

    public KeyHelper(int kind) {
        this.kind = kind;
    }
}
