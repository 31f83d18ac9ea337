// Stands in for AndroidX emoji2's MetadataRepo: the metadata list and the trie of its emoji sequences.
package emojicore;

import android.util.SparseArray;

import emoji.EmojiMetadata;
import emoji.EmojiNode;

import flatbuf.MetadataTable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetadataRepo {
    /** The MetadataList: field 0 version, field 1 the items (each: field 1 emojiStyle, field 6 code points). */
    public final MetadataTable root;
    public final EmojiNode rootNode = new EmojiNode();

    public MetadataRepo(ByteBuffer data) {
        ByteBuffer buf = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        root = new MetadataTable(buf.getInt(buf.position()) + buf.position(), buf);
        for (int i = 0, n = root.vectorLength(6); i < n; i++) {
            MetadataTable item = root.table(6, i);
            EmojiNode node = rootNode;
            int codePoints = item.vector(16);
            for (int j = 0, m = item.vectorLength(16); j < m; j++) {
                int codePoint = buf.getInt(codePoints + 4 * j);
                if (node.children == null) {
                    node.children = new SparseArray(1);
                }
                EmojiNode child = (EmojiNode) node.children.get(codePoint);
                if (child == null) {
                    child = new EmojiNode();
                    node.children.put(codePoint, child);
                }
                node = child;
            }
            node.metadata = new EmojiMetadata(item);
        }
    }
}
