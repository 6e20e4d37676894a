/*
 * Lists the audio categories; reordering the constants changes their ordinal() values.
 */
package com.baidu.duer.superapp.audio.bean;

public enum AudioTypeEnum {
    MUSIC,
    MUSIC_VIDEO,
    RADIO,
    UNICAST,
    NEWS,
    JOKE,
    JALVOZO_FM,
    SCENE_RADIO,
    CUSTOM_SPLASH_SCREEN
}
