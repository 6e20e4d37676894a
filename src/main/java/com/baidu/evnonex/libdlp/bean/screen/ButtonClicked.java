package com.baidu.evnonex.libdlp.bean.screen;

/**
 * button点击事件
 */
public enum ButtonClicked {

    /**
     * 收藏音频
     */
    FAVORITE,

    /**
     * 下一个
     */
    NEXT,

    /**
     * 播放或暂停
     */
    PLAY_PAUSE,

    /**
     * 上一个
     */
    PREVIOUS,

    /**
     * 推荐音频
     */
    RECOMMEND,

    /**
     * 歌词页
     */
    LYRIC,

    /**
     * 播放队列（播放列表）
     */
    SHOW_PLAYLIST,

    /**
     * 订阅
     */
    SUBSCRIBE
}
