package com.baidu.android.skeleton.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which class implements each service interface, by name, so a module can provide a service without the callers
 * depending on it (Skeleton.registerService / generateServiceInstance).
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private final Map<Class<?>, String> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /** Registering a service again replaces the earlier implementation. */
    public void register(Class<?> service, String implementationClassName) {
        if (service != null && implementationClassName != null) {
            services.put(service, implementationClassName);
        }
    }

    public String getServiceClassName(Class<?> service) {
        return service == null ? null : services.get(service);
    }
}
