/*
 * Serializable Payload that carries a single brightness value as a long, which is 0 until set.
 */
package com.baidu.duer.superapp.dlp.message.states.toclient;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class DisplayControllerStatusPayload extends Payload implements Serializable {
    /**
     * 屏幕亮度
     */
    public long brightness;

}
