package com.baidu.evnonex.libdlp.bean.protocol;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取支持的协议列表
 */
public class GetSupportedNamespacesPayload extends Payload {
}
