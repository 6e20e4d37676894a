package com.baidu.duer.dcs.devicemodule.ces;

public class CesDeviceModule {
}
