package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Localaudioplayer Payload【播放指令】
 */
public class PlayPayload extends Payload {
}
