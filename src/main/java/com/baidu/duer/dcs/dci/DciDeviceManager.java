package com.baidu.duer.dcs.dci;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The other devices taking part in the wake-up election, by device id, each with its last
 * message packet.
 */
public class DciDeviceManager {
    private final Map<String, DatagramPacketWrap> devices = new ConcurrentHashMap<>();

    public void addDevice(String deviceId, DatagramPacketWrap wrap) {
        if (deviceId != null && wrap != null) {
            devices.put(deviceId, wrap);
        }
    }

    public void removeDevice(String deviceId) {
        if (deviceId != null) {
            devices.remove(deviceId);
        }
    }

    public int deviceSize() {
        return devices.size();
    }

    public Map<String, DatagramPacketWrap> cloneDevice() {
        return new HashMap<>(devices);
    }

    /** The election's devices for statistics: how many and their ids. */
    public JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("device_num", devices.size());
            info.put("devices", devices.keySet().toString());
        } catch (JSONException e) {
            // values are plain numbers and strings
        }
        return info;
    }
}
