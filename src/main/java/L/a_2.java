package L;

import java.util.concurrent.Executor;

/**
 * Kind 1: runs each runnable at once on the calling thread.
 */
public final class a_2 implements Executor {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
