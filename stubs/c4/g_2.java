// Stand-in for a streaming-library owner of c4 items (no member is read).
package c4;

public class g_2 {
}
