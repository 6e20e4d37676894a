package com.baidu.evnonex.libdlp.bean.dci;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取选举模式配置负载
 */
public class DciGetStatusAckPayload extends Payload {

    /**
     * 局部选举模式状态
     */
    private Boolean localElectionMode;
}
