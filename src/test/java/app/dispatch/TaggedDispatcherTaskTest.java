/*
 * Checks how a TaggedDispatcher reacts to a finished task or a success call, depending on the kind
 * number it is built with. For kind 29, one dispatcher is registered on a TaskSource three ways,
 * all on secondaryExecutor: directly, as an ErrorListener and as a CancelCallback. Success,
 * failure and cancellation must each bring its latch to zero. Kinds 5 and 4 show that only kind 5
 * runs its callback on success.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static tasks.Schedulers.secondaryExecutor;

import camera.CameraResource;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import tasks.CancelCallback;
import tasks.ErrorListener;
import tasks.ExecutorListener;
import tasks.TaskSource;

public class TaggedDispatcherTaskTest {
    @Test
    public void latchOpensOnSuccessFailureOrCancel() {
        // Outcome 0 sets a result, 1 an exception and 2 cancels. Each pass builds a new dispatcher
        // and source, so a latch opened by an earlier pass cannot make a later one pass.
        for (int outcome = 0; outcome < 3; outcome++) {
            TaggedDispatcher d = new TaggedDispatcher(29);
            TaskSource t = new TaskSource();
            t.addListener(secondaryExecutor, d);
            t.addListener(new ExecutorListener(secondaryExecutor, (ErrorListener) d));
            t.addListener(new ExecutorListener(secondaryExecutor, (CancelCallback) d));
            if (outcome == 0) {
                t.setResult(null);
            } else if (outcome == 1) {
                t.setException(new Exception());
            } else {
                t.setCanceled();
            }
            // The check follows completion with no wait, so it relies on the matching listener
            // having already run.
            assertEquals(0, ((CountDownLatch) d.target).getCount());
        }
    }

    @Test
    public void successRunsKind5RunnableAndLeavesKind4Resource() {
        int[] runs = {0};
        new TaggedDispatcher(5, (Runnable) () -> runs[0]++).onSuccess("x");
        new TaggedDispatcher(4, (CameraResource) () -> runs[0] += 10).onSuccess("x");
        // The total is 1 and not 11, because the kind 4 lambda would have added 10.
        assertEquals(1, runs[0]);
    }
}
