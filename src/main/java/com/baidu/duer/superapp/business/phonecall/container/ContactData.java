/*
 * Dialog data for a contact screen that carries a show-hint flag and a contact list alongside the
 * half-screen flag passed to DialogInfo.
 */
package com.baidu.duer.superapp.business.phonecall.container;

import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.core.container.DialogInfo;

import java.util.List;

/**
 * 通讯录数据
 */

public class ContactData extends DialogInfo {
    private boolean showHint;

    private List<ContactInfo> contactInfos;

    /**
     * Leaves showHint false and contactInfos null until the setters are called.
     */
    public ContactData(boolean halfScreen) {
        super(halfScreen);
    }

    public ContactData(boolean halfScreen, boolean showHint, List<ContactInfo>contactInfos) {
        super(halfScreen);
        this.showHint = showHint;
        // Stores the caller's list reference as given, so later changes to that list show through
        // getContactInfos.
        this.contactInfos = contactInfos;
    }

    public List<ContactInfo> getContactInfos() {
        return contactInfos;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public void setContactInfos(List<ContactInfo>contactInfos) {
        this.contactInfos = contactInfos;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }
}
