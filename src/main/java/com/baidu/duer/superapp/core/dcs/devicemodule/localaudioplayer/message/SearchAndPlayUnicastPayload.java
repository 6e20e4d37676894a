package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Localaudioplayer Payload: 播放指定单曲指令 (search and play one track). The local player only dispatches it; no field of it is read.
 */
public class SearchAndPlayUnicastPayload extends Payload {
}
