// Stand-in for AppCompat's menu-item hover listener.
package o;

import android.view.MenuItem;

public interface J0_2 {
    void f(n.m_2 menu, MenuItem item);

    void n(n.m_2 menu, n.o_2 item);
}
