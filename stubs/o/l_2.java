// Stand-in for AppCompat's ActionMenuView item-click listener type.
package o;

public interface l_2 {
}
