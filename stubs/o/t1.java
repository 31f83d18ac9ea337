// Stand-in for AppCompat's Toolbar menu-item click listener type.
package o;

public interface t1 {
}
