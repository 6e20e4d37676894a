/*
 * Device bean whose no-argument constructor tags its type "general_tv".
 */
package com.baidu.duer.superapp.core.device.bean;

public class TVDevice extends GeneralDevice {

    public TVDevice() {
        super();
        setType("general_tv");
    }

}
