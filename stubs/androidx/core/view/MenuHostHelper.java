// Stand-in for AndroidX core's MenuHostHelper: the menu providers of a host.
package androidx.core.view;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<n0.m_2> b = new CopyOnWriteArrayList<>();

    /** Whether a provider consumed the selected item; these providers take no items. */
    public boolean a() {
        // This always returns false, even with providers in b, whereas AndroidX's
        // MenuHostHelper.onMenuItemSelected returns true when a provider consumes the item.
        return false;
    }
}
