package com.baidu.duer.dcs.util.devicetag;

public class DeviceTagSPUtil {
}
