package com.baidu.duer.dcs.framework.smarthome;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * The smart-home appliances the app reports as controllable by voice.
 */
@KeepClassAll
public interface ISmartHomeManager {
    void addAppliance(String applianceId, String applianceJson);

    void removeAppliance(String applianceId);

    String getAppliancesJson();
}
