/*
 * Room entity for the devicenemocircle table that links a device to a circle through the stored
 * deviceId and circleId columns, along with an admin display name, a number and a privacy flag.
 * The full UserDevice and NemoCircle objects are @Ignore, so Room neither writes nor fills them,
 * and a row loaded from the database has them null until a caller sets them. Passing it through a
 * Parcel uses Java serialization: writeToParcel writes the whole object with writeSerializable,
 * and CREATOR casts the result of readSerializable back.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName = "devicenemocircle")
public class DeviceNemoCircle implements Resource, Parcelable {

    /**
     * Fixes the version of the serialized form; changing it makes instances serialized with the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5758025033263811826L;

    public static final String DEVICE_FIELD = "device_id";
    public static final String CIRCLE_FIELD = "circle_id";

    /**
     * Room assigns a fresh value on insert when the id is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    @Ignore
    private UserDevice device;

    @Ignore
    private NemoCircle circle;

    @ColumnInfo(name="adminDisplayName")
    private String adminDisplayName;

    @ColumnInfo(name="nemoNumber")
    private String nemoNumber;

    @ColumnInfo(name="device_id")
    private long deviceId;

    @ColumnInfo(name="circle_id")
    private long circleId;

    @ColumnInfo(name="privacy")
    private Boolean privacy;




    public static final Creator<DeviceNemoCircle> CREATOR = new Creator<DeviceNemoCircle>() {

        @Override
        public DeviceNemoCircle createFromParcel(Parcel source) {
            return (DeviceNemoCircle)source.readSerializable();
        }

        @Override
        public DeviceNemoCircle[] newArray(int size) {
            return new DeviceNemoCircle[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserDevice getDevice() {
        return device;
    }

    public void setDevice(UserDevice device) {
        this.device = device;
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

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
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
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        // Only id, device, circle and privacy are printed; the names, the number and the two
        // foreign ids are left out.
        return "DeviceNemoCircle [id=" + id + ", device=" + device + ", circle=" + circle + ", privacy="
                + privacy + "]";
    }

    public static class Type {
        public static final int SOFT = 1;
        public static final int HARD = 2;
    }

    public static class Presence {
        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String DND = "DND";
    }
}
