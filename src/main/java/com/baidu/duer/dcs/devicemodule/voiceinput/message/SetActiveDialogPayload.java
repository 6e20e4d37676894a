package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The SetActiveDialog directive: the dialog request id now active.
 */
public class SetActiveDialogPayload extends Payload implements Serializable {
    public String activeDialogRequestId;
}
