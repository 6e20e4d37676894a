package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The screen's RenderCard directive: a card (text, list, image...) with its token and content.
 */
public class RenderCardPayload extends Payload implements Serializable {
    public String token;
    public String type;
    public String title;
    public String content;
}
