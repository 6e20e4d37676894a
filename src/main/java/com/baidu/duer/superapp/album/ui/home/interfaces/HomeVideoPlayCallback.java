package com.baidu.duer.superapp.album.ui.home.interfaces;

/**
 * 相册视频预览播放
 */
public interface HomeVideoPlayCallback {
    
    /**
     * 播放视频
     *
     * @param videoPath 视频路径
     */
    void play(String videoPath);
}
