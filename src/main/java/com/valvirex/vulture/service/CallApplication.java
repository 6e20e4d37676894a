/*
 * Boots the call app as a process-wide singleton. onCreate stores the application context,
 * registers activity lifecycle callbacks and hands the rest of setup to ExecutorsHelper: logging,
 * preferences, resources, the call service binding, a main-looper timing printer, image loaders,
 * HTTP headers and CPU facts. The lifecycle callbacks keep activityList of weak references, which
 * finishAllActivities walks, and trigger a websocket reconnect through ServiceGetter. getContext
 * and getSerialNumber depend on onCreate having set context first. Version values are fixed, and
 * the revision is derived from the version name once and then cached.
 */
package com.valvirex.vulture.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.http.request.HttpRequest;
import android.log.L;
import android.log.LogSettings;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Printer;
import android.utils.Signature;

import api.IServiceAIDL;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.MyPreference;
import com.valvirex.android.preferences.SharedPreferencesUtil;
import com.valvirex.android.rest.model.LoginInfoUtil;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.SdkLogImpl;
import com.valvirex.shared.CodecType;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.DragoonAppInterface;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.db.helper.DBManager;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.CPUUtils;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.DeviceInfoUtils;
import com.valvirex.vulture.utils.ExecutorsHelper;
import com.valvirex.vulture.utils.HttpHeaderUtil;
import app.util5.ResourceUtils;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.NemoAvatarLoader;
import com.baidu.duer.share.ShareModule;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.baidu.duer.superapp.xiaoyu.ShowManager;
import com.obvovik.GlobalUtils;
import com.obvovik.NemoSdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

@SuppressWarnings("all")
public class CallApplication implements DragoonAppInterface {
    /**
     * The only instance, since the constructor is private; callers reach every member through it.
     */
    public static final CallApplication INSTANCE = new CallApplication();
    private static Logger LOGGER = LoggerFactoryXY.getLogger("CallApplication");

    /**
     * Stays null until onCreate runs, so getContext and getSerialNumber must not be called before
     * that.
     */
    private Context context;
    private String serialNumber;
    /**
     * Weak references let destroyed activities be collected, and the copy-on-write list lets
     * onActivityDestroyed remove entries while iterating over a snapshot.
     */
    private List<WeakReference<Activity>> activityList = new CopyOnWriteArrayList();

    private CallApplication() {
    }

    private static String revision;

    /**
     * Computed once and cached in the static field, with no locking.
     */
    public static String getRevision() {
        if (revision == null) {
            try {
                // Takes the text after the first hyphen; "3.8.0" has no hyphen, so split returns
                // one element, index 1 throws and revision becomes "NaN".
                revision = getVersionName().split("\\-")[1];
            } catch (Exception e2) {
                revision = "NaN";
            }
        }
        return revision;
    }

    public Context getContext() {
        if (context == null) {
            throw new RuntimeException("ApplicationContext is null");
        }
        return context;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and returns it trimmed, or null if opening or
     * reading throws; the reader is closed in finally either way.
     */
    private static String getProcessName(int pid) {
        BufferedReader localBufferedReader = null;
        try {
            localBufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = localBufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Synchronized, so concurrent first calls resolve and cache the value only once.
     */
    public synchronized String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            Object obj = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (obj instanceof TelephonyManager) {
                TelephonyManager tm = (TelephonyManager) obj;
                // Without READ_PHONE_STATE the device id is not read, so the value falls through
                // to Build.SERIAL.
                if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    serialNumber = tm.getDeviceId();
                }
            }
            // Also covers a granted permission whose device id comes back null or empty.
            if (TextUtils.isEmpty(serialNumber)) {
                serialNumber = Build.SERIAL;
            }
        }
        return serialNumber;
    }

    /**
     * Releases the database manager and closes the image loader; the context argument is not used.
     */
    public void onTerminate(Context context) {
        DBManager.release();
        ImageLoader.INSTANCE.close();
    }


    /**
     * The field and the application id are set before anything else so that code reached from init
     * can use them.
     */
    public void onCreate(Context context, String applicationId) {
        this.context = context;
        IntentActions.setApplicationId(applicationId);
        int pid = android.os.Process.myPid();
        String processName = CommonUtils.getProcessName(context, pid);
        // Registered here on the calling thread, not inside init, and the context must be an
        // Application or the cast throws.
        initActivityLifecycleCallBack(context);
        // pid and processName are captured now and passed into the lambda that runs init.
        ExecutorsHelper.runAsCache(() -> init(context, pid, processName));

        ShowManager.getInstance().init(context);
        if (ShowDeviceFilter.isSpeakerType()){
            ShareModule.init();
        }

    }

