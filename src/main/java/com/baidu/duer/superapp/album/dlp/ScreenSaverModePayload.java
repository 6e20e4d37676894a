/*
 * Screen saver payload holding a mode string and a photo show type, both settable after
 * construction through the setters below.
 */
package com.baidu.duer.superapp.album.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class ScreenSaverModePayload extends Payload implements Serializable {
    private String mode;
    private String photoShowType;

    /**
     * String values meant for mode; mode is a plain String, and nothing in this class checks it
     * against these constants, so any value is stored as given.
     */
    public static class ModeType {
        public static final String BRIGHT = "MODE_BRIGHT";
        public static final String DIM = "MODE_DIM";
        public static final String CLOCK_DIGITAL = "MODE_CLOCK_DIGITAL";
        public static final String CLOCK_POINTER = "MODE_CLOCK_POINTER";
        public static final String PHOTO_PAN = "MODE_PHOTO_PAN";
        public static final String PHOTO_LOCAL = "MODE_PHOTO_LOCAL";
        public static final String PHOTO_ALL = "MODE_PHOTO_ALL";
    }

    /**
     * Either argument may be null; both are stored without validation.
     */
    public ScreenSaverModePayload(String mode, String photoShowType) {
        this.mode = mode;
        this.photoShowType = photoShowType;
    }

    public String getMode() {
        return mode;
    }

    public String getPhotoShowType() {
        return photoShowType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPhotoShowType(String photoShowType) {
        this.photoShowType = photoShowType;
    }
}
