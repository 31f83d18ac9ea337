// Stand-in for RecyclerView's LayoutManager, reading its children and bounds from a host ViewGroup.
package layout;

import android.view.View;
import android.view.ViewGroup;

public class RecyclerLayoutManager {
    private final ViewGroup host;

    public RecyclerLayoutManager(ViewGroup host) {
        this.host = host;
    }

    public View childAt(int index) {
        return host.getChildAt(index);
    }

    public int paddingLeft() {
        return host.getPaddingLeft();
    }

    public int paddingRight() {
        return host.getPaddingRight();
    }

    public int getWidth() {
        return host.getWidth();
    }
}
