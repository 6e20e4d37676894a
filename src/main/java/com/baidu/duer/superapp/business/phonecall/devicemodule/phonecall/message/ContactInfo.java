/*
 * Describes one contact by type, uid, name, SIM index and carrier, plus a list of NumberInfo
 * entries that each pair a number type with a phone number. The outer String fields start as empty
 * strings and the list as an empty ArrayList, so the getters return non-null values unless a
 * setter has stored null.
 */
package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactInfo implements Serializable {

    /**
     * Public labels; the class itself never reads them or assigns them to type.
     */
    public static final String TYPE_NAME = "CallName";
    public static final String TYPE_NUMBER = "CallNumber";

    private String type = "";
    private String uid = "";
    private String name = "";
    private String simIndex = "";
    private String carrierOprator = "";
    private List<NumberInfo> phoneNumbersList = new ArrayList<>();

    public String getCarrierOprator() {
        return carrierOprator;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this contact;
     * ContactRecyclerView calls size() on it for every row, so a null list set through
     * setPhoneNumbersList would throw there.
     */
    public List<NumberInfo> getPhoneNumbersList() {
        return phoneNumbersList;
    }

    public String getSimIndex() {
        return simIndex;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setCarrierOprator(String carrierOprator) {
        this.carrierOprator = carrierOprator;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumbersList(List<NumberInfo> phoneNumbersList) {
        this.phoneNumbersList = phoneNumbersList;
    }

    public void setSimIndex(String simIndex) {
        this.simIndex = simIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Both fields start null and have no defaults, unlike the outer class.
     */
    public static class NumberInfo implements Serializable {
        private String numberType;
        private String phoneNumber;

        public String getNumberType() {
            return numberType;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setNumberType(String numberType) {
            this.numberType = numberType;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
