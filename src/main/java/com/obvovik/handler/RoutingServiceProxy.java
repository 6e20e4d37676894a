/*
 * Stands in as a routed service's handler until a ProxyInvocationHandler is registered, so proxies
 * created early start working once one appears. Each call reads the current handler from a
 * volatile field and forwards to it.
 */
package com.obvovik.handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.logging.Logger;

class RoutingServiceProxy implements InvocationHandler {

    public static Logger logger = com.obvovik.log.LoggerFactory.getLogger("RoutingServiceProxy");

    private final Class serviceClass;
    private volatile ProxyInvocationHandler invocationHandler;

    public RoutingServiceProxy(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Null may always be set, and so may an equal handler. A different non-null handler is refused
     * while one is set. ServiceRegistry.register and unregister call this under the registry's
     * class lock.
     */
    public synchronized void setHandler(ProxyInvocationHandler invocationHandler) {
        if (invocationHandler != null && this.invocationHandler != null && !invocationHandler.equals(this.invocationHandler)) {
            throw new RuntimeException("repeat registration " + serviceClass.getName());
        }
        this.invocationHandler = invocationHandler;
    }


    /**
     * Returns null when no handler is set. Calls run without holding this proxy's lock, so they
     * do not wait for one another.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Reads the field once into a local so that a concurrent setHandler(null) cannot take
        // effect between the null check and the call.
        ProxyInvocationHandler handler = this.invocationHandler;
        if (handler == null) {
            logger.severe(serviceClass.getName() + "#" + method.getName() + " not found RoutingInvokeHandler");
        } else {
            return handler.invoke(proxy, method, args);
        }
        return null;
    }
}
