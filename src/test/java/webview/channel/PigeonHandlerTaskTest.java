/*
 * Checks the task-side callbacks of PigeonHandler. onFailure hands an ErrorSink text for the
 * exception, and onReply acts on an already finished TaskSource according to the handler's integer
 * kind. Each kind's owner records or exposes what was done with it: a close count, the last
 * processed intent, a completed delivery, a cancelled future or the lists sent through a
 * TaskReply.
 */
package webview.channel;

import static org.junit.Assert.*;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import messaging.IntentProcessor;
import messaging.PendingDelivery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replies.TaskReply;
import resources.CloseableResource;
import results.ErrorSink;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class PigeonHandlerTaskTest {
    @Test
    public void onFailureSendsMessageOrToString() {
        List<String> got = new ArrayList<>();
        PigeonHandler h = new PigeonHandler(0, (ErrorSink) got::add);
        h.onFailure(new Exception("boom"));
        // An exception with no message yields its toString, which for a bare Exception is just the
        // class name.
        h.onFailure(new Exception());
        assertEquals(Arrays.asList("boom", "java.lang.Exception"), got);
    }

    @Test
    public void onReplyActsPerKind() {
        // Both tasks are settled before any handler sees them, so onReply only reads their
        // outcome.
        TaskSource ok = new TaskSource(), failed = new TaskSource();
        ok.setResult(List.of("r"));
        failed.setException(new Exception("f"));
        int[] closed = {0};
        // Kind 8 closes its resource, and the counter shows this happens exactly once per reply.
        new PigeonHandler(8, (CloseableResource) () -> closed[0]++).onReply(ok);
        Intent intent = new Intent();
        new PigeonHandler(13, intent).onReply(ok);
        PendingDelivery delivery = new PendingDelivery();
        new PigeonHandler(14, delivery).onReply(ok);
        // An hour-long delay keeps the scheduled task pending, so only the cancel from kind 15 can
        // leave it cancelled.
        ScheduledFuture<?> f = Executors.newSingleThreadScheduledExecutor().schedule(() -> { }, 1, TimeUnit.HOURS);
        new PigeonHandler(15, f).onReply(ok);
        List<Object> sent = new ArrayList<>();
        // From the list ["a"], kind 20 sends [null, "a"] and kind 21 sends [["r"], "a"]. So kind
        // 21 puts the task's result in front, while kind 20 puts a null there.
        new PigeonHandler(20, new TaskReply(0, new ArrayList<>(List.of("a")), sent::add)).onReply(ok);
        new PigeonHandler(21, new TaskReply(4, new ArrayList<>(List.of("a")), sent::add)).onReply(ok);
        // A failed task instead puts the exception's toString, here "java.lang.Exception: f", at
        // the front of the sent list.
        new PigeonHandler(20, new TaskReply(0, new ArrayList<>(), sent::add)).onReply(failed);
        assertEquals(1, closed[0]);
        assertSame(intent, IntentProcessor.lastProcessed);
        assertTrue(delivery.completion.task.isSuccessful());
        assertTrue(f.isCancelled());
        // The sent lists arrive in call order: kind 20 success, then kind 21 success, then kind 20
        // failure.
        assertEquals(Arrays.asList(null, "a"), sent.get(0));
        assertEquals(Arrays.asList(List.of("r"), "a"), sent.get(1));
        assertEquals("java.lang.Exception: f", ((List<?>) sent.get(2)).get(0));
    }
}
