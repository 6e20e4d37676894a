/* Stand-in for the app's call-switch service interface callswitch.CallSwitchService (package absent from the first
 * commit): the Skeleton service that the speaker's listen helper asks whether a call is going on (no notification
 * guide is shown then) and that opens the system notification settings from the guide's "go to setting" button. */
package callswitch;

import android.content.Context;

public interface CallSwitchService {

    boolean isCalling();

    void openSetting(Context context);
}
