/*
 * Carries the phone-call context of the client as a Payload: a REJECT or PERMIT status, SIM card
 * and Bluetooth flags, and contacts and phone-call permission flags. Each flag is a boxed Boolean,
 * so it can be null (not set) as well as true or false, and a reader must check for null before
 * unboxing.
 */
package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import com.baidu.duer.dcs.util.message.Payload;

public class ClientContextPayload extends Payload {
    public enum Status {
        // 拒绝状态
        REJECT,

        // 允许状态
        PERMIT
    }

    // 状态
    private Status status;

    // 是否有SIM卡
    private Boolean hasSimCard;

    // 是否有蓝牙连接
    private Boolean hasBluetoothConnection;

    private Boolean contactsPermissionAllowed;

    private Boolean phoneCallPermissionAllowed;

    /**
     * Leaves every field null.
     */
    public ClientContextPayload() {
    }

    /**
     * Sets only status, SIM and Bluetooth; contactsPermissionAllowed and
     * phoneCallPermissionAllowed stay null until their setters run.
     */
    public ClientContextPayload(Status status, Boolean hasSimCard, Boolean hasBluetoothConnection) {
        this.status = status;
        this.hasSimCard = hasSimCard;
        this.hasBluetoothConnection = hasBluetoothConnection;
    }


    public Boolean getContactsPermissionAllowed() {
        return contactsPermissionAllowed;
    }

    public Boolean getHasBluetoothConnection() {
        return hasBluetoothConnection;
    }

    public Boolean getHasSimCard() {
        return hasSimCard;
    }

    public Boolean getPhoneCallPermissionAllowed() {
        return phoneCallPermissionAllowed;
    }

    public Status getStatus() {
        return status;
    }

    public void setContactsPermissionAllowed(Boolean contactsPermissionAllowed) {
        this.contactsPermissionAllowed = contactsPermissionAllowed;
    }

    public void setHasBluetoothConnection(Boolean hasBluetoothConnection) {
        this.hasBluetoothConnection = hasBluetoothConnection;
    }

    public void setHasSimCard(Boolean hasSimCard) {
        this.hasSimCard = hasSimCard;
    }

    public void setPhoneCallPermissionAllowed(Boolean phoneCallPermissionAllowed) {
        this.phoneCallPermissionAllowed = phoneCallPermissionAllowed;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
