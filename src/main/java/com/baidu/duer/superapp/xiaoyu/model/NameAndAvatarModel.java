package com.baidu.duer.superapp.xiaoyu.model;

/**
 * The server's answer whether the user still has to set a name and avatar before a video-call
 * device is bound (JSON field goSetAvatarAndName).
 */
public class NameAndAvatarModel {

    private boolean goSetAvatarAndName;

    public boolean isGoSetAvatarAndName() {
        return goSetAvatarAndName;
    }

    @Override
    public String toString() {
        return "NameAndAvatarModel{goSetAvatarAndName=" + goSetAvatarAndName + "}";
    }
}
