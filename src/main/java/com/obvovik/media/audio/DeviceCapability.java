package com.obvovik.media.audio;

import android.media.AudioDeviceInfo;

/**
 * Which audio devices the module can use: the ones Android knows by type; none is blocked.
 */
final class DeviceCapability {
    private DeviceCapability() {
    }

    static boolean isSupported(AudioEventListener.DeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.type != AudioDeviceInfo.TYPE_UNKNOWN;
    }

    static boolean isEnabledFor(AudioEventListener.DeviceInfo deviceInfo) {
        return isSupported(deviceInfo);
    }

    static boolean isBlocked(AudioEventListener.DeviceInfo deviceInfo) {
        return false;
    }

    static boolean isAllowed(AudioEventListener.DeviceInfo deviceInfo) {
        return isSupported(deviceInfo) && !isBlocked(deviceInfo);
    }
}
