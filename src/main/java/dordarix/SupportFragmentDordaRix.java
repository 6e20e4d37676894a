/*
 * Adapts an AndroidX Fragment to DordaRix, forwarding each call to the fragment so that launches
 * and their results stay with it.
 */
package dordarix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class SupportFragmentDordaRix implements DordaRix {
    public Fragment fragment;

    public SupportFragmentDordaRix(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldShowRationale(@NonNull String... permissions) {
        // Runtime permissions start at API 23, so earlier releases report no rationale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        for (String permission : permissions) {
            // A single permission needing a rationale is enough; an empty array yields false.
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Context getContext() {
        // Null while the fragment is not attached to a host.
        return fragment.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
