/*
 * Payload subtype wrapping one public CircleInfoPayload field, which is null until assigned and
 * has no accessors.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.duer.superapp.rtc.bean.payload.CircleInfoPayload;
import com.baidu.evnonex.libdlp.bean.Payload;

public class CircleInfoHolder extends Payload {

    public CircleInfoPayload circleInfo;

    public CircleInfoHolder() {
    }
}
