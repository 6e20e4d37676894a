package com.valvirex.android.rest.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user account: the logged-in user and each contact. Stored in the userprofile table
 * (see UserDatabaseUserProfileDao_Impl for the columns).
 */
@Entity(tableName = "userprofile")
public class UserProfile implements Resource, Parcelable {

    @PrimaryKey
    private long id;

    private String displayName;

    private String cellPhone;

    private String profilePicture;

    private boolean debug;

    /** 1 while the user is a current contact, 0 once removed. */
    private int state;

    /** Seconds since the epoch. */
    private long birthday;

    private boolean avatarIsFace;

    /** The number as the user typed it, before it was normalized; not stored. */
    @Ignore
    public String originalCellPhone;

    public UserProfile() {
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {

        @Override
        public UserProfile createFromParcel(Parcel source) {
            return (UserProfile) source.readSerializable();
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public boolean isAvatarIsFace() {
        return avatarIsFace;
    }

    public void setAvatarIsFace(boolean avatarIsFace) {
        this.avatarIsFace = avatarIsFace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + id + ", displayName='" + displayName + "', state=" + state + "}";
    }
}
