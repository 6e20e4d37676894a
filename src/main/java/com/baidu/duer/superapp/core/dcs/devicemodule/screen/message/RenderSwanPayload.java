/*
 * Adds a single string content field to the token payload.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.superapp.core.dcs.devicemodule.screen.TokenPayload;

public class RenderSwanPayload extends TokenPayload{

    //小程序内容
    public String content;

}
