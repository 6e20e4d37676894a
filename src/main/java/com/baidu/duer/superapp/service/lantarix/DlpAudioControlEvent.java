/*
 * Carries one control command or status report for downloaded DLP audio, with an optional string
 * payload and fields for a token, an enabled flag, a position and a duration. The constructor sets
 * only the type and the payload. The other fields start at null, false or 0 and must be assigned
 * after construction wherever an event needs them. The enum mixes actions such as PLAY and SEEKTO
 * with past-tense states such as STARTED and DISCONNECTED.
 */
package com.baidu.duer.superapp.service.lantarix;

/**
 * DLP已下载音频的控制事件。例如：切换为开始播放、暂停播放
 */

public class DlpAudioControlEvent {

    public EventType eventType;

    public String token;

    public boolean enabled;

    public long position;

    public long duration;

    public String payload;

    public DlpAudioControlEvent(EventType eventType, String payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

    public enum EventType {
        PAUSE,
        STOP,
        PLAY,
        PREVIOUS,
        NEXT,
        STARTED,
        PAUSED,
        STOPPED,
        CONNECTED,
        DISCONNECTED,
        FAVORITE,
        SHOW_PLAYLIST,
        SHOW_FAVORITE_LIST,
        REPEAT_ONE,
        REPEAT_ALL,
        SHUFFLE,
        GET_STATUS,
        REFRESH,
        SEEKTO,
        GET_RENDER_PLAYINFO, //获取播放信息
        SET_VOLUME,
        SPEAKER_CONTROLLER_STATUS,
        NEXT_COMMAND_ISSUED, //下一首（SpeakerController）
        PREVIOUS_COMMAND_ISSUED, //上一首（SpeakerController）
        TOGGLE_COMMAND_ISSUED, //暂停播放切换（SpeakerController）
        SPEED,             //音频变速
        REWIND, //快退
        FORWARD, //快进
        PLAYLIST_ASC, //播放列表升序
        PLAYLIST_DESC //播放列表降序
    }

}
