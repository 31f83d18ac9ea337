/*
 * Turns a task's success into onCancel on a CancelCallback target, or turns onCancel into
 * canceling a TaskCompleter's task.
 */
package tasks;

/**
 * Cancellation token roles: kind 23 listens on the token's task and passes its success on as a
 * cancel; kind 24 cancels the task of its TaskCompleter.
 */
public final class CancelForwarder implements SuccessListener, CancelCallback {
    public final int kind;

    /**
     * A CancelCallback when onSuccess is used, a TaskCompleter when onCancel is used; the wrong
     * type throws ClassCastException.
     */
    public final Object target;

    public CancelForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object obj) {
        ((CancelCallback) this.target).onCancel();
    }

    /**
     * setCanceled returns false rather than throwing when the task has already finished.
     */
    @Override
    public void onCancel() {
        ((TaskCompleter) this.target).task.setCanceled();
    }
}
