/*
 * Outcome queries that listeners call on a finished task.
 */
package tasks;

/**
 * Read-only view of a task.
 */
public abstract class TaskHandle {
    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();
}
