/*
 * A Runnable that, when an executor runs it, calls onCancel on the CancelCallback held by its
 * ExecutorListener owner.
 */
package tasks;

/**
 * Tells the cancel listener of an ExecutorListener (mode 0) that its task was canceled.
 */
public final class CancelDelivery implements Runnable {
    /**
     * Must be an ExecutorListener whose target is a CancelCallback; otherwise run throws
     * ClassCastException.
     */
    public final Object owner;

    public CancelDelivery(Object owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((CancelCallback) ((ExecutorListener) this.owner).target).onCancel();
    }
}
