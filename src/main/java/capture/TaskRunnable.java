/*
 * Forwards a value to the owner's orientation callback. Kind is not checked: owner is always cast
 * to ShareHelper, and apply's result is dropped.
 */
package capture;

import plugin.ShareHelper;

/** Runnable of several roles chosen by kind; kind 7 hands a changed orientation to the owner's callback. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public TaskRunnable(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        ((ShareHelper) this.owner).orientationCallback.apply(this.value);
    }
}
