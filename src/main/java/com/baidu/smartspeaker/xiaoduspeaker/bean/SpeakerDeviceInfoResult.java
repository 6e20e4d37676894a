package com.baidu.smartspeaker.xiaoduspeaker.bean;

import java.io.Serializable;

/**
 * The app server's answer to a network-device info request by Bluetooth name
 * (/xiaoduapp/v1/client/networkDeviceInfo): the speaker's client id, name and picture under "data".
 */
public class SpeakerDeviceInfoResult implements Serializable {
    public int status;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public String clientId;
        public String deviceName;
        public String devicePic;
    }
}
