package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Sent at each report interval while listening: initiator and offset.
 */
public class ListenReportIntervalElapsedPayload extends Payload implements Serializable {
    public Initiator initiator;
    public int offsetInMilliseconds;
}
