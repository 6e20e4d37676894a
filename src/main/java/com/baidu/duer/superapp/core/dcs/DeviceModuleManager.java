/*
 * Keeps one device module per concrete class in a concurrent map. Callers register modules with
 * putDeviceModule and look them up or remove them by class. release calls release on every
 * registered module and then empties the map.
 */
package com.baidu.duer.superapp.core.dcs;

import com.baidu.duer.dcs.api.BaseDeviceModule;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能:
 * <p>
 * 用来管理所有的DeviceModule
 */

public class DeviceModuleManager {

    /**
     * 保存deviceModule的集合
     */
    private Map<Class<? extends BaseDeviceModule>, BaseDeviceModule> mDeviceModuleMap
            = new ConcurrentHashMap<>();

    public DeviceModuleManager() {
    }

    public <T extends BaseDeviceModule> T getDeviceModule(Class<T> deviceModuleType) {
        return (T) mDeviceModuleMap.get(deviceModuleType);
    }

    public void removeDeviceModule(Class<? extends BaseDeviceModule> deviceModuleType) {
        this.mDeviceModuleMap.remove(deviceModuleType);
    }

    public void putDeviceModule(BaseDeviceModule deviceModule) {
        // The key is the runtime class, not a declared supertype, so the module can be found only
        // through its exact Class, and a second instance of that class replaces the first.
        mDeviceModuleMap.put(deviceModule.getClass(), deviceModule);
    }

    /**
     * 释放DeviceModuleManager，同时，释放所有DeviceModule
     */
    public void release() {
        Iterator it = mDeviceModuleMap.keySet().iterator();
        while (it.hasNext()) {
            BaseDeviceModule baseDeviceModule = mDeviceModuleMap.get(it.next());
            baseDeviceModule.release();
        }
        this.mDeviceModuleMap.clear();
    }
}
