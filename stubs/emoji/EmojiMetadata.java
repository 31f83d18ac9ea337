// Stands in for AndroidX emoji2's EmojiMetadata: the metadata item of one emoji.
package emoji;

import flatbuf.MetadataTable;

public class EmojiMetadata {
    private final MetadataTable table;

    public EmojiMetadata(MetadataTable table) {
        this.table = table;
    }

    public MetadataTable getTable() {
        return table;
    }
}
