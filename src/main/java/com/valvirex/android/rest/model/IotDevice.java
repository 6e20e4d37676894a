package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName="iotdevice")
public class IotDevice implements Parcelable, Resource {

    private static final long serialVersionUID = -2276942022744151549L;

    /**
     * Category codes returned by getIOTType; that method only ever produces IOT_TYPE_OTHER or
     * IOT_TYPE_KITCHEN.
     */
    public static final int IOT_TYPE_OTHER = 0;
    public static final int IOT_TYPE_KITCHEN = 1;
    public static final int IOT_TYPE_BEDROOM = 2;
    public static final int IOT_TYPE_LIVINGROOM = 3;

    /**
     * Appliance type names compared against applianceType; the match in getIOTType is exact and
     * case-sensitive, so "oven" does not equal TYPE_OVEN.
     */
    public static final String TYPE_ACTIVITY_TRIGGER = "ACTIVITY_TRIGGER";
    public static final String TYPE_AIR_CONDITION = "AIR_CONDITION";
    public static final String TYPE_AIR_PURIFIER = "AIR_PURIFIER";
    public static final String TYPE_CURTAIN = "CURTAIN";
    public static final String TYPE_FAN = "FAN";
    public static final String TYPE_GAS_STOVE = "GAS_STOVE";
    public static final String TYPE_HEATER = "HEATER";
    public static final String TYPE_HIGH_SPEED_BLENDER = "HIGH_SPEED_BLENDER";
    public static final String TYPE_INDUCTION_COOKER = "INDUCTION_COOKER";
    public static final String TYPE_LIGHT = "LIGHT";
    public static final String TYPE_MICROWAVE_OVEN = "MICROWAVE_OVEN";
    public static final String TYPE_OVEN = "OVEN";
    public static final String TYPE_PRESSURE_COOKER = "PRESSURE_COOKER";
    public static final String TYPE_RANGE_HOOD = "RANGE_HOOD";
    public static final String TYPE_RICE_COOKER = "RICE_COOKER";
    public static final String TYPE_SCENE_TRIGGER = "SCENE_TRIGGER";
    public static final String TYPE_SOCKET = "SOCKET";
    public static final String TYPE_SWEEPING_ROBOT = "SWEEPING_ROBOT";
    public static final String TYPE_SWITCH = "SWITCH";
    public static final String TYPE_TV_SET = "TV_SET";
    public static final String TYPE_WASHING_MACHINE = "WASHING_MACHINE";
    public static final String TYPE_WATER_HEATER = "WATER_HEATER";

    /**
     * Room fills this on insert when it is 0; it is not part of the Parcel form.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name="applianceId")
    private String applianceId;  // IoT 的设备 id

    @ColumnInfo(name="applianceType")
    private String applianceType;

    @ColumnInfo(name="applianceType2")
    private String applianceType2;

    @ColumnInfo(name="friendlyName")
    private String friendlyName;

    @ColumnInfo(name="friendlyDescription")
    private String friendlyDescription;

    /**
     * Public as well as reachable through getNemoId and setNemoId, so other code can write it
     * directly without the setter.
     */
    @ColumnInfo(name="nemoId")
    public long nemoId;


    public IotDevice() {

    }

    /**
     * Must read the five strings in the same order writeToParcel writes them; because all five are
     * strings, a swapped line would silently move values between fields instead of failing.
     */
    protected IotDevice(Parcel in) {
        applianceId = in.readString();
        applianceType = in.readString();
        applianceType2 = in.readString();
        friendlyName = in.readString();
        friendlyDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applianceId);
        dest.writeString(applianceType);
        dest.writeString(applianceType2);
        dest.writeString(friendlyName);
        dest.writeString(friendlyDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(String applianceType) {
        this.applianceType = applianceType;
    }

    public String getApplianceType2() {
        return applianceType2;
    }

    public void setApplianceType2(String applianceType2) {
        this.applianceType2 = applianceType2;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyDescription() {
        return friendlyDescription;
    }

    public void setFriendlyDescription(String friendlyDescription) {
        this.friendlyDescription = friendlyDescription;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Seven cooking appliance types fall through to IOT_TYPE_KITCHEN and every other value gives
     * IOT_TYPE_OTHER, so "RICE_COOKER" gives 1 and "LIGHT" gives 0. A switch on a String calls
     * hashCode on its argument, so a null applianceType throws NullPointerException here.
     */
    public int getIOTType() {
        switch (applianceType) {
            case TYPE_GAS_STOVE:
            case TYPE_RANGE_HOOD:
            case TYPE_INDUCTION_COOKER:
            case TYPE_MICROWAVE_OVEN:
            case TYPE_OVEN:
            case TYPE_RICE_COOKER:
            case TYPE_PRESSURE_COOKER:
                return IOT_TYPE_KITCHEN;
            default:
                return IOT_TYPE_OTHER;
        }
    }


    public static final Creator<IotDevice> CREATOR = new Creator<IotDevice>() {
        @Override
        public IotDevice createFromParcel(Parcel in) {
            return new IotDevice(in);
        }

        @Override
        public IotDevice[] newArray(int size) {
            return new IotDevice[size];
        }
    };
}