    private void init(Context context, int pid, String processName) {
        NemoSdk.init();
        // Logging is configured and the SDK log implementation installed before the first LOGGER
        // call below.
        LogSettings.init(".xiaoyu.call.release", "xiaoyu.call.android.log", "vulture_logcat.log", "vulture.zip");

        SdkLogImpl.INSTANCE.initSdkLog(getVersionName());
        L.setLogImpl(SdkLogImpl.INSTANCE);

        LOGGER.info("App Restart " + processName + ", applicationId:" + IntentActions.getApplicationId());

        //init SharedPreferencesUtil
        SharedPreferencesUtil.INSTANCE.init(context);

        LocalConfigPreference.INSTANCE.init(context);

        ContextUtil.setContext(context);
        ResourceUtils.init(context);
        // Binds to and starts the call service before the remaining loaders are set up.
        bindService(context);
        // Log main-looper messages that take longer than 100 ms
        Looper.getMainLooper().setMessageLogging(new Printer() {
            boolean mStart = true;
            long startTime = 0;

            @Override
            public void println(String x) {
                // Android's Looper prints once before and once after dispatching each message, so
                // calls alternate between recording a start time and measuring elapsed time. For
                // example, a start at 1000 ms and an end at 1150 ms give 150, which exceeds 100
                // and is logged with the closing line.
                if (mStart) {
                    startTime = System.currentTimeMillis();
                    mStart = false;
                } else {
                    long currTime = System.currentTimeMillis();
                    long time = currTime - startTime;
                    if (time > 100) {
                        LOGGER.severe("TRACE: Handler Spend too must time " + time + ": log = " + x);
                    }
                    mStart = true;
                }
            }
        });
        ImageLoader.INSTANCE.init(context);
        NemoAvatarLoader.INSTANCE.init(context);
        Signature.init(context.getPackageResourcePath());
        AlertUtil.setDensity(context.getResources().getDisplayMetrics().density);
        AlertUtil.init(context);
        LoginInfoUtil.init(context);
        DeviceInfoUtils.init(context);
        initHttpRequest();

        initBaiduStat();
        initOther(context);
    }
    private void initOther(Context context) {
        //获取CPU最大频率
        int maxCpuFreq  = CPUUtils.getMaxCpuFreq() / 100000;
        int cpuCoreCount = Runtime.getRuntime().availableProcessors();
        String cpuName = CPUUtils.getCpuName();
        MyPreference preference = new MyPreference(context);
        preference.setCpuFreq(maxCpuFreq);
        preference.setCpuCoreCount(cpuCoreCount);
        preference.setCpuName(cpuName);
    }

    private void initActivityLifecycleCallBack(Context context) {
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each created activity is added as a new weak reference; duplicates are not
                // checked.
                activityList.add(new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
                int count = GlobalUtils.activityStart(activity);

                // The websocket reconnect is attempted only when GlobalUtils.activityStart returns
                // 1; any exception, including a failing service call, is printed and ignored.
                if (count == 1) {
                    try {
                        IServiceAIDL callService = ServiceGetter.get();
                        if (callService != null) {
                            callService.reConnectWebSocket();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume and pause are both reported to GlobalDialog, with true for resume and
                // false for pause.
                GlobalDialog.INSTANCE.activityChange(activity, true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                GlobalDialog.INSTANCE.activityChange(activity, false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                GlobalUtils.activityStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes every entry whose referent equals the destroyed activity. Entries whose
                // referent is already gone are skipped and stay in the list.
                for (WeakReference<Activity> weakReference : activityList) {
                    Activity mActivity = weakReference.get();
                    if (mActivity != null) {
                        if (mActivity.equals(activity)) {
                            activityList.remove(weakReference);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<WeakReference<Activity>> getActivityList() {
        return activityList;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.SOFT;
    }

    @Override
    public CodecType getCodecType() {
        return CodecType.SVC;
    }

    private void initHttpRequest() {
        // getVersionCode() + "" turns the int into its decimal string; the revision comes from
        // getRevision, currently "NaN".
        HttpRequest.setVersionInfo(getVersionCode() + "", getRevision());
        HttpRequest.setHeader("n-app-info", HttpHeaderUtil.getAppInfo());
        HttpRequest.setHeader("User-Agent", HttpHeaderUtil.getUserAgent());
    }

    private void bindService(Context context) {
        LOGGER.info("bindService");
        // The package is set so the intent resolves only within this app, and the extra marks the
        // start as a service start.
        Intent intent = new Intent(IntentActions.Service.getCallService());
        intent.setPackage(context.getPackageName());
        intent.putExtra("_KEY_START_SERVICE_",true);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LOGGER.info("bindService: onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LOGGER.info("bindService: onServiceDisconnected");
               context.unbindService(this);
               bindService(context);
            }
        }, Context.BIND_AUTO_CREATE);
        // Android O and later require startForegroundService to start a service from the
        // background; earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void finishAllActivities() {
        if (activityList != null) {
            // Only activities still referenced are finished; their entries leave the list later,
            // through onActivityDestroyed.
            for (WeakReference<Activity> weakReference : activityList) {
                Activity activity = weakReference.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public static int getVersionCode() {
        return 20190418;
    }

    public static String getVersionName() {
        return "3.8.0";
    }

    private void initBugly() {

    }

    public void initBaiduStat() {

    }

}
