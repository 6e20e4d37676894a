package com.baidu.duer.dcs.devicemodule.alerts;

public class AlertsDeviceModule {
}
