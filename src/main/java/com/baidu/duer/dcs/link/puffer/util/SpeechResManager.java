/*
 * Has SpeechEventManager.initModelFile copy speech model resources from the app assets to a
 * directory under the app's files dir, and records the resulting paths for the VAD and wakeup
 * lookups. prepare queues the caller's callback and starts a copy unless one is running or copying
 * is configured as unneeded; the result is handled on the main thread, where the queued callbacks
 * are told of success or failure. copying guards against overlapping copies, noCopy remembers a
 * finished copy, and resultPending tells release whether a result post was dropped.
 */
package com.baidu.duer.dcs.link.puffer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.IModelFileInitListener;
import com.baidu.speech.SpeechEventManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechResManager {

    private static volatile SpeechResManager instance;
    /**
     * Computed once when the class loads; getCacheDir reads this field but does not store into it,
     * so while it is empty each call recomputes the path.
     */
    private static String cacheDir = getCacheDir();

    /**
     * Maps each asset source to its destination under cacheDir; which set is used depends on
     * whether the product map has an entry for "puffertws".
     */
    private final Map<String, String> resourceMap;
    private volatile boolean copying;
    private volatile boolean noCopy;
    private volatile boolean resultPending;

    private Handler mainHandler;
    private Context appContext;
    /**
     * Filled from the copy result, so the path getters return null until a copy has succeeded.
     */
    private ConcurrentHashMap<String, String> resourcePaths;
    private final List<CopyCallback> pendingCallbacks;

    public interface CopyCallback {
        void onSucceed();

        void onFailed(String message);
    }

    private SpeechResManager() {
        resourceMap = new HashMap<>();
        pendingCallbacks = new CopyOnWriteArrayList<>();

        if (DcsGlobalConfig.LIFT_PRODUCT_MAP.get("puffertws") != null) {
            resourceMap.put("assets:///esis_jalvozo_wak.pkg", cacheDir + "/esis_jalvozo_wak.pkg");
            resourceMap.put("assets:///esis_jalvozo_vad.pkg", cacheDir + "/esis_jalvozo_vad.pkg");
            resourceMap.put("assets:///esis_usr_aks.pkg", cacheDir + "/esis_usr_aks.pkg");
            resourceMap.put("assets:///esis_xiaoduxhao_wak.pkg", cacheDir + "/esis_xiaoduxhao_wak.pkg");
            resourceMap.put("assets:///esis_jalvozo.config", cacheDir + "/esis_jalvozo.config");
            resourceMap.put("assets:///model_aec.mdl", cacheDir + "/model_aec.mdl");
        } else {
            resourceMap.put("assets:///lib_esis_wp.pkg.so", cacheDir + "/lib_esis_wp.pkg.so");
            resourceMap.put("assets:///libesis_vad.pkg.so", cacheDir + "/libesis_vad.pkg.so");
        }

        resourcePaths = new ConcurrentHashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        appContext = SystemServiceManager.getAppContext();

        PreferenceUtil.clearHistoricVersionSpeechResCopyMarker(appContext);
    }


    public static SpeechResManager getInstance() {
        // Double-checked locking; instance is volatile so other threads see the fully built
        // object.
        if (null == instance) {
            synchronized (SpeechResManager.class) {
                if (null == instance) {
                    instance = new SpeechResManager();
                }
            }
        }
        return instance;
    }

    public static String getCacheDir() {
        if (!TextUtils.isEmpty(cacheDir)) {
            return cacheDir;
        }
        Context context = SystemServiceManager.getAppContext();
        if (context == null) {
            // An empty string is returned when no context or files dir is available, and the
            // directory is created on first use.
            return "";
        }
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return "";
        }
        String cachedDir = filesDir.getAbsolutePath() + "/speechres";
        File dir = new File(cachedDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cachedDir;
    }

    public String getVadPath() {
        if(DcsGlobalConfig.LIFT_PRODUCT_MAP.get("puffertws") != null) {
            return resourcePaths.get("assets:///esis_jalvozo_vad.pkg");
        }else{
            return resourcePaths.get("assets:///libesis_vad.pkg.so");
        }
    }

    public String getWakeupPath() {
        if(DcsGlobalConfig.LIFT_PRODUCT_MAP.get("puffertws") != null) {
            return resourcePaths.get("assets:///esis_jalvozo_wak.pkg");
        }else{
            return resourcePaths.get("assets:///lib_esis_wp.pkg.so");
        }
    }

    public boolean isNoCopy() {
        // Either configuration map with an entry for "puffertws" forces noCopy true; otherwise the
        // value left by the last copy result is returned.
        if(DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws") != null) {
            noCopy = true;
        }else if (DcsGlobalConfig.PUFFER_NO_COPY.get("puffertws") != null) {
            noCopy = true;
        }
        return noCopy;
    }


    public void prepare(CopyCallback callback) {
        // A null callback skips this shortcut, so prepare(null) still starts a copy even when none
        // is needed.
        if (isNoCopy() && null != callback) {
            callback.onSucceed();
            return;
        }
        if (null != callback) {
            pendingCallbacks.add(callback);
        }
        copyResources();
    }

    private synchronized void copyResources() {
        // A copy already running just leaves the new callback queued; it is answered when that
        // copy's result arrives.
        if (copying) {
            LogUtil.ic("SpeechResManager","copy copying true");
            return;
        }

        copying = true;
        LogUtil.ic("SpeechResManager","copy start");
        final long startTime = System.currentTimeMillis();
        SpeechEventManager.initModelFile(resourceMap, new IModelFileInitListener() {
            @Override
            public void onFinished(boolean isSuccess, final String resultJson) {
                LogUtil.ic("SpeechResManager","onFinished() resultJson:"+resultJson
                        +",isSuccess:"+isSuccess+
                        ",cost:"+(System.currentTimeMillis()-startTime));
                // Marks that a result post is waiting on the main thread; release uses this to
                // clear copying if it drops that post.
                resultPending = true;

                if(isSuccess) {
                    // Results are applied on the main thread, so resourcePaths and the callbacks
                    // are handled on one thread whatever thread the listener runs on.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The result JSON is expected to parse to a map from asset source to
                            // copied path, the same keys the path getters look up.
                            Map<String, String> copySucFiles = (Map<String, String>) JSON.parse(resultJson);
                            resultPending = false;
                            copying = false;
                            if(copySucFiles!=null) {
                                LogUtil.ic("SpeechResManager", "copy onSucceed copySucFiles!=null");
                                // Once noCopy is true, a prepare call made from inside onSucceed
                                // is answered at once rather than starting another copy.
                                noCopy = true;
                                resourcePaths.clear();
                                resourcePaths.putAll(copySucFiles);
                                // Callbacks are snapshotted and the pending list cleared before
                                // dispatch, so callbacks added during dispatch wait for the next
                                // copy instead of joining this loop.
                                List<CopyCallback> callbacks = new CopyOnWriteArrayList<>();
                                callbacks.addAll(pendingCallbacks);
                                pendingCallbacks.clear();
                                for (CopyCallback callback : callbacks) {
                                    callback.onSucceed();
                                }
                                callbacks.clear();
                            }else{
                                LogUtil.ec("SpeechResManager", "copy fail copySucFiles is null:"+resultJson);
                                // Clearing noCopy makes the next prepare start a new copy, unless
                                // a configuration map forces noCopy.
                                noCopy = false;
                                copying = false;
                                List<CopyCallback> callbacks = new CopyOnWriteArrayList<>();
                                callbacks.addAll(pendingCallbacks);
                                pendingCallbacks.clear();
                                for(CopyCallback callback:callbacks){
                                    callback.onFailed("copy fail copySucFiles is null:"+resultJson);
                                }
                                callbacks.clear();
                            }
                        }
                    });
                } else {
                    LogUtil.ec("SpeechResManager", "isSuccess false,copy fail:"+resultJson);
                    mainHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 resultPending = false;
                                 noCopy = false;
                                 copying = false;
                                 List<CopyCallback> callbacks = new CopyOnWriteArrayList<>();
                                 callbacks.addAll(pendingCallbacks);
                                 pendingCallbacks.clear();
                                 for(CopyCallback callback:callbacks){
                                     callback.onFailed("isSuccess false,copy fail:"+resultJson);
                                 }
                                 callbacks.clear();
                             }
                         });


                }
            }

        });

    }

    /**
     * This drops result posts not yet run on the main thread; their callbacks stay queued for the
     * next copy that prepare starts.
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        if (resultPending) {
            resultPending = false;
            copying = false;
        }
    }

}
