package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class SpSdkMicInfoBean extends Payload implements Serializable {
}
