// Stands in for AndroidX emoji2's metadata trie node: children by code point, metadata where an emoji ends.
package emoji;

import android.util.SparseArray;

public class EmojiNode {
    public SparseArray children;
    public EmojiMetadata metadata;
}
