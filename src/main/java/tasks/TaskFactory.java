/*
 * Builds a new TaskSource from one argument; ExecutorListener keeps one in mode 4.
 */
package tasks;

public interface TaskFactory {
    TaskSource create(Object obj);
}
