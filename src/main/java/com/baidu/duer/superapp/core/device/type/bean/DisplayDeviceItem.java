/*
 * Serializable display entry for one client: name, type, icon and image strings, plus its join
 * info.
 */
package com.baidu.duer.superapp.core.device.type.bean;

import java.io.Serializable;

public class DisplayDeviceItem implements Serializable {
    public String clientName;
    public String clientType;
    public String clientIcon;
    public String clientImage;
    public JoinInfo joinInfo;
}
