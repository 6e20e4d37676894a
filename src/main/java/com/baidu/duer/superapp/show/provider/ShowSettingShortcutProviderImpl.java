/*
 * Shortcut provider registered through the Service annotation under ShowSettingShortcutProvider.
 * It ignores device updates and reports that no device supports shortcuts. It still answers
 * whether a given shortcut text matches, by delegating to ShowSettingHelper.isFeatureAvailable.
 */
package com.baidu.duer.superapp.show.provider;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.show.helper.ShowSettingHelper;

import app.shortcut.ShowSettingShortcutProvider;

@Service(declare = ShowSettingShortcutProvider.class)
public class ShowSettingShortcutProviderImpl implements ShowSettingShortcutProvider {


    @Override
    public void onDeviceUpdated(BaseDevice deviceInfo) {

    }

    @Override
    public boolean supportsShortcut(BaseDevice device) {
        return false;
    }

    @Override
    public boolean matchesShortcut(String shortcutText, BaseDevice device) {
        return ShowSettingHelper.isFeatureAvailable(shortcutText, device);
    }
}
