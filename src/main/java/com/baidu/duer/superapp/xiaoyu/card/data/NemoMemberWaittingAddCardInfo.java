/*
 * Card item wrapping one AddAddressBookData.AddressBookData entry; isInvalid returns true while
 * that entry is null, so the item only counts as valid once the entry is assigned.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.valvirex.android.rest.model.AddAddressBookData;
import com.baidu.android.skeleton.card.base.BaseItemData;

public class NemoMemberWaittingAddCardInfo extends BaseItemData {
    public AddAddressBookData.AddressBookData addressBookData;

    @Override
    public boolean isInvalid() {
        return addressBookData == null;
    }
}
