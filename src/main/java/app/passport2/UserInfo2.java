/*
 * Holds a user's icon, VIP flag and nickname. Setters return this so calls chain, as in new
 * UserInfo2().setIcon(a).setVip(true), and toString prints all three fields.
 */
package app.passport2;

/**
 * 用户信息，VIP，头像, 昵称
 */

public class UserInfo2 {
    public String icon;
    /**
     * Boxed, so it stays null until set; toString then prints isVip=null.
     */
    public Boolean vip;
    public String nickname;

    public String getIcon() {
        return icon;
    }

    public Boolean getVip() {
        return vip;
    }

    public String getNickname() {
        return nickname;
    }

    public UserInfo2 setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public UserInfo2 setVip(Boolean vip) {
        this.vip = vip;
        return this;
    }

    public UserInfo2 setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "icon='" + icon + '\'' +
                ", nickname='" + nickname + '\'' +
                ", isVip=" + vip +
                '}';
    }
}
