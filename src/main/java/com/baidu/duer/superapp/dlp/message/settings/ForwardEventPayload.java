/*
 * Wraps an event string and two flags, which are set only through the constructor and have no
 * getters. @Keep stops the build's code shrinker from removing or renaming the class.
 */
package com.baidu.duer.superapp.dlp.message.settings;

import androidx.annotation.Keep;

import com.baidu.evnonex.libdlp.bean.Payload;

@Keep
public class ForwardEventPayload extends Payload {
    private String event;
    private boolean withClientContext;
    private boolean withNewDialogRequestId;

    public ForwardEventPayload(String event, boolean withClientContext, boolean withNewDialogRequestId) {
        this.event = event;
        this.withClientContext = withClientContext;
        this.withNewDialogRequestId = withNewDialogRequestId;
    }

}
