package com.baidu.duer.dcs.devicemodule.screen.message;

/**
 * A Swan render payload whose content and commands arrive as attachments after the directive
 * (named by its content and commands urls); the directive waits until they are filled.
 */
public interface AttachedSwanPayload {
    String getAttachedContentId();

    String getAttachedcommandsId();

    boolean requiresAttachedContent();

    void setContent(String content);

    void setCommands(String commands);

    String getContent();

    String getCommands();
}
