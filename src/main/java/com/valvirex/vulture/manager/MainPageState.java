/*
 * Holds two process-wide UserDevice references, the one being configured and the current one, in
 * static fields that any caller can read or replace; both are null until set.
 */
package com.valvirex.vulture.manager;

import com.valvirex.android.rest.model.UserDevice;

public class MainPageState {

    private static UserDevice S_settingDevice;
    private static UserDevice S_currentDevice;

    public static UserDevice getSettingDevice() {
        return S_settingDevice;
    }

    public static void setSettingDevice(UserDevice S_settingDevice) {
        MainPageState.S_settingDevice = S_settingDevice;
    }

    public static UserDevice getCurrentDevice() {
        return S_currentDevice;
    }

    public static void setCurrentDevice(UserDevice S_currentDevice) {
        MainPageState.S_currentDevice = S_currentDevice;
    }
}
