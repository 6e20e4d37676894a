/*
 * Models one device bound to a user profile as a Room row in the userdevice table, and also
 * carries server-supplied extras that are marked @Ignore and exist only in memory. Most members
 * are plain getters and setters. The logic sits in helpers that derive values from the attached
 * NemoVersion, such as the client id, the UI version, the shortened serial number and whether the
 * model is a puffer, each with a fallback when no version is attached. Static and instance helpers
 * map a model string, a version or the serial number to a device type of 4 or 5. Parcelling goes
 * through Java serialization, and equality rests on deviceSN alone.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valvirex.vulture.utils.NemoCompat;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

@Entity(tableName = "userdevice")
public class UserDevice implements Resource, Parcelable {

    /**
     * The first seven of these strings equal the column names declared below, while
     * FIELD_CLIENT_ID has no matching column in this entity.
     */
    public static final String SEEN_DEVICE_FIELD = "seenDevice";
    public static final String USERPROFILEID_FIELD = "userProfileID";
    public static final String TYPE_FIELD = "type";
    public static final String FIELD_DEVICE_SN = "deviceSN";
    public static final String NEMO_NUMBER_FIELD = "nemoNumber";
    public static final String PRIVILEGE_FIELD = "privilege";
    public static final String AVATAR_FIELD = "avatar";
    public static final String FIELD_CLIENT_ID = "clientId";

    private static final long serialVersionUID = -5758025033263811826L;
    @PrimaryKey
    private long id;

    @ColumnInfo(name = "version_id")
    private long versionId;



    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "userProfileID")
    private long userProfileID;

    @ColumnInfo(name = "displayName")
    private String displayName;

    @ColumnInfo(name = "deviceSN")
    private String deviceSN;

    @ColumnInfo(name = "securityKey")
    private String securityKey;

    @ColumnInfo(name = "expirationTime")
    private long expirationTime;

    @ColumnInfo(name = "privilege")
    private int privilege;

    @ColumnInfo(name = "presence")
    private String presence;

    @Ignore
    private Config config;

    @ColumnInfo(name = "seenDevice")
    private boolean seenDevice;

    @ColumnInfo(name = "nemoNumber")
    private String nemoNumber;

    @ColumnInfo(name = "bindTimestamp")
    private long bindTimestamp;

    /**
     * Starts as an empty string rather than null, as does deviceModel, so an object filled without
     * these setters still passes the TextUtils.isEmpty checks as empty.
     */
    @ColumnInfo(name = "avatar")
    private String avatar = "";

    @ColumnInfo(name = "deviceModel")
    private String deviceModel = "";

    @Ignore
    private boolean isPublicNemo;

    @Ignore
    private NemoVersion nemoVersion;

    @Ignore
    private BaiduAccount baiduAccount;

    @Ignore
    private Map<String, String> statistic;

    private int eventCount;

    @Ignore
    private int keepDays;

    @Ignore
    private long currServerTime;

    /**
     * Returns 4 only when a version is present and reports isHuaWeiPad, and returns 5 otherwise,
     * including for null.
     */
    public static int getSuperAppDeviceType(NemoVersion nemoVersion) {
        return (nemoVersion != null && nemoVersion.isHuaWeiPad()) ? 4 : 5;
    }

    public static class Type {

        public static final int SOFT = 1;
        public static final int HARD = 2;
    }

    /**
     * Uses an exact, case-sensitive match against the pad list. For example, "BAH2" gives 4, while
     * "BAH2-L09", "" and null give 5.
     */
    public static int getDeviceType(String deviceModel) {
        return (!TextUtils.isEmpty(deviceModel) && Arrays.asList(pad).contains(deviceModel)) ? 4 : 5;
    }

    private static final String[] classics = {"NV1001", "Blaze_Tablet", "NE2001", "NE2005", "NE2501", "NV1010",
            "NP2001", "NV2001", "NV3001"};

    private static final String[] lingdongs = {"NV1501", "NV3010", "NV3012", "NV3017"};

    private static final String[] dolphins = {"NV3013", "NV3014"};

    /**
     * isPuffer matches against these model codes exactly.
     */
    private static final String[] puffers = {"NV5001", "NV5001T", "NV7001a"};

    private static final String[] pad = {"BAH2", "BAH2-AL00"};

    public static class Presence {
        public static final String ENPERTISE_MODE = "ENPERTISE_MODE";
        public static final String LOCAL_RECORDING = "LOCAL_RECORDING";
        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String BUSY = "BUSY";
        public static final String DND = "DND";
        public static final String EXPIRED = "EXPIRED";
    }

    public static final Creator<UserDevice> CREATOR = new Creator<UserDevice>() {

        @Override
        public UserDevice createFromParcel(Parcel source) {
            return (UserDevice) source.readSerializable();
        }

        @Override
        public UserDevice[] newArray(int size) {
            return new UserDevice[size];
        }
    };

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public long getBindTimestamp() {
        return bindTimestamp;
    }

    public void setBindTimestamp(long bindTimestamp) {
        this.bindTimestamp = bindTimestamp;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVersionId() {
        return versionId;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserProfileID() {
        return userProfileID;
    }

    public void setUserProfileID(long userProfileID) {
        this.userProfileID = userProfileID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    /**
     * Returns the part of deviceSN after the client id. For example, SN "ABC123XYZ" with client id
     * "123" splits into ["ABC", "XYZ"] and gives "XYZ". With no version attached, or when the
     * split yields fewer than two parts, the full SN is returned. For example, "ABC123" splits
     * into ["ABC"] because split drops trailing empty strings.
     */
    public String getDeviceSimpleSN() {
        if (nemoVersion == null) {
            return deviceSN;
        }

        // String.split treats the client id as a regular expression and needs deviceSN to be
        // non-null here, or a NullPointerException is thrown. If the id occurs twice, index 1 is
        // only the middle segment, so "AxBxC" with "x" gives "B".
        String[] deviceSNs = deviceSN.split(nemoVersion.getClientId());

        if (deviceSNs.length < 2) {
            return deviceSN;
        }
        return deviceSNs[1];
    }

    /**
     * Falls back to the fixed text "NaN" when no version is attached, which toString also shows.
     */
    public String getClientId() {
        return nemoVersion != null ? nemoVersion.getClientId() : "NaN";
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public String getPresence() {
        return presence;
    }

    public void setPresence(String presence) {
        this.presence = presence;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public boolean isSeenDevice() {
        return seenDevice;
    }

    public void setSeenDevice(boolean seenDevice) {
        this.seenDevice = seenDevice;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public boolean isPublicNemo() {
        return isPublicNemo;
    }

    public void setPublicNemo(boolean publicNemo) {
        isPublicNemo = publicNemo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public NemoVersion getNemoVersion() {
        return nemoVersion;
    }

    public void setNemoVersion(NemoVersion nemoVersion) {
        this.nemoVersion = nemoVersion;
    }

    /**
     * Returns the same "NaN" fallback as getClientId when no version is attached.
     */
    public String getUIVersion() {
        return nemoVersion == null ? "NaN" : nemoVersion.getFishUIVersion();
    }

    public boolean isFishUI4() {
        if (nemoVersion != null) {
            return nemoVersion.isFishUI4();
        }
        return false;
    }

    /**
     * A non-empty model from the version overrides deviceModel. With no version attached, the
     * result is true regardless of deviceModel. For example, deviceModel "NV1001" with a version
     * model of "NV5001" gives true, because the version's model wins.
     */
    public boolean isPuffer() {
        String model = this.deviceModel;
        if (nemoVersion != null) {
            if (!TextUtils.isEmpty(nemoVersion.getModel())) {
                model = nemoVersion.getModel();
            }
            if (!TextUtils.isEmpty(model)) {
                return Arrays.asList(puffers).contains(model);
            } else {
                // When neither source names a model, a non-empty client version yields false. With
                // no client version either, control falls through to true.
                if (!TextUtils.isEmpty(nemoVersion.getClientVersion())) {
                    return false;
                }
            }
        }
        return true;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }


    /**
     * Returns false without a version. Otherwise it passes the client version to
     * NemoCompat.isOldVersion.
     */
    public boolean isOldVersion() {

        return getNemoVersion() != null && NemoCompat.isOldVersion(getNemoVersion().getClientVersion());
    }

    /**
     * @return 4 华为pad 5 duer
     */
    public int getDeviceType() {
        // This instance method decides from the serial number through ShowDeviceFilter, whereas
        // the static getDeviceType(String) decides from a model string, so the two can disagree
        // for the same device.
        return ShowDeviceFilter.isHuaWeiPad(deviceSN) ? 4 : 5;
    }

    public BaiduAccount getBaiduAccount() {
        return baiduAccount;
    }

    public void setBaiduAccount(BaiduAccount baiduAccount) {
        this.baiduAccount = baiduAccount;
    }

    public Map<String, String> getStatistic() {
        return statistic;
    }

    public void setStatistic(Map<String, String> statistic) {
        this.statistic = statistic;
    }

    public int getKeepDays() {
        return keepDays;
    }

    public void setKeepDays(int keepDays) {
        this.keepDays = keepDays;
    }

    public long getCurrServerTime() {
        return currServerTime;
    }

    public void setCurrServerTime(long currServerTime) {
        this.currServerTime = currServerTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object as one serialized value, which matches readSerializable in CREATOR, so
        // a field added later travels without changes here.
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        // securityKey and versionId are left out of this output. clientId comes from getClientId,
        // so it reads "NaN" when no version is attached.
        return "UserDevice{" +
                "id=" + id +
                ", type=" + type +
                ", userProfileID=" + userProfileID +
                ", displayName='" + displayName + '\'' +
                ", deviceSN='" + getDeviceSN() + '\'' +
                ", clientId='" + getClientId() + '\'' +
                ", expirationTime=" + expirationTime +
                ", privilege=" + privilege +
                ", presence='" + presence + '\'' +
                ", seenDevice=" + seenDevice +
                ", config=" + config +
                ", nemoNumber='" + nemoNumber + '\'' +
                ", bindTimestamp=" + bindTimestamp +
                ", avatar='" + avatar + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", isPublicNemo=" + isPublicNemo +
                ", nemoVersion=" + nemoVersion +
                ", baiduAccount=" + baiduAccount +
                ", statistic=" + statistic +
                ", eventCount=" + eventCount +
                ", keepDays=" + keepDays +
                ", currServerTime=" + currServerTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a UserDevice, even with
        // the same serial number.
        if (o == null || getClass() != o.getClass()) return false;
        UserDevice that = (UserDevice) o;
        // Identity is deviceSN alone, so two objects with different ids but the same serial number
        // are equal, and two null serial numbers are also equal.
        return Objects.equals(deviceSN, that.deviceSN);
    }

    @Override
    public int hashCode() {

        // Hashes the same single field that equals compares, so deviceSN must stay unchanged while
        // the object sits in a hash-based set or map.
        return Objects.hash(deviceSN);
    }
}
