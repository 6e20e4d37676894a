package com.baidu.evnonex.libdlp.bean.messagebox;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 留言板拉取信息负载
 */
public class MessageBoxPullPayload extends Payload {
}
