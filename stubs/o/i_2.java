// Stand-in for AppCompat's ActionMenuPresenter (the overflow menu presenter).
package o;

public class i_2 {
    public boolean overflowShowing;

    public boolean e() {
        return overflowShowing;
    }
}
