// Stand-in for AppCompat's CascadingMenuPopup: its submenu handler and open-menu list.
package n;

import android.os.Handler;
import java.util.ArrayList;

public class g_2 {
    public Handler W;
    public ArrayList Y = new ArrayList();
}
