/*
 * Holds a confirmation dialog's content and detail text, plus confirm and cancel buttons that each
 * carry label text and a click url.
 */
package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

public class RenderConfirmDialogPayload extends Payload {

    private String content;
    private String detail;
    private ButtonPayload confirm;
    private ButtonPayload cancel;

    public class ButtonPayload {
        private String text;
        private String clickUrl;

        private ButtonPayload() {}
    }
}
