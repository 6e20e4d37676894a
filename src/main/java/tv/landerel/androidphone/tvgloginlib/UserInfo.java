/*
 * Plain holder for a user's icon, nickname and VIP flag; setters return this so calls chain, as
 * PassportUtils does.
 */
package tv.landerel.androidphone.tvgloginlib;

public class UserInfo {
    public UserInfo() {
    }

    public String getNickname() {
        return nickname;
    }

    public Boolean getIsVip() {
        return isVip;
    }

    private String icon;
    private String nickname;

    /**
     * Boxed, so it stays null when unset, as after PassportUtils.getUserInfo.
     */
    private Boolean isVip;

    public UserInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UserInfo setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public UserInfo setIsVip(Boolean isVip) {
        this.isVip = isVip;
        return this;
    }

    public String getIcon() {
        return icon;
    }
}
