package com.baidu.duer.superapp.service.speaker;

/**
 * Posted on the event bus when a music-platform login (QQ Music, WeChat, QQ) of the speaker changes: the account logged
 * in or the login succeeded, or the speaker asks for the login dialog or guide; with the entry the login came from.
 */
public class LoginStatusEvent {
    public enum LoginStatusEnum {
        LOGINED, LOGIN_SUCCESSFUL, SHOW_DIALOG, SHOW_GUIDE
    }

    public enum LoginSourceEnum {
        OTHERS
    }

    public final LoginStatusEnum status;
    public final LoginSourceEnum source;

    public LoginStatusEvent(LoginStatusEnum status) {
        this(status, LoginSourceEnum.OTHERS);
    }

    public LoginStatusEvent(LoginStatusEnum status, LoginSourceEnum source) {
        this.status = status;
        this.source = source;
    }
}
