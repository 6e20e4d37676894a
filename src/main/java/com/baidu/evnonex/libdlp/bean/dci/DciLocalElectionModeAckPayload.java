package com.baidu.evnonex.libdlp.bean.dci;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 设置选举模式负载
 */
public class DciLocalElectionModeAckPayload extends Payload {

    /**
     * 局部模式
     */
    private boolean localElectionMode;
}
