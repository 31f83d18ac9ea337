// Stand-in for RecyclerView's ViewBoundsCheck.Callback.
package layout;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getRemainingCapacity();

    int getLeftEdge(View view);

    int getRightEdge(View view);
}
