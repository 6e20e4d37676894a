package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取播放列表
 */
public class GetRenderAudioListPayload extends Payload {
}
