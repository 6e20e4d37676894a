/*
 * Message payload whose class is kept from code shrinking by @Keep.
 */
package com.baidu.duer.superapp.chat.message;

import androidx.annotation.Keep;

@Keep
public class MessageTask {
    public String clientId;
    public String deviceId;
    public String sessionId;
    public String uuid;
    public String content;
}
