// Stand-in for AppCompat's delayed submenu-hover runnable; nothing here observes its effect.
package V1;

public final class x8 implements Runnable {
    public x8(tasks.MultiWrapper owner, n.f_2 next, n.o_2 item, n.m_2 menu) {
    }

    @Override
    public void run() {
    }
}
