// Stand-in for androidx.fragment's FragmentManager: its launched IntentSenders and fragment store.
package androidx.fragment.app;

import java.util.ArrayDeque;

public class FragmentManager {
    public final ArrayDeque<LaunchedFragmentInfo> mLaunchedFragments = new ArrayDeque<>();
    public final FragmentStore mFragmentStore = new FragmentStore();
    public int menuPrepares;

    /** Prepares its fragments' options menu; the stand-in counts the calls. */
    public void t() {
        menuPrepares++;
    }

    public static class LaunchedFragmentInfo {
        public final String mWho;
        public final int mRequestCode;

        public LaunchedFragmentInfo(String who, int requestCode) {
            mWho = who;
            mRequestCode = requestCode;
        }
    }
}
