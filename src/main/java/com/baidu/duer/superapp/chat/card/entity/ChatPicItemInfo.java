/*
 * Holds one picture chat message: its pixel size, a thumbnail link, the full image link and a
 * local file path, plus a parser that fills the fields from JSON.
 */
package com.baidu.duer.superapp.chat.card.entity;

import org.json.JSONObject;

public class ChatPicItemInfo extends ChatItem {
    public int width;//图片的宽度（像素）
    public int height;//图片的长度（像素）
    public String imgThumbnailUrl;//缩略图url
    public String msgUrl;//消息图片url
    public String path;//图片文件路径

    /**
     * Reads width, height and both links with opt methods, so missing keys give defaults instead
     * of exceptions; path is not read here and stays null.
     */
    public static ChatPicItemInfo parse(JSONObject jObject, ChatItemInfo item) {
        ChatPicItemInfo info = new ChatPicItemInfo();
        info.chatInfo = item;
        info.width = jObject.optInt("width");
        info.height = jObject.optInt("height");
        info.imgThumbnailUrl = jObject.optString("imgThumbnailUrl");
        info.msgUrl = jObject.optString("msgUrl");
        return info;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
