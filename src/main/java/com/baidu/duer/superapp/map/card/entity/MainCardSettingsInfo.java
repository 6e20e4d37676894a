/*
 * Plain card data holding home and company address text and the two work times; it is never
 * invalid.
 */
package com.baidu.duer.superapp.map.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class MainCardSettingsInfo extends BaseItemData{
    public String homeAddress;
    public String companyAddress;
    public String goToWorkTime;
    public String getOffWorkTime;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
