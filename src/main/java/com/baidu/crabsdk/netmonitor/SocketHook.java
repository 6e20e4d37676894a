/*
 * Installs network monitoring by changing how java.net.Socket obtains its SocketImpl, and owns the
 * shared report queues and a cross-process failure counter. The approach depends on the Android
 * SDK level. On 23 and below a separate installer is used; on 24 to 26 the static socket factory
 * is wrapped or set; above 26 nothing is installed. The queues and the context stay null until
 * init runs with role 0, which Reflect.saveData and the fail-count methods depend on.
 */
package com.baidu.crabsdk.netmonitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import com.baidu.crabsdk.netmonitor.hook.CrabSocketImplFactory;
import com.baidu.crabsdk.netmonitor.hook.CrabSocketImplInstaller;
import com.baidu.crabsdk.util.DataQueue;
import com.baidu.crabsdk.util.Logger2;

public final class SocketHook {
    /**
     * Set after the SDK branch runs even if installFactoryWrapper returned false, so a failed wrap
     * is not retried by later init calls.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * First constructor arguments for the two DataQueue instances created in init.
     */
    public static int primaryCapacity = 1;
    public static int secondaryCapacity = 11;
    public static DataQueue primaryQueue = null;
    public static DataQueue secondaryQueue = null;
    public static SharedPreferences prefs = null;
    public static Context appContext = null;
    public static boolean queuesReady = false;

    public static void init(Context context, int role) {
        try {
            // Only role 0 creates the queues, registers the host and records the context, and only
            // on its first call; other roles go straight to installation.
            if (role == 0 && !queuesReady) {
                queuesReady = true;
                Reflect.allowedHosts.add("monitor.service.example");
                primaryQueue = new DataQueue(primaryCapacity, 2);
                secondaryQueue = new DataQueue(secondaryCapacity, 3);
                appContext = context;
            }

            // The queue setup runs before this check, so a later role 0 call can still create
            // queues that an earlier call with another role skipped.
            if (initialized.get()) {
                Logger2.warn("socket monitor has been init!");
                return;
            }

            int sdkVersion = Build.VERSION.SDK_INT;
            Logger2.info("Install NetWorkMonitor. SDK Version : " + sdkVersion);

            if (sdkVersion <= 23) {
                CrabSocketImplInstaller.install();
            } else if (sdkVersion <= 26) {
                installFactoryWrapper();
            }

            initialized.set(true);
        } catch (Exception e) {
            Logger2.error("init NetworkLibInit error!");
        }
    }

    /**
     * Reads Socket's static factory field. If it already holds a CrabSocketImplFactory, this
     * returns true with no change. A factory from elsewhere is wrapped and written back by
     * reflection, because Socket.setSocketImplFactory accepts only one factory. With no factory
     * set, the default SocketImpl class is probed and a wrapping factory is registered through the
     * public setter. Any failure returns false.
     */
    public static boolean installFactoryWrapper() {
        Class<? extends SocketImpl> implClass = null;
        SocketImplFactory existing;
        try {
            Field f = Reflect.findFieldByType(Socket.class, SocketImplFactory.class);
            existing = (SocketImplFactory) Reflect.getFieldValue(f, null);
        } catch (CrabSocketException e) {
            return false;
        }

        if (existing == null) {
            implClass = findSocketImplClass();
            if (implClass == null) {
                return false;
            }
        } else if (existing instanceof CrabSocketImplFactory) {
            return true;
        }

        try {
            if (existing != null) {
                // a factory is already set, so it is replaced through reflection
                installFactory(new CrabSocketImplFactory(existing));
            } else {
                if (implClass == null) {
                    return false;
                }
                Socket.setSocketImplFactory(new CrabSocketImplFactory(implClass));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a throwaway unconnected Socket and reads its SocketImpl field to learn the platform's
     * default implementation class. Returns null if the field cannot be found or holds null.
     */
    public static Class<? extends SocketImpl> findSocketImplClass() {
        SocketImpl impl;
        try {
            Field socketImplField = Reflect.findFieldByType(Socket.class, SocketImpl.class);
            impl = (SocketImpl) Reflect.getFieldValue(socketImplField, new Socket());
        } catch (CrabSocketException e) {
            return null;
        }
        return impl == null ? null : impl.getClass();
    }

    /**
     * Overwrites the static factory field directly, bypassing the one-time check in
     * Socket.setSocketImplFactory. Lookup and access exceptions propagate to the caller.
     */
    public static boolean installFactory(SocketImplFactory factory) throws CrabSocketException, IllegalAccessException {
        Field factoryField = Reflect.findFieldByType(Socket.class, SocketImplFactory.class);
        factoryField.setAccessible(true);
        factoryField.set(null, factory);
        return true;
    }

    /**
     * MODE_MULTI_PROCESS rereads values written by other processes. Any failure, including a
     * context not yet set by init, returns 0.
     */
    public static int getFailTimes() {
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("socket_prop", Context.MODE_MULTI_PROCESS);
            if (prefs != null) {
                int failTimes = prefs.getInt("socket_fail_times", 0);
                Logger2.info("getFailTimes success! failTimes = " + failTimes);
                return failTimes;
            } else {
                Logger2.error("procSocketPref is null!");
                return 0;
            }
        } catch (Exception e) {
            Logger2.error("getFailTimes error!");
            return 0;
        }
    }

    /**
     * Caches the preferences handle in the prefs field on first use, unlike getFailTimes, which
     * fetches it on each call; commit writes synchronously. Without a context the exception is
     * logged and the count is not stored.
     */
    public static void setFailTimes(int times) {
        try {
            if (prefs == null) {
                prefs = appContext.getSharedPreferences("socket_prop", Context.MODE_MULTI_PROCESS);
            }
            if (prefs != null) {
                prefs.edit().putInt("socket_fail_times", times).commit();
                Logger2.info("setFailTImes success! failTimes = " + times);
            }
        } catch (Exception e) {
            Logger2.error("setFailTimes error!");
        }
    }
}
