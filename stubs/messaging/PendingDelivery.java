// Stand-in for the messaging library's pending delivery, completed when its work is done.
package messaging;

import tasks.TaskCompleter;

public class PendingDelivery {
    public final TaskCompleter completion = new TaskCompleter();
}
