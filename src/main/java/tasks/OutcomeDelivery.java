/*
 * Delivers one finished task's outcome when an executor runs it. Kind 6 runs a mapping function
 * and completes the owned task; kinds 7 and 8 hand the task, or its result, to a listener.
 */
package tasks;

/**
 * Work posted when a task finishes: kind 6 maps the task to the owned task's result
 * (ExecutorCallback mode 0), 7 hands the task to an any-outcome listener, 8 the result to a success
 * listener.
 */
public final class OutcomeDelivery implements Runnable {
    public final int kind;

    public final Object owner;

    public final Object task;

    public OutcomeDelivery(int kind, Object owner, Object task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6: {
                ExecutorCallback callback = (ExecutorCallback) this.owner;
                // A canceled source cancels the owned task without calling the function; failed
                // sources still reach the function.
                if (((TaskSource) this.task).canceled) {
                    callback.task.setCanceled();
                    return;
                }
                Object value;
                try {
                    value = callback.function.apply((TaskHandle) this.task);
                } catch (Exception e) {
                    // setException and setResult throw IllegalStateException if the owned task has
                    // already been completed elsewhere.
                    callback.task.setException(e);
                    return;
                }
                callback.task.setResult(value);
                return;
            }
            case 7:
                ((ErrorCallback) ((ExecutorListener) this.owner).target).onReply((TaskHandle) this.task);
                return;
            // Every kind other than 6 and 7 is a success delivery; getResult is null unless a
            // result was set.
            default:
                ((SuccessListener) ((ExecutorListener) this.owner).target).onSuccess(((TaskHandle) this.task).getResult());
                return;
        }
    }
}
