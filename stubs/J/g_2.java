// Stand-in for CameraX's Config.Option, equal by id (the type token is not kept).
package J;

public final class g_2 {
    public final String a;

    public g_2(String id, Object token) {
        this.a = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g_2 && a.equals(((g_2) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
