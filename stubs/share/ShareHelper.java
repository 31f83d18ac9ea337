// Stand-in for the share plug-in's Share class (the activity, else the context, names the provider).
package share;

import android.app.Activity;
import android.content.Context;

public class ShareHelper {
    public Activity activity;
    public Context context;

    public ShareHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
