/*
 * Static helpers for an Android app: tap and click throttling, device, network, Wi-Fi and call
 * state queries, toast display, process and user-agent lookups, and fetching the advertising ID
 * over a raw binder. Several results are cached in public static fields shared by all callers:
 * debuggable is filled by checkDebuggable and read by isDebuggable, processName by getProcessName,
 * connectivityManager by isNetworkConnected, and toast by showToast, which cancels the previous
 * toast before making a new one. The advertising ID path runs syncGetAndroidAdId, then
 * requestAdvertisingId and getAdvertisingId, which binds a service, waits on AdServiceConnection
 * for the binder, reads the ID through AdIdServiceProxy and finally stores it in default
 * preferences through PrefsUtils.
 */
package app.util5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import log.Logger2;
import mp.ToastCompat;

/**
 * 系统工具类
 */

public class SystemUtils {

    /**
     * Log tag that openWifiSettings and is24GhzWifi pass to Logger2.tag.
     */
    public static String TAG = "SystemUtils";

    // The Toast to be shown.
    public static Toast toast;

    /**
     * Tri-state flag: null until checkDebuggable runs, then the app's FLAG_DEBUGGABLE bit;
     * isDebuggable treats null as false.
     */
    public static Boolean debuggable;

    /**
     * Filled by the first isNetworkConnected call and reused by every later call.
     */
    public static ConnectivityManager connectivityManager;

    /**
     * Cached by getProcessName once a process with this pid is found; null or empty means it has
     * not been found yet.
     */
    public static String processName;

    /**
     * Interface descriptor written as the token at the head of every AdIdServiceProxy transaction.
     */
    private static final String AD_IDENTIFIER_INTERFACE =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /**
     * Number of taps in one run that makes isRepeatedTapThreshold return true; CLICK_INTERVAL_MS
     * is the largest gap allowed between taps of the same run.
     */
    public final static int CLICK_LIMIT = 5;
    public final static int CLICK_INTERVAL_MS = 5 * 1000;
    /**
     * tapCount and lastTapTime hold the current tap run; both go back to 0 once the threshold is
     * reached.
     */
    public static int tapCount = 0;
    public static long lastTapTime = 0;
    /**
     * Wall-clock time of the last click that isFastClick accepted; starts at 0.
     */
    public static long lastClickTime;

    /**
     * Uses the uptime clock, so deep sleep does not count toward the gap. Example: taps at 0, 1,
     * 2, 3 and 4 s raise the count from 1 to 5 and the fifth returns true; a tap at 10 s after one
     * at 4 s starts a new run at count 1. Unlike isFastClick it is not synchronized.
     */
    public static boolean isRepeatedTapThreshold() {
        long thisTime = SystemClock.uptimeMillis();
        long lastTime = lastTapTime;
        // A gap over 5 s ends the run. This tap becomes the first of a new run, and lastTapTime is
        // set to this tap, so the next tap is checked against it.
        if (thisTime - lastTime > CLICK_INTERVAL_MS && lastTime != 0) {
            // reset since last click is out of the validate interval
            tapCount = 1;
            lastTapTime = thisTime;
            return false;
        }
        // After a reset lastTapTime is 0, so the first tap of a run skips the gap check and lands
        // here.
        lastTapTime = thisTime;
        ++tapCount;
        // Equality is enough because reaching the limit resets tapCount to 0, so the count never
        // passes 5.
        if (tapCount == CLICK_LIMIT) {
            tapCount = 0;
            lastTapTime = 0;
            return true;
        }
        return false;
    }

