/*
 * Carries a dialog-rendering payload whose content and commands text either come inline or are
 * referenced by contentUrl and commandsUrl. The attached-id getters turn each url into an id by
 * dropping its first four characters. Text fetched for those ids is stored through the write-once
 * setters. requiresAttachedContent reports whether enough text is present for the payload to be
 * used. Example: both urls set, content filled and commands still empty gives false.
 */
package com.baidu.duer.dcs.devicemodule.screen.message;

import android.text.TextUtils;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class RenderSwanDialogPayload extends Payload implements AttachedSwanPayload, Serializable {
    public String token;
    public String contentUrl;
    public String commandsUrl;
    public String content;
    public String commands;
    public long displayDurationInSeconds;

    public RenderSwanDialogPayload() {
    }

    public String getAttachedContentId() {
        if (TextUtils.isEmpty(contentUrl)) {
            return "";
        } else {
            // drop the four-character prefix of the url
            String contentUrlId = "";
            // A url of four characters or fewer gives an empty id.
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
            // The same rule applies as for contentUrl, so "ab" yields "".
            if (commandsUrl.length() > 4) commandsUrlId = commandsUrl.substring(4);
            return commandsUrlId;
        }
    }

    @Override
    public boolean requiresAttachedContent() {
        // When both urls are set, both texts must already be present before this returns true.
        if (!TextUtils.isEmpty(contentUrl) && !TextUtils.isEmpty(commandsUrl)) {
            return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(commands);
        } else {
            // When a url is missing, a single non-empty text is enough. With no content and no
            // commands the result is false.
            return !(TextUtils.isEmpty(content) && TextUtils.isEmpty(commands));
        }
    }

    @Override
    public void setCommands(String commands) {
        // Only the first non-empty value is kept. Later calls are ignored until the field is null
        // or "" again.
        if (TextUtils.isEmpty(this.commands)) {
            this.commands = commands;
        }
    }

    @Override
    public void setContent(String content) {
        // Write-once like setCommands, so a second fetch cannot overwrite content that is already
        // stored.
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
        return "RenderSwanDialogPayload{" +
                "token='" + token + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", commandsUrl='" + commandsUrl + '\'' +
                ", content='" + content + '\'' +
                ", commands='" + commands + '\'' +
                ", displayDurationInSeconds='" + displayDurationInSeconds + '\'' +
                '}';
    }
}
