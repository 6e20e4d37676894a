/*
 * Serializable payload describing a player: its name, its play activity, its foreground,
 * background or closed status, the current audio tag and a media-support flag. The three nested
 * enums bound the allowed values. Fill it through the five-argument constructor, or use the
 * no-argument constructor and then set the public fields.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class ClientContextPayload extends Payload implements Serializable {

    /**
     * 前后台状态
     */
    public static enum STATUS {
        FOREGROUND, BACKGROUND, CLOSED
    }

    /**
     * 正在播放、停止、暂停等状态
     */
    public static enum PlayerActivity {
        IDLE, PAUSED, PLAYING, STOPPED
    }

    /**
     * 播放器名字
     * BLUETOOTH QQ BAIDU XIAOMI NETEASE KUWO KUGOU
     */
    public static enum PlayerName{
        BLUETOOTH,QQ,BAIDU,XIAOMI,NETEASE,KUWO,KUGOU
    }

    public AudioFileTag audioFileTag;

    public PlayerActivity playerActivity;

    /**
     * CLOSED applies only after the no-argument constructor; the full constructor overwrites it
     * with whatever it is passed, null included.
     */
    public STATUS status = STATUS.CLOSED;

    public PlayerName playerName;

    public boolean supportMedia;

    public ClientContextPayload(AudioFileTag audioFileTag, PlayerActivity playerActivity, STATUS status,
                                PlayerName playerName, boolean supportMedia) {
        this.audioFileTag = audioFileTag;
        this.playerActivity = playerActivity;
        this.status = status;
        this.playerName = playerName;
        this.supportMedia = supportMedia;
    }

    public ClientContextPayload() {

    }
}
