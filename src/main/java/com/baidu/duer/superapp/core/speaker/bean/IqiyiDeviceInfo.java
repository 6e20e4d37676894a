/*
 * Serializable holder of one device's identifiers, name and app id, all strings.
 */
package com.baidu.duer.superapp.core.speaker.bean;

import java.io.Serializable;

public class IqiyiDeviceInfo implements Serializable {

    public String authorizationId;
    public String deviceId;
    public String deviceName;
    public String iqiyiAuthId;
    public String deviceAppId;
}
