/*
 * Pairs a user uri with a role level from 0 to 4 and records whether that uri is the local user.
 * It crosses processes by serializing the whole object. Equality covers the uri and the role.
 */
package com.obvovik.open.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.media.whiteboard.WhiteBoardBusinessService;

import java.io.Serializable;
import java.util.Objects;

/**
 * 白板用户角色
 */
public class RtcWhiteBoardRole implements Parcelable, Serializable {
    /**
     * Role levels run from Normal at 0 to Owner at 4; the constructor relies on that range.
     */
    public static final int Normal = 0;
    public static final int Drawer = 1;
    public static final int Controller = 2;
    public static final int Admin = 3;
    public static final int Owner = 4;
    /**
     * 唯一身份标识
     */
    public final String uri;
    /**
     * 当前用户角色
     */
    public final int role;
    /**
     * 是否是自己
     */
    public final boolean self;

    /**
     * Out-of-range roles become Normal. For example, 7 or -1 is stored as 0, while 3 stays Admin.
     */
    public RtcWhiteBoardRole(String uri, int role) {
        this.uri = uri;
        if (role <= Owner && role >= Normal) {
            this.role = role;
        } else {
            this.role = Normal;
        }
        // self compares the uri with the tag of the shared service, cast to
        // WhiteBoardBusinessService. It is fixed at construction, and the cast throws if the
        // service is not of that type.
        this.self = (uri != null && uri.equals(((WhiteBoardBusinessService) RtcWhiteBoardService.INSTANCE).getTag()));
    }

    /**
     * Deserializing does not run the constructor, so self keeps the value computed when the object
     * was first built.
     */
    public static final Parcelable.Creator<RtcWhiteBoardRole> CREATOR = new Parcelable.Creator<RtcWhiteBoardRole>() {
        public RtcWhiteBoardRole createFromParcel(Parcel source) {
            return (RtcWhiteBoardRole) source.readSerializable();
        }

        public RtcWhiteBoardRole[] newArray(int size) {
            return new RtcWhiteBoardRole[size];
        }
    };

    /**
     * self is ignored, so the same uri and role are equal on either side of a process boundary.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RtcWhiteBoardRole role1 = (RtcWhiteBoardRole) o;
        return role == role1.role && Objects.equals(uri, role1.uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, role);
    }

    @Override
    public String toString() {
        return "RtcWhiteBoardRole{" +
                "uri=" + uri +
                ", role=" + role +
                ", self=" + self +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
