package com.baidu.duer.superapp.core.device;

/**
 * The older device model that DeviceProvider.convertLegacyDevice turns into a BaseDevice bean.
 * Each kind of device says its type; the product id and the pictures come from the subclass.
 */
public abstract class BaseDeviceInfo {

    private int pid;
    private String image;
    private String icon;

    public abstract String getType();

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
