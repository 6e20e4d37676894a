package com.baidu.evnonex.libdlp.bean.screen;

/**
 * 付费类型
 */
public enum PaymentType {
    /**
     * VIP付费
     */
    PREMIUM,

    /**
     * 数字专辑付费
     */
    MUSIC_DIGITAL_ALBUM
}
