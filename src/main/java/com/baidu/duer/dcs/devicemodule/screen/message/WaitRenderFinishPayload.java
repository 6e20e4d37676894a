package com.baidu.duer.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * The screen's WaitRenderFinished directive: later directives wait until the render of this
 * token reports finished.
 */
public class WaitRenderFinishPayload extends Payload {
    public String token;
}
