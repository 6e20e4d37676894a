package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * 屏幕导航指令【上一页】
 */
public class PreviousPagePayload  extends Payload {
}
