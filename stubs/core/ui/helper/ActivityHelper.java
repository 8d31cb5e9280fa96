// Stand-in for the missing core.ui.helper.ActivityHelper. BaseActivity only
// constructs it with the activity and discards the result; this keeps the activity
// and does nothing else.
package core.ui.helper;

import android.app.Activity;

public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
