/*
 * Holds the device and client fields shared by report payloads, each exposed through a plain
 * getter and setter so subclasses inherit one common set of properties. Only two fields start with
 * values: device_type defaults to "android" and timestamp is taken when the object is built; every
 * other field stays null or 0 until a setter fills it.
 */
package com.valvirex.vulture.manager.report;

public abstract class BaseContent {
    protected String version;
    protected String osversion;
    protected String mf;
    protected String model;
    protected String sn;
    protected String rl;
    protected String imei;
    /**
     * Preset so a report carries "android" unless a caller overwrites it with setDevice_type.
     */
    protected String device_type = "android";
    protected int client_version_code;
    /**
     * Captured when the object is constructed, not when it is sent, so a report built early and
     * sent later carries its creation time unless setTimestamp replaces it.
     */
    protected long timestamp = System.currentTimeMillis();
    protected int osapi;//api版本，Build.VERSION.SDK_INT
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getClient_version_code() {
        return client_version_code;
    }

    public void setClient_version_code(int client_version_code) {
        this.client_version_code = client_version_code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getMf() {
        return mf;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOsapi() {
        return osapi;
    }

    public void setOsapi(int osapi) {
        this.osapi = osapi;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
