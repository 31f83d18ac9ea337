/*
 * Runs one continuation step after a task finishes and links its outcome onward. Kinds 6 and 8 get
 * a new TaskSource from a function or a factory, then chain makes the owner listen to it. The
 * owner's own task therefore completes only when the returned task does. Exceptions thrown by the
 * function or factory, and a null return, go to the owner's onFailure.
 */
package tasks;

/**
 * Work posted when a task finishes: kind 6 continues an ExecutorCallback with the task its function
 * returns, 7 hands the exception to a failure listener, 8 continues ExecutorListener mode 4 with the
 * task its factory makes.
 */
public final class OutcomeChain implements Runnable {
    public final int kind;

    public final Object owner;

    /**
     * The finished task; the default branch casts it to TaskSource to read the canceled flag.
     */
    public final Object task;

    public OutcomeChain(int kind, Object owner, Object task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        TaskHandle finished = (TaskHandle) this.task;
        switch (this.kind) {
            case 6: {
                ExecutorCallback callback = (ExecutorCallback) this.owner;
                TaskSource next;
                try {
                    // The function receives the finished task whatever its outcome, so the
                    // function must check for success itself.
                    next = (TaskSource) callback.function.apply(finished);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                chain(next, callback);
                return;
            }
            case 7:
                ((ErrorListener) ((ExecutorListener) this.owner).target).onFailure(finished.getException());
                return;
            default: {
                ExecutorListener listener = (ExecutorListener) this.owner;
                // Kind 8 and any other kind: a canceled task becomes onCancel, and any other
                // failure becomes onFailure with its exception. The factory runs only on success.
                if (!finished.isSuccessful()) {
                    if (((TaskSource) finished).canceled) {
                        listener.onCancel();
                    } else {
                        listener.onFailure(finished.getException());
                    }
                    return;
                }
                TaskSource next;
                try {
                    // The factory is the listener's lock field, cast to TaskFactory, and it
                    // receives the finished task's result.
                    next = ((TaskFactory) listener.lock).create(finished.getResult());
                } catch (Exception e) {
                    listener.onFailure(e);
                    return;
                }
                chain(next, listener);
                return;
            }
        }
    }

    /** Passes the outcome of next to the owner, which completes its own task with it. */
    private static <T extends SuccessListener & ErrorListener & CancelCallback> void chain(TaskSource next, T owner) {
        if (next == null) {
            // A null continuation fails the owner instead of leaving its task unfinished.
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // Adds the owner in each of its three listener roles, each wrapped in an ExecutorListener
        // on Schedulers.secondaryExecutor. If next has already finished, addListener flushes at
        // once.
        next.addListener(new ExecutorListener(Schedulers.secondaryExecutor, (SuccessListener) owner));
        next.addListener(new ExecutorListener(Schedulers.secondaryExecutor, (ErrorListener) owner));
        next.addListener(new ExecutorListener(Schedulers.secondaryExecutor, (CancelCallback) owner));
    }
}
