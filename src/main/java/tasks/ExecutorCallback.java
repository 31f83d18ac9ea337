/*
 * Hands a finished task off to an executor and writes outcomes into its own TaskSource. On
 * completion it posts an OutcomeDelivery when mode is 0, and an OutcomeChain for every other mode,
 * passing itself and the finished handle. The success, failure and cancel callbacks copy a result,
 * exception or cancellation into task.
 */
package tasks;

import java.util.concurrent.Executor;

public final class ExecutorCallback implements SuccessListener, CompletionListener, ErrorListener, CancelCallback {

    public final int mode;

    public final Executor executor;

    public final ThrowingFunction function;

    public final TaskSource task;

    public ExecutorCallback(Executor executor, ThrowingFunction function, TaskSource task, int selector) {
        this.mode = selector;
        this.executor = executor;
        this.function = function;
        this.task = task;
    }

    @Override // tasks.ErrorListener
    public void onFailure(Exception exception) {
        this.task.setException(exception);
    }

    @Override // tasks.CompletionListener
    public final void onComplete(TaskHandle completed) {
        // Completion does no work on the calling thread; both branches only hand off to executor.
        switch (this.mode) {
            case 0:
                this.executor.execute(new OutcomeDelivery(6, this, completed));
                return;
            default:
                this.executor.execute(new OutcomeChain(6, this, completed));
                return;
        }
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        this.task.setResult(obj);
    }

    @Override // tasks.CancelCallback
    public void onCancel() {
        this.task.setCanceled();
    }
}
