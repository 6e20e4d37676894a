package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Localaudioplayer Payload【暂停指令】
 */
public class PausePayload extends Payload {
}
