package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The SetLocalElectionModel directive: a new election config file (version, URL, md5) and its token.
 */
public class SetLocalElectionModelPayload extends Payload implements Serializable {
    public int compareModelVersion;
    public String compareModelUrl;
    public String compareModelMd5;
    public String token;
}
