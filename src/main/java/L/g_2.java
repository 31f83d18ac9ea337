package L;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Kind 1: runs each runnable on the main looper.
 */
public final class g_2 implements Executor {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
