package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取详细播放信息
 */
public class GetRenderPlayerInfoPayload extends Payload{
}
