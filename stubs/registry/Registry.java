// Stands in for the host's start-up registry that EmojiBootstrap hooks into: observers run when it dispatches.
package registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class Registry {
    public static final Registry INSTANCE = new Registry();
    public final Observers observers = new Observers();

    public static final class Observers {
        private final List<Runnable> entries = new CopyOnWriteArrayList<>();

        public void add(Executor executor, Runnable observer) {
            entries.add(() -> executor.execute(observer));
        }

        /** Runs each observer on its executor; the registry's owner calls it once the host has started. */
        public void dispatch() {
            for (Runnable entry : entries) {
                entry.run();
            }
        }
    }
}
