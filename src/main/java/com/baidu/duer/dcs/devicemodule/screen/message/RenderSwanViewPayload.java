/*
 * Carries a view-rendering payload in the same url-or-inline form as the dialog payload, plus a
 * needPushStack flag kept as a string. Each url becomes an attached id by removing its first four
 * characters. Fetched text is stored once through setContent and setCommands.
 * requiresAttachedContent then checks completeness: both texts are needed when both urls are set,
 * otherwise either one is enough.
 */
package com.baidu.duer.dcs.devicemodule.screen.message;

import android.text.TextUtils;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class RenderSwanViewPayload extends Payload implements AttachedSwanPayload, Serializable {
    private static final String TAG = "RenderSwanViewPayload";
    public String token;
    public String contentUrl;
    public String commandsUrl;
    public String content;
    public String commands;
    public String needPushStack;

    public RenderSwanViewPayload() {
    }

    public String getAttachedContentId() {
        if (TextUtils.isEmpty(contentUrl)) {
            return "";
        } else {
            // drop the four-character prefix of the url
            String contentUrlId = "";
            // A contentUrl of length four or less maps to "", which is the same result as an unset
            // url.
            if (contentUrl.length() > 4) contentUrlId = contentUrl.substring(4);
            return contentUrlId;
        }
    }

    public String getAttachedcommandsId() {
        if (TextUtils.isEmpty(commandsUrl)) {
            return "";
        } else {
            // drop the four-character prefix of the url
            String commandsUrlId = "";
            // For example, a nine-character commandsUrl yields a five-character id.
            if (commandsUrl.length() > 4) commandsUrlId = commandsUrl.substring(4);
            return commandsUrlId;
        }
    }

    @Override
    public boolean requiresAttachedContent() {
        if (!TextUtils.isEmpty(contentUrl) && !TextUtils.isEmpty(commandsUrl)) {
            // Both urls are present, so both referenced texts must be loaded. With one still empty
            // the result is false.
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(commands);
        } else {
            // True if at least one of content or commands is non-empty. With both empty the result
            // is false.
            return !(TextUtils.isEmpty(content) && TextUtils.isEmpty(commands));
        }
    }

    @Override
    public void setCommands(String commands) {
        // An existing non-empty value wins, so repeated delivery of the same attachment leaves the
        // field unchanged.
        if (TextUtils.isEmpty(this.commands)) {
            this.commands = commands;
        }
    }

    @Override
    public void setContent(String content) {
        // Content is assigned only while it is still null or empty.
        if (TextUtils.isEmpty(this.content)) {
            this.content = content;
        }
    }

    @Override
    public String getCommands() {
        return commands;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "RenderSwanViewPayload{" +
                "token='" + token + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", commandsUrl='" + commandsUrl + '\'' +
                ", content='" + content + '\'' +
                ", commands='" + commands + '\'' +
                ", needPushStack='" + needPushStack + '\'' +
                '}';
    }
}
