package com.valvirex.vulture.business.contacts.model;

import java.io.Serializable;

/** One entry of the phone's address book: name and number, and whether it is already on the device. */
public class UserPhoneContactModel implements Serializable, Cloneable {

    private String name;
    private String phone;
    private String iconUrl;
    private boolean nemoAdd;

    public UserPhoneContactModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    /** A copy of the entry, so marking it added leaves the shared address book list as it was. */
    @Override
    public UserPhoneContactModel clone() {
        try {
            return (UserPhoneContactModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /** What the list shows for the entry: the name. */
    public String getTarget() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isNemoAdd() {
        return nemoAdd;
    }

    public void setNemoAdd(boolean nemoAdd) {
        this.nemoAdd = nemoAdd;
    }
}
