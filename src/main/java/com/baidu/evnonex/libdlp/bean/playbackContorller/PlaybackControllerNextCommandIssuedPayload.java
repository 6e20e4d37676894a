package com.baidu.evnonex.libdlp.bean.playbackContorller;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 音频播放控制负载，下一首包头
 */
public class PlaybackControllerNextCommandIssuedPayload extends Payload {
}
