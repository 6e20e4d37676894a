/*
 * Declares checks for avatar and name, device settings and home pages opened from an Activity, and
 * a save-data-flow mode toggle whose boolean result is defined by implementations.
 */
package com.baidu.duer.superapp.service.xiaoyu;

import android.app.Activity;

public interface XiaoyuCallProvider {

    void checkSetAvatarAndName(int type, boolean isGoSetUserNameAndAvatar);
    void isSetAvatarAndName(int type, boolean isSuccess, boolean isGoSetUserNameAndAvatar);
    void goDeviceSetting(Activity activity, String deviceName, String deviceType);
    void goDeviceHome(Activity activity, String deviceName, String deviceType);
    boolean changeSaveDataFlowMode(boolean isSaveDataFlowMode);
    boolean isSaveDataFlowMode();

}
