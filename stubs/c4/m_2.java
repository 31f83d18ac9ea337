// Stand-in for a streaming-library item bound to its c4.g_2 owner.
package c4;

public class m_2 {
    public final g_2 owner;
    public Object d;
    public Object c;

    public m_2(g_2 owner) {
        this.owner = owner;
    }
}
