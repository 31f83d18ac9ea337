// Stand-in for AppCompat's ToolbarActionBar: holds the window callback.
package j;

import android.view.Window;

public class I_2 {
    public Window.Callback b;

    public I_2(Window.Callback callback) {
        this.b = callback;
    }
}
