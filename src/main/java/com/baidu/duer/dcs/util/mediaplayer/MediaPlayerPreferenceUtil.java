package com.baidu.duer.dcs.util.mediaplayer;

import android.content.Context;

import com.baidu.duer.dcs.util.util.PreferenceUtil;

/**
 * The media player's stored settings (volume, mute), in their own preference file.
 */
public class MediaPlayerPreferenceUtil {
    private static final String SP_NAME = "dcs_media_player";

    public static void put(Context context, String key, Object value) {
        PreferenceUtil.put(context, SP_NAME, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceUtil.get(context, SP_NAME, key, defaultValue);
    }
}
