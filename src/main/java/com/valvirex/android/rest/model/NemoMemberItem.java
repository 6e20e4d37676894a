/*
 * A mutable holder for one member-list row. It pairs an adapter item type with a user profile, a
 * circle collection model, an address-book entry and a column string. It has no logic. The fields
 * are package-private, so code in the same package can also set them without the setters.
 */
package com.valvirex.android.rest.model;

import com.valvirex.vulture.business.contacts.NemoMemberAdapter;

public class NemoMemberItem {
    UserProfile userProfile;
    /**
     * The row kind defined by NemoMemberAdapter. The shown code does not tie it to which other
     * fields are set.
     */
    NemoMemberAdapter.ItemType itemType;
    NemoCircleCollModel collModel;
    AddAddressBookData.AddressBookData addressBookData;
    String column;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public NemoMemberAdapter.ItemType getItemType() {
        return itemType;
    }

    public void setItemType(NemoMemberAdapter.ItemType itemType) {
        this.itemType = itemType;
    }

    public NemoCircleCollModel getCollModel() {
        return collModel;
    }

    public void setCollModel(NemoCircleCollModel collModel) {
        this.collModel = collModel;
    }

    public AddAddressBookData.AddressBookData getAddressBookData() {
        return addressBookData;
    }

    public void setAddressBookData(AddAddressBookData.AddressBookData addressBookData) {
        this.addressBookData = addressBookData;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }
}
