package com.baidu.duer.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

public class WaitRenderFinishPayload extends Payload {
}
