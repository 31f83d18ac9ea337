/*
 * Orders Size objects by pixel count whatever the kind. The cast throws for any argument that is
 * not a Size.
 */
package camera;

import android.util.Size;

import java.util.Comparator;

/** Kind 0 orders sizes by area, smallest first. */
public final class SizeComparator implements Comparator<Object> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        Size first = (Size) a;
        Size second = (Size) b;
        // Multiplies in long so large dimensions cannot overflow int; 1280x720 gives 921600 and
        // 640x480 gives 307200, so 640x480 sorts first.
        return Long.compare((long) first.getWidth() * first.getHeight(), (long) second.getWidth() * second.getHeight());
    }
}
