package tasks;

/**
 * Shared executors; the primary one runs listeners added by TaskCompleter.
 */
public abstract class Schedulers {
    public static final L.g_2 primaryExecutor = new L.g_2(1);
    public static final L.a_2 secondaryExecutor = new L.a_2(1);
}
