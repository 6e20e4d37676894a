/*
 * Card item describing one speaker through its device and its profile, plus the connected device's
 * user, an ownership flag and a circle. It is invalid only when both mDeviceInfo and mUserProfile
 * are null; the other three fields play no part in that check.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.baidu.android.skeleton.card.base.BaseItemData;

public class SpeakerCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return mDeviceInfo == null && mUserProfile == null;
    }

    public UserDevice mDeviceInfo;

    public UserProfile mUserProfile;

    // 当前连接的设备所属的用户
    public UserProfile currentUserProfile;

    // 判断某个speaker是否是当前连接的设备所属的用户的设备
    public boolean deviceOwner;

    // 当前连接的设备关联的群组
    public NemoCircle currentNemoCircle;
}
