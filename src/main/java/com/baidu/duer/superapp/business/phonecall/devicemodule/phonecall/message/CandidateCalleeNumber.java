package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import java.io.Serializable;

/**
 * One call candidate matched by number: the name to show and the phone number to dial.
 */
public class CandidateCalleeNumber implements Serializable {
    // name shown for the callee
    public String displayName;

    // phone number to dial
    public String phoneNumber;

    public CandidateCalleeNumber() {
    }

    public CandidateCalleeNumber(String displayName, String phoneNumber) {
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
