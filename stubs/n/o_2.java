// Stand-in for AppCompat's MenuItemImpl (used only as a token here).
package n;

public class o_2 {
}
