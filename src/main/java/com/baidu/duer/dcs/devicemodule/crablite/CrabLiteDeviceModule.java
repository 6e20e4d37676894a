package com.baidu.duer.dcs.devicemodule.crablite;

public class CrabLiteDeviceModule {
}
