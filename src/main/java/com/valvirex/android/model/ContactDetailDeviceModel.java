package com.valvirex.android.model;

import com.valvirex.android.rest.model.UserDevice;

/**
 * One of the user's devices in a contact's detail list, with whether it is ticked (the devices a
 * friend request or a permission change applies to).
 */
public class ContactDetailDeviceModel {

    private UserDevice device;
    private boolean checked;

    public ContactDetailDeviceModel(UserDevice device, boolean checked) {
        this.device = device;
        this.checked = checked;
    }

    public UserDevice getDevice() {
        return device;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
