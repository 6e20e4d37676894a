package com.baidu.evnonex.libdlp.bean.playbackContorller;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 音频播放控制负载，上一首包头
 */
public class PlaybackControllerPreviousCommandIssuedPayload extends Payload {
}
