package com.baidu.evnonex.libdlp.bean.dci;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取选举模式配置负载
 */
public class DciGetStatusPayload extends Payload {
}
