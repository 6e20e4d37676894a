/*
 * Ring-setting render data: a prompt with title and content, the current ring name, whether this
 * song is the alarm ring, and a token.
 */
package com.baidu.duer.superapp.audio.bean;

import java.io.Serializable;

public class RenderMusicRingSettings implements Serializable {
    public static class Prompt implements Serializable{
        public String title;
        public String content;
    }

    public Prompt prompt;
    public String currentRingName; // 当前铃声名称
    public boolean thisSongIsAlarmRing;
    public String token;
}
