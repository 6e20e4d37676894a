package com.obvovik.handler;

/**
 * Gives a proxy of a routed service; calls on it reach the handler that registered the service.
 */
public final class RtcProxys {
    private RtcProxys() {
    }

    public static Object create(Class<? extends RoutedService> serviceClass) {
        return ServiceRegistry.createRoutingProxy(serviceClass);
    }
}
