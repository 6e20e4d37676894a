/*
 * An empty payload: it declares no fields and only an empty constructor, and @Keep stops the
 * shrinker from removing it.
 */
package com.baidu.duer.superapp.dlp.message.settings;

import androidx.annotation.Keep;

import com.baidu.evnonex.libdlp.bean.Payload;

@Keep
public class GetStatusPayload extends Payload {
    public GetStatusPayload() {
    }
}
