/*
 * An immutable Xiaoyu event reporting whether a name and avatar change succeeded, tagged with an
 * int type; toString prints both fields for logging.
 */
package com.baidu.duer.superapp.service.xiaoyu;

public class XiaoyuChangeUserNameAndAvatarSuccessEvent extends XiaoyuEvent {
    public final boolean isChangeSuccess;
    public final int type;

    public XiaoyuChangeUserNameAndAvatarSuccessEvent(boolean isChangeSuccess, int type) {
        this.isChangeSuccess = isChangeSuccess;
        this.type = type;
    }

    @Override
    public String toString() {
        // The separator before type is a space, not a comma.
        return "XiaoyuChangeUserNameAndAvatarSuccessEvent{"
                + "isChangeSuccess=" + isChangeSuccess
                + " type="
                + type + "}";
    }
}
