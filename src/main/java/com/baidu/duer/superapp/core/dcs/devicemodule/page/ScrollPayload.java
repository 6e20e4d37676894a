/*
 * Payload for the Scroll directive that carries one of four scroll directions.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * 屏幕导航指令【翻页（滚动）】
 */
public class ScrollPayload extends Payload {
    public Direction direction;

    public static enum Direction {
        LEFT, RIGHT, UP, DOWN;
    }
}
