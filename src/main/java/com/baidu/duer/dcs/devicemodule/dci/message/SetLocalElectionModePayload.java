package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

public class SetLocalElectionModePayload extends Payload {
}
