/*
 * Mirror device whose type general_mirror maps to the cloud type MIRROR.
 */
package com.baidu.duer.superapp.core.device.bean;

//镜子
public class MirrorDevice extends GeneralDevice {

    public MirrorDevice() {
        setType("general_mirror");
    }
}
