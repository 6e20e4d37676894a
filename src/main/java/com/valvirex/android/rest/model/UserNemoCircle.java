package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName = "usernemocircle")
public class UserNemoCircle implements Resource, Parcelable {


    /**
     * These equal the column names of userId and circleId below.
     */
    public static final String USER_FIELD = "user_id";
    public static final String CIRCLE_FIELD = "circle_id";
    private static final long serialVersionUID = -5758025033263811826L;
    public static final Creator<UserNemoCircle> CREATOR = new Creator<UserNemoCircle>() {

        @Override
        public UserNemoCircle createFromParcel(Parcel source) {
            return (UserNemoCircle) source.readSerializable();
        }

        @Override
        public UserNemoCircle[] newArray(int size) {
            return new UserNemoCircle[size];
        }
    };

    /**
     * autoGenerate lets Room assign the key when an object with id 0 is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Held in memory only. setUser does not change userId, and setCircle does not change circleId,
     * so each pair must be set separately to stay matched.
     */
    @Ignore
    private UserProfile user;

    @Ignore
    private NemoCircle circle;

    /**
     * A boxed Boolean, so the column can hold null and getPrivacy can return null. Unboxing that
     * null into a boolean throws a NullPointerException.
     */
    @ColumnInfo(name = "privacy")
    private Boolean privacy;

    @ColumnInfo(name = "user_id")
    private long userId;

    @ColumnInfo(name = "circle_id")
    private long circleId;

    /**
     * Room creates objects through this constructor and then fills the stored fields through the
     * setters.
     */
    public UserNemoCircle(){}

    public static class Type {

        public static final int SOFT = 1;
        public static final int HARD = 2;
    }


    public static class Presence {
        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String DND = "DND";
    }


    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public NemoCircle getCircle() {
        return circle;
    }

    public void setCircle(NemoCircle circle) {
        this.circle = circle;
    }

    public Boolean getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Boolean privacy) {
        this.privacy = privacy;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object as one serialized value read back by readSerializable in CREATOR,
        // including the user and circle objects that Room skips.
        dest.writeSerializable(this);
    }
}
