/*
 * Keeps one static OOBE state shared by all callers, starting at DEFAULT, through a plain getter
 * and setter.
 */
package com.baidu.duer.superapp.utils;

public class MusicLoginUtils {

    public enum OOBE {
        DEFAULT,
        OOBE_ING,
        OOBE_END
    }

    public static OOBE oobeState = OOBE.DEFAULT;

    public static OOBE getState() {
        return oobeState;
    }

    public static void setState(OOBE state) {
        oobeState = state;
    }
}
