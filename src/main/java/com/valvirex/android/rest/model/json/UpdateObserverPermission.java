package com.valvirex.android.rest.model.json;

/**
 * The content of an UPDATE_OBSERVER_PERMISSION notification: whether the user may now watch through the
 * given device.
 */
public class UpdateObserverPermission {

    private long nemoId;
    private boolean hasObserverPermission;

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public boolean isHasObserverPermission() {
        return hasObserverPermission;
    }

    public void setHasObserverPermission(boolean hasObserverPermission) {
        this.hasObserverPermission = hasObserverPermission;
    }
}
