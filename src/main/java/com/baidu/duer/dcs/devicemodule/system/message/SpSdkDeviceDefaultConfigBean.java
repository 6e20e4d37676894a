package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class SpSdkDeviceDefaultConfigBean extends Payload implements Serializable {
}
