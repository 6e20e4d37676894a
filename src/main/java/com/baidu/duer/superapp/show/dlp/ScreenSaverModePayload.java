/*
 * Carries one screen saver mode as a String, with named constants for the known mode values.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class ScreenSaverModePayload extends Payload implements Serializable {

    public static final String MODE_DIM = "MODE_DIM";  //关闭
    public static final String MODE_BRIGHT = "MODE_BRIGHT";  //常亮
    public static final String MODE_CLOCK_DIGITAL = "MODE_CLOCK_DIGITAL"; //开启数字时钟
    public static final String MODE_CLOCK_POINTER = "MODE_CLOCK_POINTER"; //开启指针时钟
    public static final String MODE_PHOTO_LOCAL = "MODE_PHOTO_LOCAL";//本地相册
    public static final String MODE_PHOTO_ALL = "MODE_PHOTO_ALL";//全部
    public static final String MODE_PHOTO_PAN = "MODE_PHOTO_PAN";//网盘相册

    /**
     * Null by default. setMode stores any string, so compare it against the MODE_ constants with
     * equals, not ==.
     */
    private String mode;

    public ScreenSaverModePayload() {
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
