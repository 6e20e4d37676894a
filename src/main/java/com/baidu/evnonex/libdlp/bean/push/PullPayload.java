package com.baidu.evnonex.libdlp.bean.push;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 推送信息负载
 */
public class PullPayload extends Payload {
}
