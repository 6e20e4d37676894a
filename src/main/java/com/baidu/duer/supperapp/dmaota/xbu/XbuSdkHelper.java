/*
 * Wraps an OTA SDK behind a lazily created singleton that checks for firmware updates, downloads
 * the package and starts the upgrade, turning SDK listener events into the app's own callbacks.
 * initSdk must come first: its bridge callback stores the SDK helper. initWithOptions then
 * configures that helper and gets the agent that every check, download, upgrade and report method
 * needs; without an agent they do nothing. Callbacks sit in shared fields that SDK listeners read
 * at the moment each event fires, so replacing them or calling abortDownload redirects or silences
 * later events. Check results are JSON arrays, and only their first element is read.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.IDownloadListener;
import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.IOtaSdkHelper;
import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.otasdk.ota.OtaSdkBridge;

import listener.DownloadListener2;

import app.util5.CacheStore;

import logging.Logger;

public class XbuSdkHelper {

    /**
     * Set by initWithOptions even when the SDK helper is missing; until then getDeviceId returns
     * an empty string.
     */
    public DeviceInfoProvider deviceInfo;
    public static volatile XbuSdkHelper instance;
    public static final String LOG_TAG = "xbu_ota";
    /**
     * Null until initWithOptions gets it from otaSdkHelper; while it is null, agent-based calls
     * are skipped, checkUpdateWithResult returns false and getProductId returns an empty string.
     */
    public IOtaAgent otaAgent;
    /**
     * Read by the check listener when a result arrives, so abortDownload clearing it drops a
     * pending result.
     */
    public OtaCallback checkUpdateCallback;

    public DownloadListener2 downloadCallback;
    public UpgradeCallback upgradeCallback;

    /**
     * Filled only by the initSdk bridge callback when that callback delivers a non-null helper.
     */
    public IOtaSdkHelper otaSdkHelper;


    /**
     * Double-checked creation: the second null test inside the class lock stops two threads that
     * both passed the first test from each creating an instance.
     */
    public static XbuSdkHelper getInstance() {
        if (instance == null) {
            synchronized (XbuSdkHelper.class) {
                if (instance == null) {
                    instance = new XbuSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检查更新
     *
     * @param callback       回调
     * @param downloadOption 下载配置,可传null
     */
    public void checkUpdate(final OtaCallback callback, DownloadOptions downloadOption) {
        // Without an agent the callback is neither stored nor called.
        if (otaAgent != null) {
            checkUpdateCallback = callback;
            otaAgent.checkUpdate(true, new ICheckUpdateListener() {

                @Override
                public void onSuccess(String s) {
                    Logger.tag(LOG_TAG).d("onSuccess" + s);
                    // Results are written into the product currently selected in the device
                    // manager, so the object passed to onSuccess is that shared instance rather
                    // than a copy.
                    ProductResult.ProductInfo productInfo = Skeleton.getInstance().generateServiceInstance(DeviceManager.class).getSelectedProductInfo();
                    try {
                        // Takes element 0 of the response array; a non-array string, an empty
                        // array or any later throw in this block ends in onFail(0).
                        JSONObject object = JSON.parseArray(s).getJSONObject(0);

                        String version = object.getString("version");
                        productInfo.setOtaFirmwareVersion(version);
                        productInfo.getExtendInfo().setOtaSupport(true);

                        String detail = object.getString("detail");

                        // These flags are set before parseDetail runs, so they stay set even if
                        // the detail fields are absent.
                        productInfo.setUseXbuOTA(true);
                        Logger.d("XbuSdkHelper", "detail:" + detail);
                        parseDetail(detail, productInfo);
                        // A missing or unreadable info field is only logged, so the release note
                        // is optional and does not turn success into failure.
                        try {
                            String info = object.getString("info");
                            productInfo.getExtendInfo().setReleaseNote(info);
                            Logger.tag(LOG_TAG).d("info: " + info);
                        } catch (Exception e) {
                            Logger.tag(LOG_TAG).d("get info :" + e.getMessage());
                        }

                        if (checkUpdateCallback != null) {
                            checkUpdateCallback.onSuccess(productInfo);
                        }
                    } catch (Exception e) {
                        if (checkUpdateCallback != null) {
                            checkUpdateCallback.onFail(0);
                        }
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    Logger.tag(LOG_TAG).d("checkUpdate failed code =  " + i + ", reason is " + s);
                    if (checkUpdateCallback != null) {
                        checkUpdateCallback.onFail(i);
                    }
                }
            });
        }
    }

    /**
     * onUpdateAvailable fires only with a non-empty version; detail, info and the last value can
     * be null when absent or when parsing stopped early.
     */
    public interface CheckResultListener {

        void onFail(int i, String s);

        void onUpdateAvailable(@NonNull String version, @Nullable String detail, @Nullable String info,@Nullable String baseOver);
    }

    /**
     * Returns true when a check was handed to the agent and false when no agent exists, in which
     * case the listener is never called. thisNot is passed through as given, whereas checkUpdate
     * always passes true.
     */
    public boolean checkUpdateWithResult(boolean thisNot, final CheckResultListener listener) {
        if (otaAgent != null) {
            otaAgent.checkUpdate(thisNot, new ICheckUpdateListener() {
                @Override
                public void onFail(int i, String s) {
                    if (listener != null) {
                        listener.onFail(i, s);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    Logger.tag(LOG_TAG).d("onSuccess" + s);
                    String version = null;
                    String detail = null;
                    String tpl = null;
                    String info = null;
                    // Parsing stops at the first exception, but values read before it are kept; if
                    // tpl_map is not an object, version, detail and info are still reported.
                    try {
                        JSONObject object = JSON.parseArray(s).getJSONObject(0);
                        version = object.getString("version");
                        detail = object.getString("detail");
                        info = object.getString("info");

                        JSONObject tpl_map = object.getJSONObject("tpl_map");
                        if (tpl_map != null) {
                            tpl = tpl_map.getString("${shadow.table.base:over}");
                        }

                    } catch (Exception e) {
                        Logger.tag(LOG_TAG).e("parse xbu :" + e.getMessage());
                    }

                    // An empty or missing version, including a response that could not be parsed,
                    // becomes onFail(-1, ...).
                    if (!TextUtils.isEmpty(version)) {
                        if (listener != null) {
                            listener.onUpdateAvailable(version, detail, info,tpl);
                        }
                    } else if (listener != null) {
                        listener.onFail(-1, "obtain version fail");
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callbacks are cleared even when there is no agent, so any event still delivered afterwards
     * finds null fields and is ignored.
     */
    public void abortDownload() {
        if (otaAgent != null) {
            otaAgent.downLoadAbort("com.android.system");
        }
        this.checkUpdateCallback = null;
        this.upgradeCallback = null;
        this.downloadCallback = null;
    }

    /**
     * 开始下载
     *
     * @param callback       下载的进度回调
     * @param downloadOption 下载配置
     */
    public void startDownload(Context context, DownloadListener2 callback, final DownloadOptions downloadOption) {
        // Stored in the field rather than captured, so a later startDownload or abortDownload
        // changes where this download's events go.
        downloadCallback = callback;
        // Each handler looks up downloadCallback when it fires; the SDK's string argument is
        // ignored throughout.
        IDownloadListener listener = new IDownloadListener() {
            @Override
            public void onPending(String s) {

            }

            @Override
            public void onPrepare(String s) {
                //下载开始
                if (downloadCallback != null) {
                    downloadCallback.onStart();
                }
            }

            @Override
            public void onProgress(String s, final long l, final long l1) {
                if (downloadCallback != null) {
                    downloadCallback.onProgress(l, l1);
                }
            }

            @Override
            public void onFailed(String s, final int i, final String s1) {
                if (downloadCallback != null) {
                    // Wraps the SDK failure: toString combines code and reason, for example code 5
                    // and "net" give "download fail : code = 5, net", while getMessage returns
                    // only the reason.
                    downloadCallback.onError(new Throwable() {
                        @Override
                        public String toString() {
                            return "download fail : code = " + i + ", " + s1;
                        }

                        @Override
                        public String getMessage() {
                            return s1;
                        }
                    });
                }
            }

            @Override
            public void onPaused(String s) {
                if (downloadCallback != null) {
                    // A pause is reported as a stop with a zero value.
                    downloadCallback.onStop(0L);
                }

            }

            @Override
            public void onFinished(String s) {
                if (downloadCallback != null) {
                    downloadCallback.onComplete(null);
                }
            }
        };
        // When there is no agent, the listener is built but never registered and no callback
        // fires.
        if (otaAgent != null) {
            // Only a positive timeout uses the timed overload; the default -1 or 0 falls through
            // to the overload without a timeout.
            if (downloadOption.getTimeout() > 0) {
                otaAgent.downLoad(
                        "com.android.system",
                        listener,
                        downloadOption.getTimeout());
            } else {
                otaAgent.downLoad(
                        "com.android.system",
                        listener);
            }
        }
    }

    public String getDeviceId() {
        return deviceInfo != null ? deviceInfo.getDeviceId() : "";
    }

    public String getProductId() {
        return otaAgent != null ? otaAgent.getProductId() : "";
    }

    /**
     * 初始化
     *
     * @param context    上下文
     * @param deviceId   设备id
     * @param version    当前版本
     * @param productId  当前productId
     * @param gxlToken   gxl token
     */
    public void init(Context context, String deviceId, String version, String productId, String gxlToken) {
        // Uses isGxl false, so extension option 110 is never set on this path.
        initWithOptions(context, deviceId, version, productId, gxlToken, false);
    }

    /**
     * 初始化
     *
     * @param context    上下文
     * @param deviceId   设备id
     * @param version    当前版本, 三段式版本号会在前面补 "0."
     * @param productId  当前productId
     * @param gxlToken   gxl token
     * @param isGxl      是否给extport 110 赋值productId
     */
    public void initWithOptions(Context context, String deviceId, String version, String productId, String gxlToken, boolean isGxl) {
        if (version.split("\\.").length == 3) {
            version = "0." + version;
        }
        // Built before the SDK check, so getDeviceId works even when initSdk has not yet provided
        // a helper.
        deviceInfo = new DeviceSystemInfo(deviceId, version);
        // Without the helper, no agent is created and every agent-based method stays inert.
        if (otaSdkHelper == null) {
            return;
        }
        otaSdkHelper.init(deviceInfo.getDeviceId(), deviceInfo);

        // Downloaded packages go under the app cache directory named "roms".
        String upgrade = CacheStore.getDir(context, "roms").getAbsolutePath();
        if (!TextUtils.isEmpty(upgrade)) {
            otaSdkHelper.setUpgradePath(upgrade);
        }

        // SDK 扩展选项
        otaSdkHelper.setExtOption(1, "400");

        otaSdkHelper.setExtOption(2, "20000");

        otaSdkHelper.setExtOption(3, "60000");

        otaSdkHelper.setExtOption(4, "3");

        otaSdkHelper.setExtOption(5, "1");

        otaSdkHelper.setExtOption(6, "1");

        otaSdkHelper.setExtOption(10, "0");

        // Option 110 receives the product id only when the caller asks for it.
        if (isGxl) {
            otaSdkHelper.setExtOption(110, productId);
        }

        // Disabling automatic checks means update checks happen only through checkUpdate or
        // checkUpdateWithResult.
        otaSdkHelper.setAutoCheck(false);

        // Created last, after the helper is fully configured, so the agent starts with these
        // settings.
        otaAgent = otaSdkHelper.getInst(productId, gxlToken);
    }

    /**
     * 上报升级，三段式版本号会在前面补 "0."
     */
    public void reportUpgrade(String token, String ver) {
        if (otaAgent != null) {
            // Uses the same three-part padding as initWithOptions, so reported versions match the
            // format the SDK was initialised with.
            if (ver.split("\\.").length == 3) {
                ver = "0." + ver;
            }
            otaAgent.reportUpgrade(token, ver);
        }
    }

    /**
     * Each key is read in its own try block, so a missing or malformed key does not stop the
     * others. A null or empty detail leaves the product untouched.
     */
    public final void parseDetail(String detail, ProductResult.ProductInfo productInfo) {
        if (!TextUtils.isEmpty(detail)) {
            //xbu detail:{"halfBin":true,"supportSota":true}
            JSONObject detailJsonObject = null;
            try {
                // Invalid JSON is only logged; the null object then skips all three reads below.
                detailJsonObject = JSON.parseObject(detail);
            } catch (Exception e) {
                Logger.tag(LOG_TAG).d("detail :" + e.getMessage());
            }

            if (detailJsonObject != null) {
                try {
                    // A missing key yields a null Boolean, and unboxing it throws; the catch then
                    // leaves halfBin at its previous value.
                    boolean halfBin = detailJsonObject.getBoolean("halfBin");
                    Logger.tag(LOG_TAG).d("halfBin:" + halfBin);
                    productInfo.getExtendInfo().setHalfBin(halfBin);
                } catch (Exception e) {
                    Logger.tag(LOG_TAG).d("detail halfBin:" + e.getMessage());
                }
            }

            if (detailJsonObject != null) {
                try {
                    boolean support = detailJsonObject.getBoolean("supportSota");
                    Logger.tag(LOG_TAG).d("supportSota:" + support);
                    productInfo.getExtendInfo().setSupportSilentOtaAndroid(support);
                } catch (Exception e) {
                    Logger.tag(LOG_TAG).d("detail supportSota:" + e.getMessage());
                    // Unlike halfBin, a missing or unreadable supportSota is explicitly reset to
                    // false.
                    productInfo.getExtendInfo().setSupportSilentOtaAndroid(false);
                }
            }

            if (detailJsonObject != null) {
                try {
                    String otaFromVer = detailJsonObject.getString("otaFromVerAndroid");
                    Logger.d("XbuSdkHelper", "otaFromVersionAndroid:" + otaFromVer);
                    // Only a non-empty value overwrites the stored starting version.
                    if (!TextUtils.isEmpty(otaFromVer)) {
                        productInfo.getExtendInfo().setOtaFromVersionAndroid(otaFromVer);
                    }
                } catch (Exception e) {
                    Logger.tag(LOG_TAG).d("detail otaFromVerAndroid:" + e.getMessage());
                }
            }
        }

    }

    /**
     * 设置自定义的升级逻辑
     */
    public void setCustomUpgrade(IUpgradeInterface iUpgradeInterface) {
        // Ignored when there is no agent, so the custom logic must be set after initialisation.
        if (otaAgent != null) {
            otaAgent.setCustomUpgrade(iUpgradeInterface);
        }
    }

    /**
     * 开始升级
     */
    public void upgrade(final UpgradeCallback upgradeCallback) {
        if (otaAgent != null) {
            // Stored in the field shadowing the parameter; the listener reads the field, so
            // abortDownload clearing it silences the result.
            this.upgradeCallback = upgradeCallback;
            otaAgent.upgrade("com.android.system", new IUpgradeListener() {
                @Override
                public void onWriteDone(String s) {
                    // Write completion is treated as upgrade success.
                    if (XbuSdkHelper.this.upgradeCallback != null) {
                        XbuSdkHelper.this.upgradeCallback.onSuccess();
                    }
                }

                @Override
                public void onFailed(String s, int i, String s1) {
                    if (XbuSdkHelper.this.upgradeCallback != null) {
                        // Only the SDK's message reaches the caller; the code is dropped.
                        XbuSdkHelper.this.upgradeCallback.onFail(s1);
                    }
                }

                // Progress and the SDK's own success event are ignored; success is reported at
                // write-done instead.
                @Override
                public void onProgress(String s, String s1, int i) {
                }

                @Override
                public void onSuccess(String s) {
                }
            });
        }
    }

    /**
     * The bridge hands the helper back through this callback; initWithOptions needs it to have run
     * with a non-null helper first.
     */
    public void initSdk(Context context) {
        OtaSdkBridge.register(context, new OtaSdkBridge.OtaSdkCallback() {
            @Override
            public void onSdkReady(IOtaSdkHelper otaSdkHelper) {
                if (otaSdkHelper == null) {
                    Logger.tag(LOG_TAG).e("sdk init fail.");
                } else {
                    XbuSdkHelper.this.otaSdkHelper = otaSdkHelper;
                }
            }
        });
    }

    /**
     * Only calls the bridge's startSdk; the stored helper, agent and callbacks keep their values.
     */
    public void releaseSdk() {
        OtaSdkBridge.startSdk();
    }

}
