/*
 * Card data for one POI row, copied from PoiData: name, address text, coordinates and distance
 * text.
 */
package com.baidu.duer.superapp.map.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;

public class PoiCardInfo extends BaseItemData {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public String distance;

    /**
     * The PoiData, its address and its distance must all be non-null, since their text fields are
     * read directly.
     */
    public PoiCardInfo(PoiData data) {
        name = data.name;
        address = data.address.text;
        latitude = data.latitude;
        longitude = data.longitude;
        distance = data.distance.text;
    }

    public PoiCardInfo() {
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
