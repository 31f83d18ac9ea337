// Stand-in for AppCompat's ToolbarActionBar menu-item click listener.
package j;

public class r_2 implements o.t1 {
    public Object R;

    public r_2(Object actionBar) {
        this.R = actionBar;
    }
}
