/*
 * Show device whose constructor replaces the inherited "general_show" type with
 * "general_show_vehicle".
 */
package com.baidu.duer.superapp.core.device.bean;

public class VehicleDevice extends ShowDevice {

    public VehicleDevice() {
        super();
        setType("general_show_vehicle");
    }
}
