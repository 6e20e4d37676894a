package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class LocalElectionModeChangedPayload extends Payload implements Serializable {
}
