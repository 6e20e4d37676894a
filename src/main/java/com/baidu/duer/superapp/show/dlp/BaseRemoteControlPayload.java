/*
 * Shared base for remote-control payloads. It holds a numeric type tag, local and remote call
 * URLs, an ack flag, an int code named what, and a generic data object whose class each subclass
 * fixes, such as LinkedHashMap or VolumePayload.Volume.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public abstract class BaseRemoteControlPayload<T> extends Payload implements Serializable {

    public static final int TYPE_REMOTE_CONTROL = 1;
    public static final int TYPE_REMOTE_VOLUME = 2;
    public static final int TYPE_CAMERA_STATUS = 4;

    /**
     * Starts at TYPE_REMOTE_CONTROL (1). setType stores any int without checking it against the
     * three constants.
     */
    private int type = TYPE_REMOTE_CONTROL; // 默认是1
    private String localCallURL;
    private String remoteCallURL;
    /**
     * For Java serialization to succeed, the runtime object held in data must itself be
     * Serializable.
     */
    private T data; // 根据不同情况，传入不同的对象
    private boolean ack = false;

    private int what;

    public T getData() {
        return data;
    }

    public String getLocalCallURL() {
        return localCallURL;
    }

    public String getRemoteCallURL() {
        return remoteCallURL;
    }

    public int getType() {
        return type;
    }

    public int getWhat() {
        return what;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setLocalCallURL(String localCallURL) {
        this.localCallURL = localCallURL;
    }

    public void setRemoteCallURL(String remoteCallURL) {
        this.remoteCallURL = remoteCallURL;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWhat(int what) {
        this.what = what;
    }

}
