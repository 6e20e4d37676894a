/*
 * Bridges Java and native code for the network tool. register keeps one NetToolBridge and indexes
 * the NetToolCallback methods by name. Native code calls fromNative with a method name and a
 * string, which is dispatched reflectively to that bridge. callNative passes a command name and
 * parameter string down to native code and returns its reply.
 */
package com.obvovik.tools;

import android.util.Log;

import androidx.annotation.Keep;

import com.obvovik.log.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class NetToolNative {
    private static final Logger logger = LoggerFactory.getLogger("NWT");
    // 绑定 Java 与 Native 的关系
    private static NetToolBridge callback;
    // 按方法名缓存回调方法
    private static final Map<String, Method> methodMap = new HashMap<>();

    /**
     * 绑定Java与Native的关系,用于从Native回调java
     *
     * @param nativeCallBack 绑定
     */
    public static void register(NetToolBridge nativeCallBack) {
        // Only the first registration is kept; later calls, even with a different bridge, change
        // nothing.
        if (callback == null) {
            callback = nativeCallBack;
            Method[] methods = NetToolCallback.class.getDeclaredMethods();
            for (Method method : methods) {
                methodMap.put(method.getName(), method);
            }
        }
    }

    private static native String toNative(String methodName, String params);

    /**
     * 回调Java
     *
     * @param method 回调方法名
     * @param data   回调参数
     */
    @Keep
    public static String fromNative(String method, String data) {
        // Throws when register has not run; otherwise the reply is an empty string whether or not
        // the named method was found.
        if (callback == null) {
            throw new RuntimeException("jni callback not registered");
        } else {
            Method declareMethod = methodMap.get(method);
            if (declareMethod != null) {
                try {
                    // Failures from the invoked method are logged and not rethrown to native code.
                    declareMethod.invoke(callback, data);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    logger.severe(Log.getStackTraceString(e));
                }
            } else {
                logger.severe("not declare method " + method);
            }
            return "";
        }
    }

    public static String callNative(String methodName, String params) {
        return toNative(methodName, params);
    }
}
