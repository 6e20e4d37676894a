package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Localaudioplayer Payload【上一首指令】
 */
public class PreviousPayload extends Payload {
}
