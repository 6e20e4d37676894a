package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class SetLocalElectionModelSucceededPayload extends Payload implements Serializable {
}
