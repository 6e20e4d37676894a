package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The ClearQueue directive: clear the whole queue (and stop) or only what waits.
 */
public class ClearQueuePayload extends Payload implements Serializable {
    public ClearBehavior clearBehavior;

    public enum ClearBehavior {
        CLEAR_ENQUEUED,
        CLEAR_ALL
    }
}
