// Stand-in for AndroidX core's ContentInfoCompat.Compat interface.
package n0;

import android.content.ClipData;
import android.view.ContentInfo;

public interface e_2 {
    ClipData a();

    int b();

    ContentInfo d();

    int g();
}
