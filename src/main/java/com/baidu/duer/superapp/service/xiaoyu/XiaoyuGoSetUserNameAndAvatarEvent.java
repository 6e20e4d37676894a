/*
 * A Xiaoyu event that carries a type, a state and a flag for going to set the name and avatar;
 * only the flag is final.
 */
package com.baidu.duer.superapp.service.xiaoyu;

public class XiaoyuGoSetUserNameAndAvatarEvent extends XiaoyuEvent {
    /**
     * Candidate values 99, 100 and 101 for state; the constructor accepts any int without checking
     * it.
     */
    public static final int SUCCESS = 99;
    public static final int FAIL = 100;
    public static final int DATA_EXCEPTION = 101;

    public int type;
    public int state;
    public final boolean isGoSetUserNameAndAvatar;

    public XiaoyuGoSetUserNameAndAvatarEvent(int type, boolean isGoSetUserNameAndAvatar, int state) {
        this.type = type;
        this.isGoSetUserNameAndAvatar = isGoSetUserNameAndAvatar;
        this.state = state;
    }

    @Override
    public String toString() {
        // type is left out of this string, so only state and the flag appear.
        return "XiaoyuGoSetUserNameAndAvatarEvent{"
                + "state="
                + state
                + ", isGoSetUserNameAndAvatar="
                + isGoSetUserNameAndAvatar + "}";
    }
}
