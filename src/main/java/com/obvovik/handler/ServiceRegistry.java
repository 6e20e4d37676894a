/*
 * Keeps one InvocationHandler per service interface in a static map, guarded by the class lock,
 * and builds java.lang.reflect.Proxy instances over it. If register runs first, the map stores the
 * ProxyInvocationHandler directly. If createRoutingProxy runs first, the map stores a
 * RoutingServiceProxy, and registration only fills it in. In that case unregister just empties the
 * placeholder and keeps the entry, so existing proxies stay usable.
 */
package com.obvovik.handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {

    // 同步
    private static Map<Class, InvocationHandler> handlers = new HashMap<>(128);

    /**
     * Throws if a ProxyInvocationHandler is already stored directly for this class. Otherwise it
     * stores the new handler or hands it to the stored placeholder.
     */
    public static synchronized void register(Class serviceClass, ProxyInvocationHandler invocationHandler) {
        @SuppressWarnings("rawtypes")
        InvocationHandler lastInvocationHandler = handlers.get(serviceClass);
        if (lastInvocationHandler instanceof ProxyInvocationHandler) {
            throw new RuntimeException("repeat registration " + serviceClass.getName());
        } else {
            if (lastInvocationHandler == null) {
                handlers.put(serviceClass, invocationHandler);
                return;
            }
            // Any stored entry that is not a ProxyInvocationHandler is treated as a
            // RoutingServiceProxy here.
            RoutingServiceProxy userHandler = (RoutingServiceProxy) lastInvocationHandler;
            userHandler.setHandler(invocationHandler);
        }
    }

    /**
     * If a handler was already registered for this class, the new proxy wraps it directly instead
     * of a placeholder.
     */
    public static synchronized <T> T createRoutingProxy(Class<? extends RoutedService> serviceClass) {
        InvocationHandler lastInvocationHandler = handlers.get(serviceClass);
        if (lastInvocationHandler == null) {
            lastInvocationHandler = new RoutingServiceProxy(serviceClass);
            handlers.put(serviceClass, lastInvocationHandler);
        }

        return (T) Proxy.newProxyInstance(
                serviceClass.getClassLoader(),
                new Class[]{serviceClass},
                lastInvocationHandler);
    }

    /**
     * For a directly stored handler, the entry is removed; a later createRoutingProxy would then
     * install a placeholder.
     */
    public static synchronized void unregister(Class serviceClass) {
        InvocationHandler lastInvocationHandler = handlers.get(serviceClass);
        if (lastInvocationHandler instanceof RoutingServiceProxy) {
            RoutingServiceProxy userHandler = (RoutingServiceProxy) lastInvocationHandler;
            userHandler.setHandler(null);
        } else {
            handlers.remove(serviceClass);
        }
    }

    /**
     * Reuses whatever handler is stored for the class, creating a local-mode one only when none
     * exists.
     */
    public static synchronized <T> T createLocalProxy(Class<? extends LocalService> serviceClass) {
        InvocationHandler invocationHandler = handlers.get(serviceClass);
        if (invocationHandler == null) {
            invocationHandler = new ProxyInvocationHandler(serviceClass);
            handlers.put(serviceClass, invocationHandler);
        }

        return (T) Proxy.newProxyInstance(
                serviceClass.getClassLoader(),
                new Class[]{serviceClass},
                invocationHandler);
    }
}
