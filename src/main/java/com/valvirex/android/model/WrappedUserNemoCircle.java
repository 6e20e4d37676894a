package com.valvirex.android.model;

import com.valvirex.android.rest.model.UserNemoCircle;

/**
 * A circle member in a pick-one list (choosing the circle's new manager), with whether it is the
 * one picked. Starts unpicked.
 */
public class WrappedUserNemoCircle {

    private final UserNemoCircle userNemoCircle;
    private boolean selected;

    public WrappedUserNemoCircle(UserNemoCircle userNemoCircle) {
        this.userNemoCircle = userNemoCircle;
    }

    public UserNemoCircle getUserNemoCircle() {
        return userNemoCircle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
