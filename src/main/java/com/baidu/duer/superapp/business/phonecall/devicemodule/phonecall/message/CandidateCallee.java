/*
 * Holds one candidate callee as a contact name paired with its pinyin. Both fields are public and
 * also reachable through the getters and setters, and the no-argument constructor leaves both
 * null.
 */
package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import java.io.Serializable;

public class CandidateCallee implements Serializable {
    // callee name
    public String contactName;

    // pinyin of callee name
    public String pinYin;

    public CandidateCallee() {
    }

    public CandidateCallee(String contactName, String pinYin) {
        this.contactName = contactName;
        this.pinYin = pinYin;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
