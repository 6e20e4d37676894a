package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The microphone choice handed to the speech engine.
 */
public class SpSdkMicInfoBean extends Payload implements Serializable {
    public String micInfo;
}
