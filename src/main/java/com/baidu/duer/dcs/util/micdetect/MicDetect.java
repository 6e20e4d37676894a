/*
 * Schedules and drives microphone detection and microphone switching through the DCS client, as a
 * singleton whose work runs on a main-looper Handler. init stores the client and loads the saved
 * detection config from preferences, then posts two timers: a daily reset of the inquiry count,
 * and a repeating detection inquiry every two to four hours, capped per day by checkTimes. update
 * replaces that config from a server payload and persists it. startMicDetect marks the instance
 * ready and starts detection at most once. getMicUsing and startMicChange need that ready state
 * and report results through IMicChangeListener. release cancels all handler work and stops
 * detection but keeps the persisted data.
 */
package com.baidu.duer.dcs.util.micdetect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.devicemodule.system.message.SetDeviceDefaultConfigPayload;
import com.baidu.duer.dcs.devicemodule.system.message.SetMicInfoPayload;
import com.baidu.duer.dcs.devicemodule.system.message.SpSdkDeviceDefaultConfigBean;
import com.baidu.duer.dcs.devicemodule.system.message.SpSdkMicInfoBean;
import com.baidu.duer.dcs.util.util.DateUtil;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MicDetect {
    private static final String TAG = "MicDetect";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long TIME = 24 * 60 * 60 * 1000L;

    /**
     * Preference key under which a SetMicInfoPayload JSON is read by startMicChange() to replay a
     * saved microphone switch.
     */
    public static final String SP_KEY_SET_MIC_INFO_PAYLOAD = "SetMicInfoPayload";
    private static final String SP_KEY_MIC_CONFIG = "micDetect";
    private AbsDcsClient dcsClient;
    private boolean enableMicDetect;
    /**
     * Daily cap on detection inquiries; 0 means getMicDetectInquiry never sends one.
     */
    private int checkTimes;
    private Context context;
    /**
     * Number of inquiries sent today, mirrored into MicDetectSPUtil under today's date key so the
     * count survives a restart.
     */
    private int uploadedCount;
    private IMicChangeListener micChangeListener;
    /**
     * Bound to the main looper, so every posted runnable runs on the main thread, one after
     * another.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by startMicDetect and cleared by release; getMicUsing and both startMicChange methods
     * return early while it is false.
     */
    private volatile boolean isReady;
    private String micDetectConfig;
    /**
     * Token from the latest SetMicInfoPayload, handed back to the listener with every onChange.
     */
    private String setMicInfoToken;
    private boolean isStartMicDetect;

    public static class SingletonHolder {
        private static final MicDetect INSTANCE = new MicDetect();

        private SingletonHolder() {
        }
    }

    public static MicDetect getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MicDetect() {
        context = SystemServiceManager.getAppContext();
    }

    /**
     * First runs one day after loadMicDetectConfig and then reposts itself every day. It zeroes
     * the count and the stored counts, and restarts the upload timer with a fresh random delay.
     */
    private final Runnable oneDayRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.ic(TAG, "oneDay-over");
            uploadedCount = 0;
            MicDetectSPUtil.clearAll(context);
            // Removing the pending upload first keeps only one upload chain alive; otherwise each
            // day would add another.
            handler.removeCallbacks(uploadRunnable);
            double random = Math.random();
            // 2 to 4 hours
            handler.postDelayed(uploadRunnable, (long) ((1 + random) * 2 * 60 * 60 * 1000));
            handler.postDelayed(this, TIME);
        }
    };

    /**
     * Repeats indefinitely by reposting itself after each run; it stops only when its callbacks
     * are removed.
     */
    private final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            // Even when the inquiry returns early because detection is disabled or the cap is
            // reached, the timer is still reposted.
            getMicDetectInquiry();
            double random = Math.random();
            handler.postDelayed(this, (long) ((1 + random) * 2 * 60 * 60 * 1000));
        }
    };


    /**
     * Call once per release() cycle: each call posts a fresh pair of timers without removing any
     * earlier ones.
     */
    public void init(AbsDcsClient dcsClient) {
        this.dcsClient = dcsClient;
        loadMicDetectConfig();
    }

    public void release() {
        isReady = false;
        isStartMicDetect = false;
        uploadedCount = 0;
        checkTimes = 0;
        micDetectConfig = null;
        // Drops both timers and any pending posted work. stopMicDetect posts its own runnable
        // after this call, so that runnable survives the removal.
        handler.removeCallbacksAndMessages(null);
        stopMicDetect();
        // 保持持久化的数据
    }

    private void loadMicDetectConfig() {
        // With nothing saved, enableMicDetect stays false and micDetectConfig stays null, so
        // startMicDetect returns without starting detection.
        String load = (String) PreferenceUtil.get(context, SP_KEY_MIC_CONFIG, "");
        if (!TextUtils.isEmpty(load)) {
            SpSdkDeviceDefaultConfigBean bean = FastJsonTools.deserialize(load, SpSdkDeviceDefaultConfigBean.class);
            if (bean != null) {
                SetDeviceDefaultConfigPayload.MicDetectConfig micConfig = bean.micDetect;
                enableMicDetect = micConfig != null && micConfig.enableMicDetect;
                // The raw saved JSON is kept as is, because it is exactly the string handed to
                // dcsClient.startMicDetect.
                micDetectConfig = load;
                checkTimes = micConfig == null ? 0 : micConfig.checkTimes;
            }
        }
        // 已上报的个数
        uploadedCount = (int) MicDetectSPUtil.get(context, DateUtil.getYmd(), 0);
        LogUtil.ic(TAG, "uploadedCount=" + uploadedCount);
        // The first daily reset happens one full day after init, not at a calendar day boundary.
        handler.postDelayed(oneDayRunnable, TIME);
        double random = Math.random();
        handler.postDelayed(uploadRunnable, (long) ((1 + random) * 2 * 60 * 60 * 1000));
    }

    /**
     * The payload must be non-null. Only its micDetect section is persisted, wrapped in
     * SpSdkDeviceDefaultConfigBean, which is the same shape loadMicDetectConfig reads back.
     */
    public void update(SetDeviceDefaultConfigPayload payload) {
        SetDeviceDefaultConfigPayload.MicDetectConfig micDetect = payload.micDetect;
        enableMicDetect = micDetect != null && micDetect.enableMicDetect;
        checkTimes = micDetect == null ? 0 : micDetect.checkTimes;
        LogUtil.ic(TAG, "enableMicDetect:" + enableMicDetect + ",checkTimes:" + checkTimes);
        SpSdkDeviceDefaultConfigBean bean = new SpSdkDeviceDefaultConfigBean();
        bean.micDetect = payload.micDetect;

        micDetectConfig = FastJsonTools.serialize(bean);
        PreferenceUtil.put(context, SP_KEY_MIC_CONFIG, micDetectConfig);
        LogUtil.ic(TAG, "to sp micDetectConfig:" + micDetectConfig);
        // Disabling stops any running detection, but enabling does not start it; startMicDetect
        // has to be called for that.
        if (!enableMicDetect) {
            stopMicDetect();
        }
    }


    public void startMicDetect() {
        // Set at once on the caller's thread, while the enable and config checks below run later
        // on the main thread.
        isReady = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!enableMicDetect) {
                    LogUtil.ic(TAG, "startMicDetect !enableMicDetect,return");
                    return;
                }
                // Guards against starting twice; the flag is cleared only when stopMicDetect's
                // posted runnable runs.
                if (isStartMicDetect) {
                    LogUtil.wc(TAG, "already StartMicDetect return");
                    return;
                }
                if (TextUtils.isEmpty(micDetectConfig)) {
                    LogUtil.wc(TAG, "StartMicDetect micDetectConfig isEmpty return");
                    return;
                }
                if (dcsClient != null) {
                    int ret = dcsClient.startMicDetect(micDetectConfig);
                    LogUtil.ic(TAG, "startMicDetect-ret:" + ret);
                    // Set whatever ret the client returns, so a failed start still blocks later
                    // start attempts until a stop runs.
                    isStartMicDetect = true;
                }
            }
        });
    }

    public void stopMicDetect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dcsClient != null) {
                    dcsClient.stopMicDetect();
                    isStartMicDetect = false;
                    LogUtil.ic(TAG, "stopMicDetect");
                }
            }
        });
    }

    /**
     * Asks the client which microphone is in use. Only a reply with micChangedResult 1 and err_no
     * 0 reaches onGetUsingMicInfo; a missing err_no defaults to -1 and is logged as an error.
     */
    public void getMicUsing() {
        if (!isReady) {
            LogUtil.ic(TAG, "getMicUsing !isReady return");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dcsClient != null) {
                    dcsClient.getMicUsingInquiry(new IMicSpListener() {
                        @Override
                        public void onEvent(String eventType, String paramsJson) {
                            if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(paramsJson)) {
                                return;
                            }
                            try {
                                LogUtil.ic(TAG, "getMicUsingInquiry-params:" + paramsJson);
                                JSONObject paramsJsonObject = new JSONObject(paramsJson);
                                int micChangedResult = paramsJsonObject.optInt("micChangedResult");// 1 查询结果
                                if (micChangedResult == 1) {
                                    int err_no = paramsJsonObject.optInt("err_no", -1);
                                    if (err_no == 0) {
                                        int usingMicInfo = paramsJsonObject.optInt("usingMicInfo");// 采用的麦克风信息
                                        fireMicUsingInfoListener(usingMicInfo);
                                    } else {
                                        LogUtil.ec(TAG, "getMicUsingInquiry-err_no:" + err_no);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }

    private void fireMicUsingInfoListener(int usingMicInfo) {
        if (micChangeListener != null) {
            micChangeListener.onGetUsingMicInfo(usingMicInfo);
        }
    }

    private void fireMicChangeListener(int usingMicInfo, String ackDesc, String errDes) {
        if (micChangeListener != null) {
            micChangeListener.onChange(setMicInfoToken, usingMicInfo, ackDesc, errDes);
        }
    }

    /**
     * Replays the switch saved under SP_KEY_SET_MIC_INFO_PAYLOAD. Nothing happens if no payload is
     * saved or the saved JSON does not parse.
     */
    public void startMicChange() {
        if (!isReady) {
            LogUtil.ic(TAG, "startMicChange !isReady return");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String micInfoJson = (String) PreferenceUtil.get(context, SP_KEY_SET_MIC_INFO_PAYLOAD, "");
                if (!TextUtils.isEmpty(micInfoJson)) {
                    SetMicInfoPayload setMicInfoPayload = FastJsonTools.deserialize(micInfoJson, SetMicInfoPayload.class);
                    if (setMicInfoPayload != null) {
                        setMicInfoToken = setMicInfoPayload.token;
                        startMicChange(setMicInfoPayload);
                    }
                }
            }
        });
    }

    /**
     * Can be called directly from any thread. It sends only micInfo, wrapped in SpSdkMicInfoBean,
     * and reports the outcome through onChange.
     */
    public void startMicChange(SetMicInfoPayload setMicInfoPayload) {
        if (!isReady) {
            LogUtil.ic(TAG, "startMicChange(payload) !isReady return");
            return;
        }
        // 记录动态切麦需返回token
        this.setMicInfoToken = setMicInfoPayload.token;
        SpSdkMicInfoBean spSdkMicInfoBean = new SpSdkMicInfoBean();// response to sdk
        spSdkMicInfoBean.micInfo = setMicInfoPayload.micInfo;
        String micChangeConfig = FastJsonTools.serialize(spSdkMicInfoBean);
        if (dcsClient != null) {
            LogUtil.ic(TAG, "startMicChange-micChangeConfig:" + micChangeConfig);
            dcsClient.startMicChange(micChangeConfig, new IMicSpListener() {
                @Override
                public void onEvent(String eventType, String paramsJson) {
                    if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(paramsJson)) {
                        return;
                    }
                    try {
                        LogUtil.ic(TAG, "startMicChange-params:" + paramsJson);
                        JSONObject paramsJsonObject = new JSONObject(paramsJson);
                        int micChangedResult = paramsJsonObject.optInt("micChangedResult");// 是否为查询结果
                        // Replies here are handled only when micChangedResult is 0; replies with 1
                        // belong to the getMicUsing inquiry.
                        if (micChangedResult == 0) {
                            int err_no = paramsJsonObject.optInt("err_no", -1);
                            if (err_no == 0) {
                                int usingMicInfo = paramsJsonObject.optInt("usingMicInfo");// 采用的麦克风信息
                                int micChangeAck = paramsJsonObject.optInt("micChangeAck");
                                String ackDesc = "micChangeAck is " + micChangeAck;
                                // Known ack codes map to names; any other code keeps the generic
                                // text, for example 7 gives "micChangeAck is 7".
                                switch (micChangeAck) {
                                    case -1:
                                        ackDesc = "MIC_CTL_ACK_INVALID";
                                        break;
                                    case 1:
                                        ackDesc = "MIC_CTL_ACK_EFFECTIVE_SOON";
                                        break;
                                    case 2:
                                        ackDesc = "MIC_CTL_ACK_NO_ENOUGH_MICS";
                                        break;
                                    case 3:
                                        ackDesc = "MIC_CTL_ACK_JSON_PARSE_ERROR";
                                        break;
                                    case 4:
                                        ackDesc = "MIC_CTL_ACK_NO_ACTION";
                                        break;
                                    default:
                                        break;
                                }
                                // getString throws if err_des is absent; the exception is caught
                                // below, and in that case the listener is not called.
                                String err_des = paramsJsonObject.getString("err_des");
                                fireMicChangeListener(usingMicInfo, ackDesc, err_des);
                            } else {
                                String logLE = "startMicChange-err_no:" + err_no;
                                // On a non-zero err_no the listener gets microphone 0, an empty
                                // ack text and the error text, for example
                                // "startMicChange-err_no:-1" when err_no is missing.
                                fireMicChangeListener(0, "", logLE);
                                LogUtil.ec(TAG, logLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void getMicDetectInquiry() {
        if (!enableMicDetect) {
            LogUtil.ic(TAG, "getMicDetectInquiry !enableMicDetect,return");
            return;
        }
        // With checkTimes 3, inquiries 1, 2 and 3 go out, and every later call returns here until
        // oneDayRunnable resets the count.
        if (uploadedCount >= checkTimes) {
            LogUtil.ic(TAG, "detectedCount > checkTimes,return");
            return;
        }

        if (dcsClient != null) {
            dcsClient.getMicDetectInquiry();
            uploadedCount++;
            // Clearing before the put leaves only today's entry in the store.
            MicDetectSPUtil.clearAll(context);
            MicDetectSPUtil.put(context, DateUtil.getYmd(), uploadedCount);
        }
    }

    /**
     * Holds a single listener; a new one replaces the old one, and null silences both callbacks.
     */
    public void setMicChangeListener(IMicChangeListener listener) {
        micChangeListener = listener;
    }
}
