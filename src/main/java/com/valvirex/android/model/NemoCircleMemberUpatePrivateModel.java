package com.valvirex.android.model;

import com.valvirex.android.rest.model.NemoCircleCollModel;

/**
 * A circle member's (user or device) privacy mode changed: posted so the circle screens redraw
 * that member.
 */
public class NemoCircleMemberUpatePrivateModel {

    private long id;
    private NemoCircleCollModel.Type type;
    private boolean open;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public NemoCircleCollModel.Type getType() {
        return type;
    }

    public void setType(NemoCircleCollModel.Type type) {
        this.type = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
