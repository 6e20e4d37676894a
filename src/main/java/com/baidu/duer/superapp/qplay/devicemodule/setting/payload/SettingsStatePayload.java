package com.baidu.duer.superapp.qplay.devicemodule.setting.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * 音箱设置开关消息
 */
public class SettingsStatePayload extends Payload implements Serializable {
    /**
     * true 开启儿童模式 false 关闭儿童模式
     */
    public boolean childFriendlyMode;
    /**
     * 设备当前模式
     */
    public String deviceMode;
    /**
     * true 音箱播放音频优先启用QQ音乐App
     */
    public boolean useQQMusicAppForAudioPlayer;
    /**
     * true 音箱播放离线音频优先启用本地播放器
     */
    public boolean localAudioPlayerMode;
    /**
     * 勿打扰模式
     */
    public boolean doNotDisturbMode;

}
