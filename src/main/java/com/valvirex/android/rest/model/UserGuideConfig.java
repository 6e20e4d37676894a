/*
 * Stores one user's onboarding flags as a Room row in the userguideconfig table: whether to show
 * the guide and the album tips, and whether setting an avatar and name was skipped or done. Room
 * builds rows through the no-argument constructor and setters, while the four-argument constructor
 * is meant for callers. Parcelling writes and reads the whole object through Java serialization.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName = "userguideconfig")
public class UserGuideConfig implements Resource, Parcelable {

    @PrimaryKey
    private long id;

    /**
     * Column names are fixed here in lower case, so renaming a field leaves its column unchanged.
     */
    @ColumnInfo(name = "isshowgudie")
    private boolean isShowGudie;

    @ColumnInfo(name = "isshowalbumtips")
    private boolean isShowAlbumTips;

    @ColumnInfo(name = "isignoresetavatarandname")
    private boolean isIgnoreSetAvatarAndName;

    @ColumnInfo(name = "issetavatarandname")
    private boolean isSetAvatarAndName;

    public static final Parcelable.Creator<UserGuideConfig> CREATOR = new Parcelable.Creator<UserGuideConfig>() {

        @Override
        public UserGuideConfig createFromParcel(Parcel source) {
            return (UserGuideConfig) source.readSerializable();
        }

        @Override
        public UserGuideConfig[] newArray(int size) {
            return new UserGuideConfig[size];
        }
    };


    @Ignore
    public UserGuideConfig(long id, boolean isShowGudie, boolean isShowAlbumTips, boolean isIgnoreSetAvatarAndName) {
        this();
        this.id = id;
        this.isShowGudie = isShowGudie;
        this.isShowAlbumTips = isShowAlbumTips;
        this.isIgnoreSetAvatarAndName = isIgnoreSetAvatarAndName;
    }

    /**
     * Room reads rows through this constructor, which leaves id at 0 and every flag false until
     * the setters run.
     */
    public UserGuideConfig() {

    }

    public boolean isShowGudie() {
        return isShowGudie;
    }

    public void setShowGudie(boolean showGudie) {
        isShowGudie = showGudie;
    }

    public boolean isShowAlbumTips() {
        return isShowAlbumTips;
    }

    public void setShowAlbumTips(boolean showAlbumTips) {
        isShowAlbumTips = showAlbumTips;
    }

    public boolean isIgnoreSetAvatarAndName() {
        return isIgnoreSetAvatarAndName;
    }

    public void setIgnoreSetAvatarAndName(boolean ignoreSetAvatarAndName) {
        isIgnoreSetAvatarAndName = ignoreSetAvatarAndName;
    }

    public boolean isSetAvatarAndName() {
        return isSetAvatarAndName;
    }

    public void setSetAvatarAndName(boolean setAvatarAndName) {
        isSetAvatarAndName = setAvatarAndName;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "UserGuideConfig{" +
                "id=" + id +
                ", isShowGudie=" + isShowGudie +
                ", isShowAlbumTips=" + isShowAlbumTips +
                ", isIgnoreSetAvatarAndName=" + isIgnoreSetAvatarAndName +
                ", isSetAvatarAndName=" + isSetAvatarAndName +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object as one serialized value, which matches readSerializable in CREATOR, so
        // new fields need no changes here.
        dest.writeSerializable(this);
    }
}
