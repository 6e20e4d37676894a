package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The ResetListenReport directive: the listen report interval starts again.
 */
public class ResetListenReportPayload extends Payload implements Serializable {
    public long intervalInMilliseconds;
}
