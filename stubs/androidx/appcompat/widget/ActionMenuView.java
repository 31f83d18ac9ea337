// Stand-in for AppCompat's ActionMenuView (fields read by MultiWrapper only).
package androidx.appcompat.widget;

public class ActionMenuView {
    public o.l_2 u0;
    public n.k p0;
    public o.i_2 n0;
}
