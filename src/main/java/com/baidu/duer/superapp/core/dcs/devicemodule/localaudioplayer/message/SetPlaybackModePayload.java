package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Localaudioplayer Payload: 设置播放模式指令 (set the playback mode). The local player only dispatches it; no field of it is read.
 */
public class SetPlaybackModePayload extends Payload {
}
