/*
 * Models one Bluetooth device card in a list, carrying its title, image, error text, connection
 * state, selection and pairing flags, and the channel with its address. The two-argument
 * constructor stores the address as bleMac or btMac depending on the channel, and compareTo orders
 * cards so that connected ones come first. The nested DmaDeviceCardInfo is a separate serializable
 * holder for a product id and a firmware version.
 */
package com.baidu.duer.superapp.device.card.entity;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.dma.channel.Channel;

import java.io.Serializable;

public class BluetoothDeviceCardInfo extends BaseItemData implements Comparable<BluetoothDeviceCardInfo> {
    public String title;
    public String errorMsg;
    public String image;
    public int imageRes;
    /**
     * Starts at NONE, so a new card compares as not connected until setState changes it.
     */
    public State state = State.NONE;
    public String bleMac;
    public Channel channel;
    public String btMac;
    public boolean unpaired;
    public boolean isItemSelect;

    public BluetoothDeviceCardInfo() {
    }

    /**
     * Only BLE fills bleMac and only RFCOMM fills btMac; any other channel, or null, keeps the
     * channel but drops the address. Calling equals on the constant keeps a null channel from
     * throwing.
     */
    public BluetoothDeviceCardInfo(Channel channel, String mac) {
        this.channel = channel;
        if (Channel.BLE.equals(channel)) {
            this.bleMac = mac;
        } else if (Channel.RFCOMM.equals(channel)) {
            this.btMac = mac;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(@NonNull BluetoothDeviceCardInfo o) {
        // Only CONNECTED counts: a connected card against any other gives -1, the reverse gives 1,
        // and two cards on the same side give 0, e.g. CONNECTING against DISCONNECT is 0, so a
        // stable sort keeps their relative order.
        if ((state == State.CONNECTED) == (o.state == State.CONNECTED)) {
            return 0;
        } else if (state == State.CONNECTED) {
            return -1;//如果last在前，返回负数
        } else {
            return 1;//如果first在前，返回正数
        }
    }

    public String getImage() {
        return image;
    }

    public void setItemSelect(boolean itemSelect) {
        isItemSelect = itemSelect;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public boolean isUnpaired() {
        return unpaired;
    }

    public boolean isItemSelect() {
        return isItemSelect;
    }

    public void setUnpaired(boolean unpaired) {
        this.unpaired = unpaired;
    }

    /**
     * Leaves out errorMsg, imageRes, unpaired and isItemSelect.
     */
    @Override
    public String toString() {
        return "DeviceCardInfo{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", state=" + state +
                ", bleMac='" + bleMac + '\'' +
                ", channel=" + channel +
                ", btMac='" + btMac + '\'' +
                '}';
    }

    public enum State implements Serializable {
        NONE,
        CONNECTING,
        CONNECTED,
        DISCONNECT
    }

    /**
     * Always reports the card as valid, whatever its fields hold.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class DmaDeviceCardInfo implements Serializable {
        public String productId;
        public String firmwareVersion;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }
    }
}
