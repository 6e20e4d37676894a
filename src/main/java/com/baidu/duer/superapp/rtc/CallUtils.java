/*
 * Converts call-mode strings to and from the SDK's RtcCallMode enum, and picks a device type from
 * a user id, with audio-video and SOFT as the fallbacks for anything unrecognised.
 */
package com.baidu.duer.superapp.rtc;

import com.baidu.duer.superapp.rtc.core.DeviceType;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallMode;

public class CallUtils {

    /**
     * 解析呼叫模式
     */
    public static RtcCallMode parseCallMode(String callMode) {
        // Null or unknown text, such as "fax", keeps this audio-video default; matching ignores
        // case, so "voice" gives audio-only.
        RtcCallMode mode = RtcCallMode.CallMode_AudioVideo;
        if ("VIDEO".equalsIgnoreCase(callMode)) {
            mode = RtcCallMode.CallMode_AudioVideo;
        } else if ("VOICE".equalsIgnoreCase(callMode)) {
            mode = RtcCallMode.CallMode_AudioOnly;
        } else if ("PSTN".equalsIgnoreCase(callMode)) {
            mode = RtcCallMode.CallMode_Tel;
        }
        return mode;
    }

    public static String callModeToString(RtcCallMode rtcCallMode) {
        if (rtcCallMode == RtcCallMode.CallMode_AudioVideo) {
            return "VIDEO";
        }
        if (rtcCallMode == RtcCallMode.CallMode_AudioOnly) {
            return "VOICE";
        }
        if (rtcCallMode == RtcCallMode.CallMode_Tel) {
            return "PSTN";
        }
        // Any other mode, null included, maps to "VIDEO", so parseCallMode(callModeToString(m))
        // returns m for the three known modes.
        return "VIDEO";
    }

    public static DeviceType deviceTypeFromUri(RtcUri uri) {
        if (uri != null) {
            return deviceTypeFromUid(uri.getUid());
        } else {
            return DeviceType.SOFT;
        }
    }

    public static DeviceType deviceTypeFromUid(String uid) {
        if (uid != null) {
            // This is a case-sensitive suffix test on the enum name, so "12345HARD" gives HARD
            // while "12345hard" stays SOFT.
            if (uid.endsWith(DeviceType.HARD.name())) {
                return DeviceType.HARD;
            }
        }
        return DeviceType.SOFT;
    }

}
