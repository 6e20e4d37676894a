/*
 * Carries a circle binding event: a display title and content, an Action of CIRCLE_BIND or
 * CIRCLE_REBIND, and the CircleInfoPayload it concerns. Fields are public and are also exposed
 * through getters and setters that store and return references unchanged.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.duer.superapp.rtc.bean.payload.CircleInfoPayload;
import com.baidu.evnonex.libdlp.bean.Payload;

public class BindCirclePayload extends Payload {
    public String content;
    public String title;
    /**
     * Null until set. Switching on a null enum throws NullPointerException, so code must handle
     * null before a switch.
     */
    public BindCirclePayload.Action action;
    public CircleInfoPayload circleInfo;

    public BindCirclePayload() {
    }

    public BindCirclePayload.Action getAction() {
        return this.action;
    }

    public CircleInfoPayload getCircleInfo() {
        return this.circleInfo;
    }

    public void setAction(BindCirclePayload.Action action) {
        this.action = action;
    }

    public void setCircleInfo(CircleInfoPayload circleInfo) {
        this.circleInfo = circleInfo;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static enum Action {
        CIRCLE_BIND,
        CIRCLE_REBIND;

        private Action() {
        }
    }
}
