package com.baidu.evnonex.libdlp.bean.screen;

/**
 * 音频类型
 */
public enum  AudioItemType {
    /**
     * 音乐
     */
    MUSIC,

    /**
     * 电台
     */
    RADIO,

    /**
     * 单播
     */
    UNICAST,

    /**
     * 新闻
     */
    NEWS,

    /**
     * 笑话
     */
    JOKE
}
