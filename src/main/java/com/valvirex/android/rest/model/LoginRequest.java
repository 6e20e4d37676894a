package com.valvirex.android.rest.model;

/**
 * The JSON body of a login request (LoginParams.getLoginRequestJson): the account and its
 * credentials, and the device that logs in (serial, CPU, display name, type, model, app version).
 */
public class LoginRequest {

    private String account;
    private String password;
    private String bduss;
    private String deviceSn;
    private int freq;
    private int cores;
    private String cpu;
    private String deviceDisplayName;
    private int deviceType;
    private String model;
    private int version;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
