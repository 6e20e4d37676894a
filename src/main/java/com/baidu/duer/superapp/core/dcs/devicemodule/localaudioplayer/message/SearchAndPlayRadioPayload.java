package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Localaudioplayer Payload: 播放电台指令 (search and play a radio station). The local player only dispatches it; no field of it is read.
 */
public class SearchAndPlayRadioPayload extends Payload {
}
