package com.baidu.duer.superapp.core.device.bean;

import java.io.Serializable;

/**
 * 设备基类。A device the app knows of: its type ("bluetooth_dma", "general_show", ...), the client it belongs to
 * and its serial number, the speech product ids, the pictures shown for it, and its connection state. Devices are
 * handed between screens and the home-screen widget as Serializable extras.
 */
public class BaseDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type = "";
    private String name;
    private String clientId;
    private String sn;
    private String productId;
    private int pid;
    private String asrKey;
    private String image;
    private String icon;
    private int connectionState;
    private boolean selected;
    private String applianceId;
    private String applianceType;
    private String description;
    private boolean defaultInterconnectSource;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True when the type names the given kind: "general_show" matches both "general_show" and
     * "general_show_vehicle"; a null type or kind never matches.
     */
    public boolean containsType(String kind) {
        String current = getType();
        return current != null && kind != null && current.contains(kind);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getAsrKey() {
        return asrKey;
    }

    public void setAsrKey(String asrKey) {
        this.asrKey = asrKey;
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

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    /**
     * A second line shown under the device's name (e.g. its Bluetooth name).
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The device set as the default one to play the phone's audio on (the interconnect dialog).
     */
    public boolean isDefaultInterconnectSource() {
        return defaultInterconnectSource;
    }

    public void setDefaultInterconectSource(boolean defaultInterconnectSource) {
        this.defaultInterconnectSource = defaultInterconnectSource;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + getType() + ", name=" + getName() + ", clientId=" + getClientId()
                + ", sn=" + getSn() + ", connectionState=" + connectionState + ", selected=" + selected + '}';
    }
}
