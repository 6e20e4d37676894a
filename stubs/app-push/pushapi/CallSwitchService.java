/* Stand-in for the app's push service interface pushapi.CallSwitchService (package absent from the first commit): the
 * Skeleton service that push.PushProviderImpl implements (the notification permission bar, push registration and
 * the permission dialog). */
package pushapi;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public interface CallSwitchService {

    boolean updatePermissionBar(ViewGroup parentView, String tag);

    void registerPush(Context context);

    boolean isNotificationEnabled();

    void showPermissionDialog(Activity activity);
}