    /**
     * 防二次点击   按钮频繁点击
     *
     * @return
     */
    public static synchronized boolean isFastClick() {
        // Returns true when less than 800 ms have passed since the last accepted click; a rejected
        // click does not move lastClickTime, so a burst of quick taps is measured from its first
        // tap. A zero or negative interval (same millisecond, or the clock moved back) counts as
        // not fast and resets the mark.
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (interval > 0 && interval < 800) {
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }

    public static boolean isKeyguardLocked2(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Queried fresh on every call; nothing is cached.
        final boolean locked = keyguardManager.isKeyguardLocked();
        return locked;
    }

    /**
     * 判断是否正在通话或来电响铃
     *
     * @param mContext
     * @return
     */
    public static boolean isInCall(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Both an answered or dialing call (off-hook) and an incoming ringing call count as in
        // call; idle is the only state that returns false.
        if (TelephonyManager.CALL_STATE_OFFHOOK == tm.getCallState()
                || TelephonyManager.CALL_STATE_RINGING == tm.getCallState()) {
            return true;
        }
        return false;
    }

    /**
     * 判断apk是否更新过
     *
     * @param context
     * @return
     */
    public static boolean hasBeenUpdated(Context context) {
        long lastUpdateTime = 0;
        long firstInstallTime = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal times mean the app was never updated; if the package lookup threw, both values
        // stay 0 and the result is false.
        if (lastUpdateTime > firstInstallTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 网络是否是WiFi
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the default active network counts: Wi-Fi returns true only when it is the active
        // network, and no active network returns false.
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void openWifiSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            // NEW_TASK lets the settings screen start from a non-Activity context such as the
            // application context.
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
        } catch (Exception e) {
            // A failure, such as no activity handling the settings action, is only logged and the
            // method returns normally.
            Logger2.tag(TAG).error("openSystemWiFiSetting exception");
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // True when some activity can handle the intent, so callers can test before calling
        // startActivity.
        return (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null);
    }

    /**
     * 是否Debug模式
     */
    /** Whether voice input is switched off; nothing in this build switches it off. */
    public static boolean isAsrDisabled() {
        return false;
    }

    /** isDebuggable under the name some callers use. */
    public static boolean isDebug() {
        return isDebuggable();
    }

    public static boolean isDebuggable() {
        // Reads the value set by checkDebuggable; returns false if checkDebuggable has not run
        // yet.
        return debuggable != null && debuggable.booleanValue();
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * 手机品牌
     */

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 手机机型
     */
    public static String getModel() {
        return Build.MODEL;
    }


    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context ctx) {
        // Chooses the source by API level: Android 10 and later use the Android ID, below 6.0 the
        // telephony device ID, and 6.0 to 9 the IMEI (8.0 and later) or device ID only when
        // READ_PHONE_STATE is granted, otherwise empty. Any exception or null result becomes an
        // empty string, so callers never get null.
        String myDevice = "";
        try {
            //android 10以上无法获取设备IMEI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                myDevice = getAndroidId(ctx);
            } else {
                //Android Api 小于 23 ，不需要判断 Manifest.permission.READ_PHONE_STATE
                TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    myDevice = telManager.getDeviceId();
                } else {
                    //6.0 需要判断动态权限
                    if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            myDevice = telManager.getImei();
                        } else {
                            myDevice = telManager.getDeviceId();
                        }
                    }
                }
            }
        } catch (Exception e) {
            myDevice = "";
        }

        return (myDevice == null) ? "" : myDevice;

    }


    public static String getAndroidId(Context ctx) {
        String myID = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null maps to an empty string so callers never get null.
        myID = myID == null ? "" : myID;
        return myID;
    }


    /**
     * 获取Android Ad ID
     */
    public static void syncGetAndroidAdId(final Context context) {
        Logger2.debug("syncGetAndroidAdId" );
        //如果已经有androidAdId 则不需要继续了
        String androidAdId = loadAndroidAdId(context);
        if (!TextUtils.isEmpty(androidAdId)) {
            Logger2.debug("syncGetAndroidAdId  androidAdId has exit");
            return;
        }

        // The lookup runs off the calling thread because getAdvertisingId blocks until the service
        // hands over its binder; this method returns before the ID is known.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any failure, such as the Play Store being absent, is dropped silently and
                // nothing is saved.
                try {
                    //获取到AdId
                    String adId = requestAdvertisingId(context);

                    Logger2.debug("syncGetAndroidAdId::adId = " +adId);
                    // 保存adId
                    if (!TextUtils.isEmpty(adId)) {
                        saveAdId(context, adId);
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    public static void checkDebuggable(Context context) {
        // Check and initialize debuggable system-wide flag
        if (context == null) {
            return;
        }
        // Computed only once; later calls keep the first value. It is set to false first so a null
        // ApplicationInfo still leaves a definite false.
        if (debuggable == null) {
            debuggable = Boolean.valueOf(false);
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                debuggable = Boolean
                        .valueOf((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        }
    }


    public static Resources getResources(Resources res) {
        // 禁止XML设置字体大小
        Resources resources = res;
        // Forces fontScale back to 1.0 on the given Resources object in place, so sp-sized text
        // ignores the user's font size setting; the same object that was passed in is returned.
        if (resources != null && resources.getConfiguration() != null
                && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                configuration.fontScale = 1.0f; // 0.85 small size, 1.0 normal size, 1.15 big size,
                // 1.3 extra big size
                resources.updateConfiguration(configuration,
                        resources.getDisplayMetrics());
            }
        }
        return res;
    }

    public static boolean isNetworkConnected(Context context) {
        // The manager comes from whichever context first calls; contexts passed later are not used
        // for it.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            try {
                NetworkInfo netWorkInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (netWorkInfo != null) {
                    // Exceptions from the query are logged and reported as not connected.
                    return netWorkInfo.isConnected();
                }
            } catch (Exception e) {
                Logger2.error(e, "get exception here");
            }
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, in which case nothing
        // is hidden.
        View v = activity.getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 返回系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildIncremental() {
        String incremental = "";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method getMethod = c.getDeclaredMethod("getString", String.class);
            getMethod.setAccessible(true);
            incremental = (String) getMethod.invoke(c.newInstance(), "ro.build.version.incremental");
        } catch (Exception e) {
            // Any reflection failure yields an empty string rather than an exception.
            return "";
        }
        return incremental;
    }

    /**
     * 当前连接的WiFi是否为2.4G频段
     */
    public static boolean is24GhzWifi(Context context) {
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiService.getConnectionInfo();
        int frequency = wifiInfo.getFrequency();
        Logger2.tag(TAG).info("is24GWifi:: frequency = " + frequency);
        // The open range 2400 to 2500 MHz covers the 2.4 GHz channels; a 5 GHz frequency such as
        // 5180 gives false.
        if (frequency > 2400 && frequency < 2500) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前正在运行的实例的进程名
     */
    public static String getProcessName(Context context) {
        String pname = processName;
        // Returns the cached name when set; otherwise scans running processes for this pid and
        // caches the match. If nothing matches, the previous empty or null value is returned and
        // nothing is cached.
        if (TextUtils.isEmpty(processName)) {
            int pid = getPid();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessesList = am
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessesList) {
                if (appProcess.pid == pid) {
                    pname = appProcess.processName;
                    processName = pname;
                    break;
                }
            }
        }
        return pname;
    }

    /**
     * Get the user agent from webSettings or from system properties
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android 9.0后支持多进程下使用WebView，需要为每个进程设置独立的数据目录
                String processName = SystemUtils.getProcessName(context);
                // Only processes whose name differs from the package name get a suffix, the
                // process name itself, so each extra WebView process keeps its own data directory.
                if (!TextUtils.equals(context.getPackageName(), processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Any failure, including one from setting the suffix, falls back to a fixed
            // WebKit-style string.
            userAgent = SystemUtils.buildFallbackUserAgent();
        }
        return userAgent;
    }

    public static String buildFallbackUserAgent() {
        // Only the OS release varies; every other part of the string is fixed text.
        return "Mozilla/5.0 (Linux; U; " + "Android" + getOsVersion() + "; zh-cn; " + "Unknown Build/Unknown)"
                + " AppleWebKit/534.30 " + "(KHTML, like Gecko)" + " Version/4.0 Mobile " + "Safari/534.30";
    }

    public static void showToastSafely(Toast toast) {
        // On API 25 only, exceptions thrown by show are caught and dropped; on every other level
        // they reach the caller.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                toast.show();
            } catch (Exception e) {
            }
        } else {
            toast.show();
        }
    }

    @Nullable
    public static String getWifiSsid(Context context) {
        // Starts from the connection's own SSID and replaces it with the saved configuration's
        // SSID when one shares the same networkId; returns null when the saved list is
        // unavailable.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info.getSSID();
        int networkId = info.getNetworkId();

        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();

        if (configurations == null) {
            return null;
        }

        for (WifiConfiguration configuration : configurations) {
            if (configuration.networkId == networkId) {
                ssid = configuration.SSID;
                break;
            }
        }
        // Quote characters are removed, so a name stored in quotes comes back bare.
        return ssid.replace("\"", "");
    }

    public static boolean isPostNotificationAllowed(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        try {
            // Reads the hidden OP_POST_NOTIFICATION constant and checkOpNoThrow by reflection and
            // checks them for this app's uid and package; only MODE_ALLOWED gives true, and any
            // reflection failure gives false.
            Class appOpsClazz = appOps.getClass();
            Class[] typesNum = {int.class, int.class, String.class};
            Method checkOp = appOpsClazz.getMethod("checkOpNoThrow", typesNum);
            Field opPostNotificationField = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
            int opPostNotification = (Integer) opPostNotificationField.get(null);
            int intStatus = ((Integer) checkOp.invoke(appOps, Integer.valueOf(opPostNotification),
                    Integer.valueOf(android.os.Process.myUid()), context.getPackageName()));
            return (intStatus == AppOpsManager.MODE_ALLOWED);
        } catch (Exception ex) {
            return (false);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread; otherwise it posts to the main looper, so
        // the call returns before the runnable has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    @Deprecated
    public static void showToastWithoutPermission(Toast toast) {
        try {
            Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            final Object iNotificationManager = getServiceMethod.invoke(null);

            final Class<?> iNotificationManagerClass = Class.forName("android.app.INotificationManager");
            Object iNotificationManagerProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(), new Class[]{iNotificationManagerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                                args[0] = "android";
                            }
                            return method.invoke(iNotificationManager, args);
                        }
                    });
            Field sServiceField = Toast.class.getDeclaredField("sService");
            sServiceField.setAccessible(true);
            sServiceField.set(null, iNotificationManagerProxy);

            toast.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Show a toast at middle
     *
     * @param context
     * @param resId
     */
    public static void showToast(Context context, Object resId, int duration) {
        try {
            if (context == null) {
                return;
            }

            // Finishing or destroyed activities get no toast; in all other cases the toast is
            // built on the application context, not the passed context.
            if ((context instanceof Activity) &&
                    (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }

            // resId may be a String or an Integer string resource; any other type shows an empty
            // message.
            String msg = "";
            if (resId instanceof String) {
                msg = (String) resId;
            } else if (resId instanceof Integer) {
                msg = context.getApplicationContext().getResources().getString((Integer) resId);
            }
            // cancel if it was previously set.
            if (toast != null) {
                toast.cancel();
            }
            // On API 25 ToastCompat builds the toast instead of Toast.makeText; in both cases the
            // text is set afterwards with setText.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                toast = ToastCompat.makeText(context.getApplicationContext(), null, duration);
            } else {
                toast = Toast.makeText(context.getApplicationContext(), "", duration);
            }
            // Set the gravity.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(msg);
            // When the toast has no view, only the window gravity set above applies and the text
            // view is not centered.
            View toastView = toast.getView();
            TextView messageTextView = toastView == null ? null : (TextView) toastView.findViewById(android.R.id.message);
            if (messageTextView != null) {
                messageTextView.setGravity(Gravity.CENTER);
            }
            toast.show();
        } catch (Throwable e) {
            Logger2.error(e, "get exception here");
        }
    }

    /**
     * Show a short time toast at middle
     *
     * @param context
     * @param resId
     */
    public static void showShortToast(Context context, Object resId) {
        // Same null and activity-state checks as showToast, with the short duration.
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * showToast immediately if there is no toast in display right now.
     *
     * @param context
     * @param resId
     * @param duration
     */
    public static void showToastIfIdle(Context context, Object resId, int duration) {
        // show it only if there is no toast in display
        if (toast != null && toast.getView() != null && toast.getView().isShown()) {
            // Toast in display
            return;
        }
        // Checks the static toast that showToast keeps; when it has no view or its view is not
        // shown, showToast cancels it and shows a new one.
        showToast(context, resId, duration);
    }


    /**
     * 关闭流
     *
     * @param closeables
     */
    public static void closeAll(Closeable... closeables) {
        // Each closeable is closed on its own: null entries are skipped and an IOException is
        // logged, so the remaining ones still close.
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                Logger2.error(e, "get exception here");
            }
        }
    }


    /**
     * Case-sensitive test that first equals second or ends with a dot followed by second. Example:
     * "a.example.com" against "example.com" has lengths 13 and 11, ends with it, and index 13 - 11
     * - 1 = 1 is '.', so true; "badexample.com" has 'd' at index 2, so false.
     */
    public static boolean isSameOrSubdomain(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }
        if (first.length() < second.length()) {
            return false;
        }
        if (first.length() == second.length()) {
            return first.equals(second);
        }
        return first.endsWith(second) && first.charAt(first.length() - second.length() - 1) == '.';
    }

    /**
     * @return true if the user has "post notification" allowed.
     */

    public static boolean areNotificationsEnabled(Context context) {
        // On API 26 and later the overall importance is checked, where IMPORTANCE_NONE means
        // blocked; earlier levels use the enabled flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context).getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
        }
        // check if user associates "post notifications" to be "allowed".
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }



    /**
     * Hand-written binder client for the advertising ID service; each call writes
     * AD_IDENTIFIER_INTERFACE as the token, uses transaction code 1 or 2, and blocks until the
     * reply arrives.
     */
    public final static class AdIdServiceProxy implements IInterface {
        public IBinder binder;


        public AdIdServiceProxy(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }


        /**
         * Get advertising id string
         */
        public String getAdvertisingIdString() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id = null;
            try {
                data.writeInterfaceToken(AD_IDENTIFIER_INTERFACE);
                binder.transact(0x00000001, data, reply, 0);
                // readException rethrows any exception the service reported before the string is
                // read; the finally block recycles both parcels either way.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /**
         * Is support ad or not
         */
        public boolean setAdTrackingLimited(boolean isLimit) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean isTrackingLimit = false;
            try {
                data.writeInterfaceToken(AD_IDENTIFIER_INTERFACE);
                // The boolean goes over as the int 1 or 0, and any non-zero reply int is read back
                // as true.
                data.writeInt(isLimit ? 1 : 0);
                binder.transact(0x00000002, data, reply, 0);
                reply.readException();
                isTrackingLimit = (0 != reply.readInt());
            } finally {
                reply.recycle();
                data.recycle();
            }
            return isTrackingLimit;
        }
    }

    /**
     * Passes the binder from the connection callback to the waiting caller through a queue that
     * holds at most one binder.
     */
    public final static class AdServiceConnection implements ServiceConnection {

        public boolean bound = false;
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        /**
         * Single use: a second call throws IllegalStateException. take blocks with no timeout
         * until onServiceConnected delivers the binder, so calling this on the main thread, where
         * that callback runs, would wait forever.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }

            bound = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // put blocks if a binder is already queued; an interrupt drops the binder and the
                // waiting caller keeps waiting.
                binderQueue.put(binder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static String getAdvertisingId(Context cxt) throws Exception {
        String adIdentifierService = "com.google.android.gms.ads.identifier.service.START";
        String vendingServicePackage = "com.android.vending";
        // throws if the Play Store is not installed
        cxt.getPackageManager().getPackageInfo(vendingServicePackage, 0);

        AdServiceConnection serviceConnection = new AdServiceConnection();
        Intent intent = new Intent(adIdentifierService);
        intent.setPackage("com.google.android.gms");
        // When binding fails the result is an empty string; otherwise the service is unbound in
        // finally whether the read succeeds or throws.
        if (cxt.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                final SystemUtils.AdIdServiceProxy adIdService =
                        new SystemUtils.AdIdServiceProxy(serviceConnection.takeBinder());
                return adIdService.getAdvertisingIdString();
            } finally {
                cxt.unbindService(serviceConnection);
            }
        }
        return "";
    }

    public static String requestAdvertisingId(Context context) throws Exception {
        return getAdvertisingId(context);
    }

    public static void saveAdId(Context context, String adId) {
        saveAndroidAdId(context, adId);
    }

    public static String loadAndroidAdId(Context context) {
        // Stored under the default preferences key android_ad_id; an empty string means no ID has
        // been saved yet.
        return PrefsUtils.getDefaultPref(context, "android_ad_id", "");
    }

    public static void saveAndroidAdId(Context context, String adId) {
        PrefsUtils.putDefaultPref(context, "android_ad_id", adId);
    }

    /**
     * 安全的开启服务
     *
     * @param context
     * @param intent
     */
    public static void startServiceSafely(Context context, Intent intent) {
        // Any Throwable from startService is swallowed, so the caller cannot tell whether the
        // service started.
        try {
            context.startService(intent);
        } catch (Throwable t) {
        }
    }
}
