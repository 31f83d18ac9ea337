// Stand-in for RecyclerView's LayoutParams, which carry the child's decor insets.
package layout;

import android.graphics.Rect;
import android.view.ViewGroup;

public class InsetLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();

    public InsetLayoutParams(int width, int height) {
        super(width, height);
    }
}
