/*
 * Contract for requesting one runtime permission with a description and reporting through a
 * callback, alongside four numbered states, a mode setter and a support check.
 */
package permission;

import android.content.Context;

import callback.ResultCallback2;

/**
 * 权限申请。
 */
public interface PermissionController {

    int STATE_IDLE = 0;
    int STATE_PENDING = 1;
    int STATE_GRANTED = 2;
    int STATE_DENIED = 3;

    boolean isSupported();

    void setMode(int mode);

    void setState(Context context, int state);

    /**
     * 请求权限
     */
    void requestPermission(Context context, String permission, String description, ResultCallback2<Void> callback);

}
