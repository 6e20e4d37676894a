/*
 * Describes one supported device with its names and images, capability flags, JoinInfo,
 * DialogHistory and ResourceSearch. Identity rests on clientId alone. For example, new
 * SupportedDeviceItem("a") equals a fully filled item whose clientId is "a", and set or contains
 * checks treat the two as one entry.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;
import java.util.Objects;

public class SupportedDeviceItem implements Serializable {
    public String clientId;
    public String clientName; //供展示用，可能重名
    public String clientIcon;
    public String clientType;
    public String clientImage;

    public DeviceAbility deviceAbility;

    //目标能力信息
    public JoinInfo joinInfo;
    public DialogHistory dialogHistory;
    public ResourceSearch resourceSearch;

    public SupportedDeviceItem() {

    }

    public SupportedDeviceItem(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientId);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // one; two items with a null clientId are equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SupportedDeviceItem other = (SupportedDeviceItem) obj;
        return Objects.equals(this.clientId, other.clientId);
    }

    /**
     * 设备能力
     */
    public static class DeviceAbility implements Serializable {

        /**
         * These boxed Booleans can be null when unset, which is distinct from false.
         */
        public Boolean hasInfrared;

        public Boolean hasScreenCast;

        public Boolean hasBleMesh;
    }
}
