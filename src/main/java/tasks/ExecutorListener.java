/*
 * Routes a task's completion onto an executor, filtered by the kind of listener it was built with.
 * The constructor that is picked sets mode and stores the listener, or in mode 4 a factory plus a
 * TaskSource. onComplete then checks the outcome and posts a delivery object that carries this and
 * the task. The success, failure and cancel callbacks write into target as a TaskSource, which is
 * the type the mode-4 constructor stores.
 */
package tasks;

import java.util.concurrent.Executor;

public final class ExecutorListener implements SuccessListener, CompletionListener, ErrorListener, CancelCallback {

    /**
     * Fixed by the constructor: 0 for CancelCallback, 1 for ErrorCallback, 2 for ErrorListener, 3
     * for SuccessListener, 4 for a factory with a TaskSource.
     */
    public final int mode;

    public final Executor executor;

    // Lock object in modes 0 to 3; holds the factory in mode 4.
    public final Object lock;

    public final Object target;

    public ExecutorListener(Executor executor, CancelCallback cancelCallback) {
        this.mode = 0;
        this.lock = new Object();
        this.executor = executor;
        this.target = cancelCallback;
    }

    @Override // tasks.ErrorListener
    public void onFailure(Exception exception) {
        ((TaskSource) this.target).setException(exception);
    }

    @Override // tasks.CompletionListener
    public final void onComplete(TaskHandle task) {
        switch (this.mode) {
            case 0:
                // Mode 0 acts only on canceled tasks; a successful or failed task is ignored.
                TaskSource taskSource = (TaskSource) task;
                if (taskSource.canceled) {
                    // The empty block only waits until no other thread holds lock, and then the
                    // delivery is posted.
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new CancelDelivery(this));
                    return;
                }
                return;
            case 1:
                synchronized (this.lock) {
                }
                this.executor.execute(new OutcomeDelivery(7, this, task));
                return;
            case 2:
                // Mode 2 reacts only to failure: success and cancellation both return without
                // posting.
                if (task.isSuccessful() || ((TaskSource) task).canceled) {
                    return;
                }
                synchronized (this.lock) {
                }
                this.executor.execute(new OutcomeChain(7, this, task));
                return;
            case 3:
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new OutcomeDelivery(8, this, task));
                    return;
                }
                return;
            default:
                // Mode 4 posts for every outcome and takes no lock, since lock holds the factory
                // in this mode.
                this.executor.execute(new OutcomeChain(8, this, task));
                return;
        }
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        ((TaskSource) this.target).setResult(obj);
    }

    @Override // tasks.CancelCallback
    public void onCancel() {
        ((TaskSource) this.target).setCanceled();
    }

    public ExecutorListener(Executor executor, ErrorCallback doneListener) {
        this.mode = 1;
        this.lock = new Object();
        this.executor = executor;
        this.target = doneListener;
    }

    public ExecutorListener(Executor executor, ErrorListener errorListener) {
        this.mode = 2;
        this.lock = new Object();
        this.executor = executor;
        this.target = errorListener;
    }

    public ExecutorListener(Executor executor, SuccessListener completionListener) {
        this.mode = 3;
        this.lock = new Object();
        this.executor = executor;
        this.target = completionListener;
    }

    public ExecutorListener(Executor executor, TaskFactory taskFactory, TaskSource taskSource) {
        this.mode = 4;
        this.executor = executor;
        this.lock = taskFactory;
        this.target = taskSource;
    }
}
