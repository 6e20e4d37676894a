/*
 * Holds one text chat message with its shared metadata, plus a parser that reads the text from
 * JSON.
 */
package com.baidu.duer.superapp.chat.card.entity;

import org.json.JSONObject;

public class ChatTextItemInfo extends ChatItem {
    public String text;//文字内容

    /**
     * optString returns a default when the key is missing, so parsing never throws for that key.
     */
    public static ChatTextItemInfo parse(JSONObject jObject, ChatItemInfo item) {
        ChatTextItemInfo info = new ChatTextItemInfo();
        info.chatInfo = item;
        info.text = jObject.optString("text");
        return info;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
