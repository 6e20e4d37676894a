package com.baidu.duer.dcs.framework.smarthome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the appliances by id, in the order added; getAppliancesJson gives them as a JSON array.
 */
public class SmartHomeManagerImpl implements ISmartHomeManager {
    private final Map<String, String> appliances = new LinkedHashMap<>();

    @Override
    public synchronized void addAppliance(String applianceId, String applianceJson) {
        if (applianceId != null) {
            appliances.put(applianceId, applianceJson);
        }
    }

    @Override
    public synchronized void removeAppliance(String applianceId) {
        appliances.remove(applianceId);
    }

    @Override
    public synchronized String getAppliancesJson() {
        JSONArray array = new JSONArray();
        for (String json : appliances.values()) {
            try {
                array.put(new JSONObject(json));
            } catch (JSONException | NullPointerException e) {
                // an appliance that is not a JSON object is left out
            }
        }
        return array.toString();
    }
}
