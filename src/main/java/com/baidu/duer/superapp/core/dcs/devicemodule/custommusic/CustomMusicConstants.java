/*
 * String constants naming the custom music namespace and the five directive names that the music
 * device module accepts and maps to payload classes.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic;

public class CustomMusicConstants {

    public static final class Namespace {
        public Namespace() {
        }

        public static final String NAMESPACE_CUSTOM_MUSIC
                = "ai.evnonex.device_interface.thirdparty.bumblebee.command";
    }


    /**
     * These values are compared with directive header names and appended to the namespace to form
     * payload-map keys.
     */
    public static final class Name {

        public Name() {
        }

        public static final String PLAY_QQ_MUSIC = "PlayQQMusic";
        public static final String PLAY_LOCAL_MUSIC = "PlayLocalMusic";
        public static final String PLAY_DOWNLOAD_MUSIC = "PlayDownloadMusic";
        public static final String CHANGE_TO_JALVOZO_MUSIC = "ChangeSourceToDuer";
        public static final String CHANGE_TO_QQ_MUSIC = "ChangeSourceToQQ";
    }
}
