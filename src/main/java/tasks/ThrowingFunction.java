/*
 * Computes a value from a task handle and may throw IOException.
 */
package tasks;

import java.io.IOException;

public interface ThrowingFunction {
    Object apply(TaskHandle task) throws IOException;
}
