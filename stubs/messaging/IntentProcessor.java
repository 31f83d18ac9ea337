// Stand-in for the messaging library's completion of a delivered intent: records the last intent.
package messaging;

import android.content.Intent;

public final class IntentProcessor {
    public static Intent lastProcessed;

    private IntentProcessor() {
    }

    public static void process(Intent intent) {
        lastProcessed = intent;
    }
}
