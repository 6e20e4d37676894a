/* Stand-in for the Baidu pyramid runtime's service registry (ServiceManager, imported from package service): services
 * are registered under their ServiceReference and looked up by it; an unregistered reference answers null, and the
 * callers then use their EMPTY fallbacks. */
package service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final Map<ServiceReference, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static void registerService(ServiceReference reference, Object service) {
        if (reference != null && service != null) {
            SERVICES.put(reference, service);
        }
    }

    public static Object getService(ServiceReference reference) {
        return reference == null ? null : SERVICES.get(reference);
    }
}
