// Stand-in for AppCompat's MenuBuilder.Callback.
package n;

import android.view.MenuItem;

public interface k {
    boolean q(m_2 menu, MenuItem item);

    void r(m_2 menu);
}
