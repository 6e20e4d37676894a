/*
 * Holds the data a client sends to log in: the account credentials, the CPU and device details and
 * a device type and version. The public constructors pick one of two modes, account with password
 * or a bduss value, and fill the other mode's strings with empty strings. Instances cross process
 * boundaries as a Parcel, so the read order in the Parcel constructor must match the write order
 * in writeToParcel. getLoginRequestJson copies the fields into a LoginRequest, adds the device
 * model read from a system property, and returns that request as JSON.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.vulture.utils.JsonUtil;
import android.os.SystemProperties;

/**
 * 登录参数
 */
public class LoginParams implements Parcelable {

    /**
     * These device-type codes match NemoCircle.Type, where SOFT is 1 and HARD is 2.
     */
    public static final int SOFT_DEVICE = 1;//软终端
    public static final int HARD_DEVICE = 2;//硬件设备
    public static final int BROWSER_DEVICE = 3;//浏览器
    private String indentity;
    private String password;
    //百度登录的ticket
    private String bduss;
    private int cpuFreq;
    private int cpuCoreCount;
    private String cpuName;
    private String deviceSn;
    //设备类型，1为软终端
    private int deviceType = SOFT_DEVICE;
    private int version;

    /**
     * Every other constructor ends up here. The values are stored as given, with no null or range
     * checks.
     */
    private LoginParams(final String indentity, final String password, String bduss, final int cpuFreq,
                        final int cpuCoreCount, final String cpuName, final String deviceSn, final int deviceType, final int version) {
        this.indentity = indentity;
        this.password = password;
        this.bduss = bduss;
        this.cpuFreq = cpuFreq;
        this.cpuCoreCount = cpuCoreCount;
        this.cpuName = cpuName;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.version = version;
    }

    public LoginParams(Parcel parcel) {
        // Java evaluates these arguments left to right, so the reads run in the order
        // writeToParcel wrote them: three strings, two ints, two strings, two ints. Moving one
        // read or one write shifts every later field.
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readInt());
    }

    /**
     * 用户密码登录
     * @param indentity
     * @param password
     * @param cpuFreq
     * @param cpuCoreCount
     * @param cpuName
     * @param deviceSn
     * @param deviceType
     * @param version
     */
    public LoginParams(final String indentity, final String password, final int cpuFreq,
                       final int cpuCoreCount, final String cpuName, final String deviceSn, final int deviceType, final int version) {
        // Password mode passes an empty string for bduss, so getBduss returns "" here rather than
        // null.
        this(indentity, password, "", cpuFreq, cpuCoreCount, cpuName, deviceSn, deviceType, version);
    }

    /**
     * 用户百度ticket登录
     * @param bduss
     * @param cpuFreq
     * @param cpuCoreCount
     * @param cpuName
     * @param deviceSn
     * @param deviceType
     * @param version
     */
    public LoginParams(final String bduss, final int cpuFreq,
                       final int cpuCoreCount, final String cpuName, final String deviceSn, final int deviceType, final int version) {
        // bduss mode passes empty strings for both the identity and the password.
        this("", "", bduss, cpuFreq, cpuCoreCount, cpuName, deviceSn, deviceType, version);
    }

    public String getIndentity() {
        return indentity;
    }

    public void setIndentity(final String indentity) {
        this.indentity = indentity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBduss() {
        return bduss;
    }

    public int getCpuFreq() {
        return cpuFreq;
    }

    public void setCpuFreq(final int cpuFreq) {
        this.cpuFreq = cpuFreq;
    }

    public int getCpuCoreCount() {
        return cpuCoreCount;
    }

    public void setCpuCoreCount(final int cpuCoreCount) {
        this.cpuCoreCount = cpuCoreCount;
    }

    public String getCpuName() {
        return cpuName;
    }

    public void setCpuName(final String cpuName) {
        this.cpuName = cpuName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(final String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(final int deviceType) {
        this.deviceType = deviceType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // This order must stay in step with the reads in the Parcel constructor.
        parcel.writeString(indentity);
        parcel.writeString(password);
        parcel.writeString(bduss);
        parcel.writeInt(cpuFreq);
        parcel.writeInt(cpuCoreCount);
        parcel.writeString(cpuName);
        parcel.writeString(deviceSn);
        parcel.writeInt(deviceType);
        parcel.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android calls createFromParcel to rebuild an instance, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LoginParams> CREATOR = new Parcelable.Creator<LoginParams>() {

        public LoginParams createFromParcel(Parcel in) {
            return new LoginParams(in);}
        public LoginParams[] newArray(int size) {
            return new LoginParams[size];
        }};

    @Override
    public String toString() {
        // The password and bduss are left out of this string.
        return "LoginParams{" +
                "indentity='" + indentity + '\'' +
                ", cpuFreq=" + cpuFreq +
                ", cpuCoreCount=" + cpuCoreCount +
                ", cpuName='" + cpuName + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", deviceType=" + deviceType +
                ", version=" + version +
                '}';
    }

    /**
     * Each call builds a new LoginRequest and reads the model property again, so the JSON always
     * reflects the current field values.
     */
    public String getLoginRequestJson(){
        LoginRequest loginRequest = new LoginRequest();
        // The same model string is used for both the display name and the model fields of the
        // request.
        String deviceName = SystemProperties.get("ro.product.model");

        loginRequest.setAccount(getIndentity());
        loginRequest.setPassword(getPassword());
        loginRequest.setBduss(getBduss());
        loginRequest.setDeviceSn(getDeviceSn());
        loginRequest.setFreq(getCpuFreq());
        loginRequest.setCores(getCpuCoreCount());
        loginRequest.setCpu(getCpuName());
        //deviceDisplayName 为设备型号
        loginRequest.setDeviceDisplayName(deviceName);
        //设备类型，1为软终端
        loginRequest.setDeviceType(getDeviceType());
        loginRequest.setModel(deviceName);
        loginRequest.setVersion(getVersion());
        return JsonUtil.toJson(loginRequest);
    }
}
