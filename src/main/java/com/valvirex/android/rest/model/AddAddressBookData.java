package com.valvirex.android.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to adding phone contacts to a device's address book: each contact with
 * whether its number belongs to a registered user.
 */
public class AddAddressBookData implements Serializable {

    private List<AddressBookData> contacts;

    public List<AddressBookData> getContacts() {
        return contacts;
    }

    public void setContacts(List<AddressBookData> contacts) {
        this.contacts = contacts;
    }

    /** One contact of the address book. */
    public static class AddressBookData implements Serializable {

        private long id;
        private String displayName;
        private String cellPhone;
        private String profilePicture;
        /** 1 when the number belongs to a registered user, 0 when not. */
        private int isRegister;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public int getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(int isRegister) {
            this.isRegister = isRegister;
        }
    }
}
