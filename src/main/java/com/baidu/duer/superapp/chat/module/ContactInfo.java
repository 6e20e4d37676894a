/*
 * One chat contact: id, display name, thumbnail, the link to their chat page and a session id.
 */
package com.baidu.duer.superapp.chat.module;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public String userId;
    public String name;//用户名
    public String thumbnailUrl;//用户的缩率图
    public String messageChatLinkClickedUrl;//对话页面点击跳转链接
    public String sessionId;
}
