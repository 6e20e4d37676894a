package com.baidu.duer.superapp.childmode.face.card.entity;

import android.text.TextUtils;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * One recognised face (a person the device knows) as a card item of the face management list:
 * the person's id, name and avatar, the list it came from, and the device it belongs to.
 */
public class FaceInfo extends BaseItemData {
    public String id;
    public String name;
    public String avatar;
    public String from;
    public String clientId;
    public String deviceId;

    /** A face without a person id cannot be shown or managed. */
    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(id);
    }
}
