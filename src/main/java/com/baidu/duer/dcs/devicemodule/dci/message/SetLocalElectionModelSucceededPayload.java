package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Confirms the new election config file by its token.
 */
public class SetLocalElectionModelSucceededPayload extends Payload implements Serializable {
    public String token;
}
