/*
 * An immutable Xiaoyu call request in one of two forms: a device target given by serial and client
 * id, or any number. The fields of the unused form stay null, and audio-only defaults to false
 * when it is not given.
 */
package com.baidu.duer.superapp.service.xiaoyu;

public class XiaoyuMakeCallEvent extends XiaoyuEvent {
    public final String deviceSn;
    public final String clientId;
    public final boolean isAudioOnly;
    public final String anyNumber;

    /**
     * Delegates with isAudioOnly set to false, so new XiaoyuMakeCallEvent(sn, id) equals new
     * XiaoyuMakeCallEvent(sn, id, false).
     */
    public XiaoyuMakeCallEvent(String deviceSn, String clientId) {
        this(deviceSn, clientId, false);
    }

    public XiaoyuMakeCallEvent(String deviceSn, String clientId, boolean isAudioOnly) {
        this.deviceSn = deviceSn;
        this.clientId = clientId;
        this.isAudioOnly = isAudioOnly;

        // Each final field must be assigned once in this constructor, so the number is set to null
        // explicitly.
        anyNumber = null;
    }

    public XiaoyuMakeCallEvent(String anyNumber) {
        this(anyNumber, false);
    }

    public XiaoyuMakeCallEvent(String anyNumber, boolean isAudioOnly) {
        deviceSn = null;
        clientId = null;

        this.anyNumber = anyNumber;
        this.isAudioOnly = isAudioOnly;
    }

    @Override
    public String toString() {
        return "XiaoyuMakeCallEvent{"
                + "deviceSn='"
                + deviceSn
                + '\''
                + ", clientId='"
                + clientId
                + '\''
                + ", anyNumber='"
                + anyNumber
                + '\''
                + ", isAudioOnly="
                + isAudioOnly
                + '}';
    }
}
