// Stands in for AndroidX emoji2's flatbuffer tables (MetadataList, MetadataItem), on flatbuffers-java's Table.
package flatbuf;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public class MetadataTable extends Table {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataTable(int position, ByteBuffer buffer) {
        __reset(position, buffer);
        this.buffer = buffer;
        this.position = position;
    }

    /** The field's offset from position, 0 when the field is absent. */
    public int offset(int vtableOffset) {
        return __offset(vtableOffset);
    }

    public int vectorLength(int vtableOffset) {
        int o = __offset(vtableOffset);
        return o == 0 ? 0 : __vector_len(o);
    }

    /** Absolute position of the vector's first element. */
    public int vector(int vtableOffset) {
        return __vector(__offset(vtableOffset));
    }

    public MetadataTable table(int vtableOffset, int index) {
        return new MetadataTable(__indirect(vector(vtableOffset) + 4 * index), buffer);
    }
}
