package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * 屏幕导航指令【返回】
 */
public class GoBackPayload extends Payload {
}
