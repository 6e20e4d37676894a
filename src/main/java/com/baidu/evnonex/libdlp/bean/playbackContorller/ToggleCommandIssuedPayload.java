package com.baidu.evnonex.libdlp.bean.playbackContorller;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 音频播放控制负载，开始播放或暂停包头
 */
public class ToggleCommandIssuedPayload extends Payload {
}
