// Stand-in for androidx.activity's ActivityResult.
package result;

import android.content.Intent;

public class ActivityOutcome {
    private final int resultCode;
    private final Intent data;

    public ActivityOutcome(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
