/*
 * Carries a single EventType for controlling or reporting downloaded-story audio, with no payload
 * attached. The enum lists imperative actions such as PLAY and NEXT beside past-tense states such
 * as STARTED and DISCONNECTED.
 */
package com.baidu.duer.superapp.service.childrenstory;

/**
 * 闲暇陪伴-已下载故事音频CS控件控制事件。例如：切换为开始播放、暂停播放
 */

public class CSDlpAudioControlEvent {

    public EventType eventType;

    public CSDlpAudioControlEvent(EventType eventType) {
        this.eventType = eventType;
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

        SHOW_PLAYLIST,
        SPEED,
    }

}
