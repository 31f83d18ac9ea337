// Stand-in for androidx.fragment's FragmentStore: the active fragments by id.
package androidx.fragment.app;

import java.util.HashMap;

public class FragmentStore {
    public final HashMap<String, Fragment> mActive = new HashMap<>();

    public Fragment findFragmentByWho(String who) {
        // Only the top-level map is searched, whereas AndroidX's FragmentStore also searches each
        // active fragment's child fragments.
        return mActive.get(who);
    }
}
