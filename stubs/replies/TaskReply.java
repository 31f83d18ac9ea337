// Stand-in for a pigeon-generated task reply: the values to send and where to send them.
package replies;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import messages.ValueListener;

public class TaskReply {
    public final int type;
    public final ArrayList<Object> values;
    public final ValueListener reply;

    public TaskReply(int type, ArrayList<Object> values, ValueListener reply) {
        this.type = type;
        this.values = values;
        this.reply = reply;
    }

    public void sendError(Exception e) {
        // Pigeon's own error wrapper would send a FlutterError's code, message and details
        // instead.
        reply.replyMessage(new ArrayList<Object>(Arrays.asList(String.valueOf(e), e.getClass().getSimpleName(),
                "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e))));
    }
}
