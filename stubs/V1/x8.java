// Stand-in for AppCompat's delayed submenu-hover runnable; nothing here observes its effect.
package V1;

public final class x8 implements Runnable {
    public final tasks.MultiWrapper owner;
    public final n.f_2 next;
    public final n.o_2 item;
    public final n.m_2 menu;

    public x8(tasks.MultiWrapper owner, n.f_2 next, n.o_2 item, n.m_2 menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
    }
}
