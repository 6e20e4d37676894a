/*
 * Card item holding one user profile; isInvalid returns true while userProfile is null, so it only
 * counts as valid once a profile is assigned.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.valvirex.android.rest.model.UserProfile;
import com.baidu.android.skeleton.card.base.BaseItemData;

public class ContactsPersonalInfo extends BaseItemData {
    public UserProfile userProfile;

    @Override
    public boolean isInvalid() {
        return userProfile == null;
    }
}
