/*
 * Adapts a plain Activity to DordaRix by forwarding rationale checks, context lookups and activity
 * launches straight to it, so results of startActivityForResult come back to that Activity.
 */
package dordarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

public class ActivityDordaRix implements DordaRix {
    public Activity activity;

    public ActivityDordaRix(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldShowRationale(@NonNull String... permissions) {
        // Runtime permission prompts only exist from API 23, so on older releases no rationale is
        // ever due.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // Returns true as soon as any permission needs a rationale; an empty list falls through to
        // false.
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
