package com.baidu.duer.superapp.mirror.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * A button pressed on the phone for the mirror ("dlp.fitness_control" ButtonClicked): the button's name (for
 * example "START"), its extra value, and the link the button carries (the live course to enter).
 */
public class ButtonClickPayload extends Payload {
    public String button;
    public String extra;
    public String url;

    public ButtonClickPayload() {
    }

    public ButtonClickPayload(String button, String extra) {
        this(button, extra, null);
    }

    public ButtonClickPayload(String button, String extra, String url) {
        this.button = button;
        this.extra = extra;
        this.url = url;
    }
}
