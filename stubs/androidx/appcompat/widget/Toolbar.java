// Stand-in for AppCompat's Toolbar (fields read by MultiWrapper only).
package androidx.appcompat.widget;

import androidx.core.view.MenuHostHelper;

public class Toolbar {
    public ActionMenuView R;
    public MenuHostHelper A0 = new MenuHostHelper();
    public o.t1 C0;
    public com.dexterous.flutterlocalnotifications.c_2 I0;
}
