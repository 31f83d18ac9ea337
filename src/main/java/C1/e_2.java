package C1;

import tasks.CancelCallback;
import tasks.ExecutorListener;

/**
 * Kind 20: tells the cancel listener of an ExecutorListener (mode 0) that its task was canceled.
 */
public final class e_2 implements Runnable {
    public final int kind;

    public final Object owner;

    public e_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        ((CancelCallback) ((ExecutorListener) this.owner).target).onCancel();
    }
}
