/*
 * Runs a behaviour chosen by kind. Only kind 10 does anything, and it requires target to be a
 * Runnable, or the cast throws ClassCastException.
 */
package callbacks;

/** A callback whose kind picks its role; kind 10 runs its target Runnable (EmojiBootstrap's start-up observer). */
public final class Callback implements Runnable {
    public final int kind;
    public final Object target;

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Any kind other than 10 makes run a no-op.
        switch (kind) {
            case 10:
                ((Runnable) target).run();
                break;
        }
    }
}
