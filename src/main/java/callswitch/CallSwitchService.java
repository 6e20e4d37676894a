package callswitch;

import android.content.Context;

/**
 * Call-switch service, which the speaker's listen helper asks whether a call is going on (no notification guide is
 * shown then) and which opens the system notification settings from the guide's "go to setting" button.
 */
public interface CallSwitchService {

    boolean isCalling();

    void openSetting(Context context);
}
