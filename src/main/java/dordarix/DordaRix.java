/*
 * Common surface over an Activity or a fragment for checking permission rationale, getting a
 * Context and launching activities.
 */
package dordarix;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface DordaRix {

    boolean shouldShowRationale(@NonNull String... permissions);

    Context getContext();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
