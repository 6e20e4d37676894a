/*
 * Stores a circle in the Room table "nemocircle" and passes it between components as a Parcelable.
 * Only id, privacy, nemo_id and manager_id are stored. The device, the manager, the member lists,
 * the album cover and the unread count are marked @Ignore and live only in memory. writeToParcel
 * serializes the whole object and CREATOR casts it back. writeSerializable needs this class to be
 * Serializable, which it gets through Resource.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@Entity(tableName = "nemocircle")
public class NemoCircle implements Resource, Parcelable {

    /**
     * These two constants repeat the column names given on nemoId and managerId, so a renamed
     * column must be renamed in both places.
     */
    public static final String MANAGER_FIELD = "manager_id";
    public static final String DEVICE_FIELD = "nemo_id";
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -5758025033263811826L;
    /**
     * The cast matches writeToParcel, which writes this object with writeSerializable.
     */
    public static final Parcelable.Creator<NemoCircle> CREATOR =
            new Parcelable.Creator<NemoCircle>() {
                public NemoCircle createFromParcel(
                        Parcel in) {
                    return (NemoCircle) in.readSerializable();
                }

                public NemoCircle[] newArray(int size) {
                    return new NemoCircle[size];
                }
            };
    /**
     * id.
     */
    @PrimaryKey
    private long id;
    /**
     * nemo.
     */
    @Ignore
    private UserDevice nemo;
    /**
     * manager.
     */
    @Ignore
    private UserProfile manager;
    /**
     * users.
     */
    @Ignore
    private List<UserNemoCircle> users;
    /**
     * device
     */
    @Ignore
    private List<DeviceNemoCircle> nemos;
    /**
     * albumCover.
     */
    @Ignore
    private String albumCover;
    /**
     * privacy.
     */
    @ColumnInfo(name = "privacy")
    private boolean privacy;

    /**
     * 未读消息数量
     */
    @Ignore
    private int unReadCount=0;

    /**
     * Stores only the device's id. The UserDevice object in nemo is not persisted.
     */
    @ColumnInfo(name = "nemo_id")
    private long nemoId;
    @ColumnInfo(name = "manager_id")
    private long managerId;


    public boolean getPrivacy() {
        return privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public long getManagerId() {
        return managerId;
    }

    public void setManagerId(long managerId) {
        this.managerId = managerId;
    }

    public UserDevice getNemo() {
        return nemo;
    }

    public void setNemo(final UserDevice nemo) {
        this.nemo = nemo;
    }

    public UserProfile getManager() {
        return manager;
    }

    public void setManager(final UserProfile manager) {
        this.manager = manager;
    }

    public List<UserNemoCircle> getUsers() {
        return users;
    }

    public void setUsers(final List<UserNemoCircle> users) {
        this.users = users;
    }

    public List<DeviceNemoCircle> getNemos() {
        return nemos;
    }

    public void setNemos(final List<DeviceNemoCircle> nemos) {
        this.nemos = nemos;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(final String albumCover) {
        this.albumCover = albumCover;
    }




    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // Serialization also carries the @Ignore fields, so the parcel holds more than the table
        // row does.
        parcel.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        // privacy, albumCover, unReadCount, nemoId and managerId are left out of this string.
        return "NemoCircle [id=" + id + ", nemo=" + nemo + ", manager=" + manager + ", users="
                + users + ", nemos=" + nemos + "]";
    }

    /**
     * Presence.
     */
    public static class Presence {

        /**
         * String values for a presence state. No shown code reads them.
         */
        public static final String DND = "DND";

        public static final String OFFLINE = "OFFLINE";

        public static final String ONLINE = "ONLINE";
    }

    /**
     * Type.
     */
    public static class Type {

        /**
         * These match LoginParams, where SOFT_DEVICE is 1 and HARD_DEVICE is 2.
         */
        public static final int HARD = 2;

        public static final int SOFT = 1;
    }

    /**
     * Starts at 0 and is not stored, so a circle loaded from the table reports 0 until this is
     * set.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
