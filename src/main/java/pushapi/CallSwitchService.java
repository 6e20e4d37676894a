package pushapi;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Push service, which push.PushProviderImpl implements: the notification permission bar, push registration and the
 * permission dialog.
 */
public interface CallSwitchService {

    boolean updatePermissionBar(ViewGroup parentView, String tag);

    void registerPush(Context context);

    boolean isNotificationEnabled();

    void showPermissionDialog(Activity activity);
}
