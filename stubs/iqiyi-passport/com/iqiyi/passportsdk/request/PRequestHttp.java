/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the passport server's HTTP service. No passport server is reachable here: every call
 * of the service fails with an IOException, so no one is ever signed in through it. */
package com.iqiyi.passportsdk.request;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import io.reactivex.Observable;

public enum PRequestHttp {
    INSTANCE;

    private PRequestHttpService service;

    public synchronized PRequestHttpService getRequestHttpService() {
        if (service == null) {
            service = (PRequestHttpService) Proxy.newProxyInstance(PRequestHttpService.class.getClassLoader(),
                    new Class<?>[]{PRequestHttpService.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.getName().equals("toString") ? "PRequestHttpService(offline)"
                                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                        : (Object) (proxy == (args == null ? null : args[0]));
                            }
                            return Observable.error(new IOException("passport server unavailable: " + method.getName()));
                        }
                    });
        }
        return service;
    }
}
