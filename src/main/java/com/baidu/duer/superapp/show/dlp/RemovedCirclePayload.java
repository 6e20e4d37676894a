/*
 * Carries a circle leaving event with the same layout as BindCirclePayload: title, content, the
 * CircleInfoPayload involved, and an Action of CIRCLE_REMOVED or CIRCLE_QUIT. Accessors only read
 * and write the public fields.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.duer.superapp.rtc.bean.payload.CircleInfoPayload;
import com.baidu.evnonex.libdlp.bean.Payload;

public class RemovedCirclePayload extends Payload {
    public String content;
    /**
     * Null until assigned, so code that switches on it must check for null before the switch.
     */
    public RemovedCirclePayload.Action action;
    public String title;
    public CircleInfoPayload circleInfo;

    public RemovedCirclePayload() {
    }

    public RemovedCirclePayload.Action getAction() {
        return action;
    }

    public CircleInfoPayload getCircleInfo() {
        return circleInfo;
    }

    public void setAction(RemovedCirclePayload.Action action) {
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
        CIRCLE_REMOVED,
        CIRCLE_QUIT;

        private Action() {
        }
    }
}
