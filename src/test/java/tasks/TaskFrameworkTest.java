/*
 * Checks how TaskCompleter and TaskSource complete once and dispatch listeners. Every listener
 * here goes through exec, which counts each dispatch in posted and runs the work inline. Because
 * of that, listener effects can be asserted right after a task completes.
 */
package tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskFrameworkTest {
    private int posted;
    private final Executor exec = r -> { posted++; r.run(); };

    @Test
    public void completesOnceAndFlushesOutsideLock() {
        TaskCompleter c = new TaskCompleter();
        // Both the try and set forms reject a null exception with the same message.
        ThrowingRunnable[] nullExceptions = {() -> c.trySetException(null), () -> c.setException(null)};
        for (ThrowingRunnable set : nullExceptions) {
            assertEquals("Exception must not be null", assertThrows(NullPointerException.class, set).getMessage());
        }
        assertFalse(c.task.complete);
        // The flag starts true, so it reads false only if the listener actually ran without
        // holding the task's lock.
        boolean[] lockHeld = {true};
        c.task.addListener(t -> lockHeld[0] = Thread.holdsLock(c.task.lock));
        Exception e = new Exception("e");
        assertTrue(c.trySetException(e));
        assertFalse(lockHeld[0]);
        // A completed task refuses a second outcome and keeps the first exception. setResult
        // throws rather than returning false.
        assertFalse(c.trySetException(new Exception()));
        assertSame(e, c.task.getException());
        assertThrows(IllegalStateException.class, () -> c.setResult("x"));
    }

    /**
     * Registers one listener of each kind. The CancelCallback fires on cancellation, the
     * ErrorCallback on every outcome, the ErrorListener on failure, and the plain listener on
     * success with the value.
     */
    private List<String> listen(TaskSource t) {
        List<String> got = new ArrayList<>();
        t.addListener(new ExecutorListener(exec, (CancelCallback) () -> got.add("cancel")));
        t.addListener(new ExecutorListener(exec, (ErrorCallback) r -> got.add("any")));
        t.addListener(new ExecutorListener(exec, (ErrorListener) e -> got.add("fail:" + e.getMessage())));
        t.addListener(exec, v -> got.add("ok:" + v));
        return got;
    }

    @Test
    public void listenersRunThroughExecutorForTheirOutcomeOnly() {
        TaskSource failed = new TaskSource();
        List<String> onFailure = listen(failed);
        failed.setException(new Exception("e"));
        TaskSource canceled = new TaskSource();
        List<String> onCancel = listen(canceled);
        canceled.setCanceled();
        TaskSource done = new TaskSource();
        done.setResult(1);
        // These listeners are added after success, so they run immediately on registration.
        List<String> afterSuccess = listen(done);
        assertEquals(Arrays.asList("any", "fail:e"), onFailure);
        assertEquals(Arrays.asList("cancel", "any"), onCancel);
        assertEquals(Arrays.asList("any", "ok:1"), afterSuccess);
        // Each task dispatches two listeners, one per matching callback, for a total of 6.
        // Listeners that do not match the outcome are never handed to the executor.
        assertEquals(6, posted);
    }

    @Test
    public void factoryChainTakesOutcomeOfNextTaskOrOfFailedSource() {
        TaskSource src = new TaskSource(), inner = new TaskSource(), owned = new TaskSource();
        TaskSource failed = new TaskSource(), failedOwned = new TaskSource();
        src.addListener(new ExecutorListener(exec, v -> v.equals(2) ? inner : null, owned));
        failed.addListener(new ExecutorListener(exec, v -> { throw new AssertionError(); }, failedOwned));
        src.setResult(2);
        // The source succeeded with 2, so the factory returned inner, and owned stays incomplete
        // until inner finishes.
        assertFalse(owned.complete);
        inner.setResult("done");
        Exception e = new Exception("e");
        failed.setException(e);
        assertEquals("done", owned.getResult());
        // For a failed source the factory is skipped, since calling it would throw AssertionError.
        // owned takes the source's exception.
        assertSame(e, failedOwned.getException());
    }

    @Test
    public void callbackMapsToValueOrTaskOrThrownException() {
        TaskSource src = new TaskSource(), inner = new TaskSource();
        TaskSource value = new TaskSource(), failing = new TaskSource(), next = new TaskSource();
        // Mode 0 completes the target with the callback's return value and turns a thrown
        // exception into failure. Mode 1 treats the returned task as the outcome, cancellation
        // included.
        src.addListener(new ExecutorCallback(exec, t -> "v" + t.getResult(), value, 0));
        src.addListener(new ExecutorCallback(exec, t -> { throw new IOException("io"); }, failing, 0));
        src.addListener(new ExecutorCallback(exec, t -> inner, next, 1));
        src.setResult(1);
        inner.setCanceled();
        assertEquals("v1", value.getResult());
        assertTrue(failing.getException() instanceof IOException);
        assertTrue(next.canceled);
    }

    @Test
    public void tokenCancelsCompleterOnMainLooper() {
        MultiWrapper token = new MultiWrapper(0);
        TaskCompleter c = new TaskCompleter(token);
        TaskCompleter finished = new TaskCompleter(token);
        finished.setResult("r");
        ((TaskSource) token.target).trySetResult(null);
        assertFalse(c.task.canceled);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.task.canceled);
        // The cancelled completer refuses a later exception, and the completer that had already
        // finished stays successful.
        assertFalse(c.trySetException(new Exception()));
        assertTrue(finished.task.isSuccessful());
    }
}
