/*
 * Static audio helpers that format play durations as clock text, look up player device modules
 * from the component manager, detect attached headphones and build an open-link URL. The module
 * getters return null when the component holder is not yet initialized or when the registered
 * module is not of the expected class, so callers must null-check. audioMode is a global static
 * setting with a plain getter and setter and no synchronization.
 */
package com.baidu.duer.superapp.core.utils;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.SuperAppAudioPlayerModule;
import localaudio.LocalAudioPlayerDeviceModule;
import logging.Logger2;
import component.AppComponentHolder;

import java.net.URLEncoder;

public class AudioUtils {

    public static final String TAG = "AudioUtils";

    /**
     * Starts at 1; it is read and written only through getAudioMode and setAudioMode here.
     */
    public static int audioMode = 1;


    /**
     * Truncates to whole seconds and pads each field to two digits, adding the hour field only
     * when hours are above 0. Example: 3725000 ms gives 3725 s, so hour 1 with 125 left, then
     * minute 2 and second 5, giving "01:02:05"; 65000 ms gives "01:05". Hours of 100 or more print
     * with three digits.
     */
    public static String formatDuration(long durationMillis) {
        String time;
        long seconds = durationMillis / 1000;
        int hour = 0;
        int minute = 0;

        if (seconds >= 3600) {
            hour = (int) (seconds / 3600);
        }

        // Keeps only the remainder after whole hours, so the minute value stays below 60.
        seconds = seconds % 3600;

        if (seconds >= 60) {
            minute = (int) (seconds / 60);
        }

        seconds = seconds % 60;

        String showSecond;
        if (seconds < 10) {
            showSecond = "0" + seconds;
        } else {
            showSecond = seconds + "";
        }

        String showMinute;
        if (minute < 10) {
            showMinute = "0" + minute;
        } else {
            showMinute = minute + "";
        }

        String showHour = null;
        if (hour > 0) {
            if (hour < 10) {
                showHour = "0" + hour;
            } else {
                showHour = hour + "";
            }
        }
        if (TextUtils.isEmpty(showHour)) {
            time = showMinute + ":" + showSecond;
        } else {
            time = showHour + ":" + showMinute + ":" + showSecond;
        }
        return time;
    }

    public static SuperAppAudioPlayerModule getAudioPlayer() {

        SuperAppAudioPlayerModule audioPlayer = null;
        // isInitialized is checked before getManager so an unready holder yields null; a module
        // registered under this name but of another class also yields null.
        BaseDeviceModule module = AppComponentHolder.getInstance().isInitialized() ? AppComponentHolder.getInstance().getManager() .getDeviceModule("ai.evnonex.device_interface.audio_player") : null;
        if (module instanceof SuperAppAudioPlayerModule) {
            audioPlayer = (SuperAppAudioPlayerModule) module;
        }
        return audioPlayer;
    }

    /**
     * Delegates to the audio player module and returns null when that module is unavailable.
     */
    public static String getLatestStreamToken() {
        String result = null;
        SuperAppAudioPlayerModule audioPlayer = getAudioPlayer();
        if (audioPlayer != null) {
            result = audioPlayer.getLatestStreamToken();

        }
        return result;
    }

    public static LocalAudioPlayerDeviceModule getLocalAudioPlayer() {
        LocalAudioPlayerDeviceModule audioPlayer = null;
        BaseDeviceModule module = AppComponentHolder.getInstance().isInitialized() ? AppComponentHolder.getInstance().getManager() .getDeviceModule("ai.evnonex.device_interface.extensions.local_audio_player") : null;
        if (module instanceof LocalAudioPlayerDeviceModule) {
            audioPlayer = (LocalAudioPlayerDeviceModule) module;
        }
        return audioPlayer;
    }

    /**
     * Does the same lookup as getAudioPlayer but returns the module's media player, or null.
     */
    public static IMediaPlayer getMediaPlayer3() {
        if (!AppComponentHolder.getInstance().isInitialized()) {
            return null;
        }
        BaseDeviceModule module = AppComponentHolder.getInstance().getManager().getDeviceModule("ai.evnonex.device_interface.audio_player");
        if (module instanceof SuperAppAudioPlayerModule) {
            return ((SuperAppAudioPlayerModule) module).getMediaPlayer();
        }
        return null;
    }


    /**
     * On API 23 and above it scans output devices for Bluetooth SCO or A2DP, wired headphone or
     * headset, and USB device or headset types; older releases fall back to AudioManager's
     * wired-headset and Bluetooth flags.
     */
    public static boolean isHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 安卓6.0以上判断耳机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo info : audioDeviceInfos) {
                int deviceType = info.getType();
                Logger2.tag("AudioUtils").d("isHeadsetOn: deviceType is " + deviceType);
                // 蓝牙耳机、有线耳机、usb耳机
                if (deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceType == AudioDeviceInfo.TYPE_USB_DEVICE
                        || deviceType == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    return true;
                }
            }
            // No matching output device was found; on API 23 and above the older flags are not
            // consulted.
            return false;
        }
        // 安卓6.0以下判断耳机
        if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager
                .isBluetoothA2dpOn()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * URL-encodes the whole link as UTF-8 so its own ? and & characters stay inside the single
     * link parameter; any exception yields an empty string.
     */
    public static String buildOpenLinkUrl(String url) {
        try {
            return "xiaoduapp://open_link?link=" + URLEncoder.encode(url, "UTF-8") + "&webviewType=H5Page";
        } catch (Exception e) {
            return "";
        }

    }

    public static int getAudioMode() {
        return audioMode;
    }

    public static void setAudioMode(int audioMode) {
        AudioUtils.audioMode = audioMode;
    }
}
