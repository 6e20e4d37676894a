/*
 * Extends the token payload with a list of cue words and marks the class as serializable.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.superapp.core.dcs.devicemodule.screen.TokenPayload;

import java.io.Serializable;
import java.util.List;

public class RenderHintPayload extends TokenPayload implements Serializable{
    //语音意图提示
    public List<String> cueWords;
}
