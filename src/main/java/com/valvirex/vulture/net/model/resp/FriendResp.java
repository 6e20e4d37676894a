/*
 * A serializable response that pairs a user's profile with a flag telling whether that user is a
 * friend.
 */
package com.valvirex.vulture.net.model.resp;

import com.valvirex.android.rest.model.UserProfile;

import java.io.Serializable;

public class FriendResp implements Serializable {

    public UserProfile userProfile; // 用户的基本信息

    public boolean isFriend;
}
