/*
 * Holds one voice chat message: its length in seconds, the audio link, the link opened when the
 * bubble is tapped, and a local file field, plus a parser that fills these from JSON.
 */
package com.baidu.duer.superapp.chat.card.entity;

import java.io.File;

import org.json.JSONObject;

public class ChatAudioItemInfo extends ChatItem {
    public int duration;//语音秒数
    public String msgUrl;//语音文件的链接地址
    public String voiceLinkClickedUrl;//语音气泡的链接地址
    public File file;

    /**
     * Copies duration and both links with optInt/optString, so missing keys yield defaults instead
     * of throwing; file is not set here and stays null.
     */
    public static ChatAudioItemInfo parse(JSONObject jObject, ChatItemInfo item) {
        ChatAudioItemInfo info = new ChatAudioItemInfo();
        info.chatInfo = item;
        info.duration = jObject.optInt("duration");
        info.msgUrl = jObject.optString("msgUrl");
        info.voiceLinkClickedUrl = jObject.optString("voiceLinkClickedUrl");
        return info;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
