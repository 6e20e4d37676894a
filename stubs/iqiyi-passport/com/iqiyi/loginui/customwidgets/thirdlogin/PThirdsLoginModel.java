/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui, not served): one sign-in way on the login page (icon, name, click). */
package com.iqiyi.loginui.customwidgets.thirdlogin;

public class PThirdsLoginModel {
    private final int imageRes;
    private final String name;
    private final GridItemClickListener itemClickListener;
    private boolean recommended;

    public PThirdsLoginModel(int imageRes, String name, GridItemClickListener itemClickListener) {
        this.imageRes = imageRes;
        this.name = name;
        this.itemClickListener = itemClickListener;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getName() {
        return name;
    }

    public GridItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
}
