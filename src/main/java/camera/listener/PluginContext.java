/*
 * Wraps a Context in an immutable field set at construction.
 */
package camera.listener;

import android.content.Context;

/** Holds the plug-in's Context. */
public final class PluginContext {
    public final Context context;

    public PluginContext(Context context) {
        this.context = context;
    }
}
