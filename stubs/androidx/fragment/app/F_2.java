// Stand-in for AndroidX fragment's menu provider, which invalidates the FragmentManager's menu.
package androidx.fragment.app;

public class F_2 implements n0.m_2 {
    public FragmentManager a;

    public F_2(FragmentManager manager) {
        this.a = manager;
    }
}
