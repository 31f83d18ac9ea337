// Stand-in for androidx.window's WindowLayoutInfo.
package window;

public class LayoutInfo {
}
