/*
 * Collects passport SDK settings through a Builder; on construction it persists several of them to
 * preferences and fills in device values the caller left empty. build passes the builder's
 * application context to the private constructor, which copies the builder fields and calls
 * generate. generate writes prefs, sets the RSA key, supplies device id, type and name defaults,
 * starts an asynchronous fingerprint lookup and starts a background location fetch. The getters
 * then serve the IConfig interface. Most answer from fields, while the SSO switch and the GPS pair
 * are read from preferences or LocationUtils at call time.
 */
package com.iqiyi.passportsdk.config;

import android.content.Context;
import android.util.Pair;

import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.requestbody.PPostBody;
import com.iqiyi.passportsdk.utils.DeviceUtils;
import com.iqiyi.passportsdk.utils.EncoderUtils;
import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.LocationUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.RSAUtils;
import com.iqiyi.security.fingerprint.FingerPrintManager;
import com.iqiyi.security.fingerprint.callback.FingerPrintCallBack;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

/**
 * Passport init configs.
 */
public class PassportConfig implements IConfig {
    private String agenttype;

    private String ptid;

    private String device_id;

    private String device_type;

    private String device_name;

    private String dfp;

    private String envinfo;

    private String lang;

    private String wxAppId;

    private String qqAppId;

    private String unionApp;

    private String appVersion;

    private String rsaPublicKey;

    private String rsaExponent;

    private boolean enableSSO;

    private String QC005;

    private Context context;

    private static final String TAG = "PassportConfig";

    /**
     * A null context also arrives whenever the Builder rejected its required arguments. The
     * constructor then returns before copying anything, so every field keeps its default and
     * generate never runs.
     */
    private PassportConfig(Context context, PassportConfig.Builder builder) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.agenttype = builder.agentType;
        this.ptid = builder.ptid;
        this.device_id = builder.device_id;
        this.device_type = builder.device_type;
        this.device_name = builder.device_name;
        this.lang = builder.lang;
        this.wxAppId = builder.wxAppId;
        this.qqAppId = builder.qqAppId;
        this.unionApp = builder.unionApp;
        this.appVersion = builder.appVersion;
        this.rsaPublicKey = builder.rsaPublicKey;
        this.rsaExponent = builder.rsaExponent;
        this.enableSSO = builder.enableSSO;
        generate();
    }

    private void generate() {
        PrefUtils.setAgentType(context, agenttype);
        PrefUtils.setPtid(context, ptid);
        PrefUtils.setEnableSSO(context, enableSSO);
        RSAUtils.setCustomPublicKeyAndExponent(rsaPublicKey, rsaExponent);

        // A caller-supplied device id is persisted. Otherwise the IMEI from DeviceUtils is used
        // for this instance only, and no device id is written to prefs; QC005 mirrors whichever
        // value results.
        if (PsdkUtils.isEmpty(device_id)) {
            device_id = DeviceUtils.getIMEI(context);
        } else {
            PrefUtils.setDeviceId(context, device_id);
        }
        QC005 = device_id;
        // An empty type or name falls back to a DeviceUtils value, and both are persisted either
        // way.
        device_type = PsdkUtils.isEmpty(device_type) ? DeviceUtils.getDeviceType() : device_type;
        PrefUtils.setDeviceType(context, device_type);
        device_name = PsdkUtils.isEmpty(device_name) ? DeviceUtils.getDeviceName() : device_name;
        PrefUtils.setDeviceName(context, device_name);
        // dfp is assigned only inside onSuccess, so getDfp returns null until the lookup succeeds.
        // On failure it stays null and only an error is logged.
        DeviceUtils.getDfp(context, new FingerPrintCallBack() {
            @Override
            public void onFailed(String s) {
                L.error(TAG, s);
            }

            @Override
            public void onSuccess(String s) {
                L.debug(TAG, "get dfp success.");
                dfp = s;
                PrefUtils.setDfp(PassportConfig.this.context, dfp);
            }
        });

        envinfo = FingerPrintManager.getInstance().getEnvInfo(context, true);

        // Only whether envinfo is empty is logged, not its content.
        L.d(TAG, "agenttype:" + agenttype + "; ptid:" + ptid + "; device_id:"
                + device_id + "; device_type:" + device_type + "; device_name:"
                + device_name + "; envinfo:" + PsdkUtils.isEmpty(envinfo));
        // Fetch the location off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationUtils.INSTANCE.getLocationFromSystem(PassportConfig.this.context);
            }
        }).start();
    }

    public static class Builder {
        /**
         * Only a weak reference to the application context is kept; build resolves it, and a
         * cleared or never-set reference hands the constructor null.
         */
        private WeakReference<Context> context;

        private String agentType;

        private String ptid;

        private String wxAppId;

        private String qqAppId;

        private String unionApp;

        /**
         * Used when setAppVersion is never called.
         */
        private String appVersion = "1.0";

        private String device_id;

        private String device_type;

        private String device_name;

        private String lang;

        private String rsaPublicKey;

        private String rsaExponent;

        /**
         * SSO is on unless setEnableSSO(false) is called; generate persists the value and
         * getEnableSSO reads it back from prefs.
         */
        private boolean enableSSO = true;

        public Builder(Context context, String agentType, String ptid) {
            // If context, agentType or ptid is missing, all three stay unset, and build then
            // yields a config with empty state instead of throwing.
            if (context == null || PsdkUtils.isEmpty(agentType) || PsdkUtils.isEmpty(ptid)) {
                return;
            }
            this.context = new WeakReference<>(context.getApplicationContext());
            this.agentType = agentType;
            this.ptid = ptid;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.device_id = deviceId;
            return this;
        }

        public Builder setDeviceType(String type) {
            this.device_type = type;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.device_name = deviceName;
            return this;
        }

        public Builder setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder setRsaPublicKey(String key) {
            this.rsaPublicKey = key;
            return this;
        }

        public Builder setRsaExponent(String exponent) {
            this.rsaExponent = exponent;
            return this;
        }

        public Builder setEnableSSO(boolean enable) {
            this.enableSSO = enable;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setUnionApp(String app) {
            this.unionApp = app;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public PassportConfig build() {
            return new PassportConfig(context == null ? null : context.get(), this);
        }
    }

    @Override
    public Map<String, String> getNetworkSecurityParams() {
        return PPostBody.getNetworkSecurityParams(context);
    }

    @Override
    public String getEnvinfo() {
        return envinfo;
    }

    @Override
    public String getMacAddress() {
        // Colons become hyphens and letters become upper case, e.g. "a1:b2" gives "A1-B2".
        return DeviceUtils.getMac(context).replace(':', '-').toUpperCase();
    }

    @Override
    public String getAgentType() {
        return agenttype;
    }

    @Override
    public String getDfp() {
        return dfp;
    }

    @Override
    public String getLang() {
        // An unset or empty lang falls back to Locale.CHINA's string form, "zh_CN".
        return PsdkUtils.isEmpty(lang) ? Locale.CHINA.toString() : lang;
    }

    @Override
    public String getWechatAppId() {
        return wxAppId;
    }

    @Override
    public String getQQAppId() {
        return qqAppId;
    }

    @Override
    public String getDeviceId() {
        return device_id;
    }

    @Override
    public String getIMEI() {
        // Returns the device id field, which holds the IMEI only when no device id was given to
        // the Builder.
        return device_id;
    }

    @Override
    public String getDeviceType() {
        return device_type;
    }

    @Override
    public String getDeviceName() {
        return device_name;
    }

    @Override
    public Pair<String, String> getGPSInfo() {

        // Location is read from LocationUtils at call time, and the first two array entries become
        // the pair, so the array must hold at least two elements.
        String[] locatioInfo = LocationUtils.INSTANCE.getLocation(context);
        return Pair.create(locatioInfo[0], locatioInfo[1]);
    }

    @Override
    public boolean getEnableSSO() {
        // Read from prefs rather than the enableSSO field, so it reflects what generate persisted.
        return PrefUtils.getEnableSSO(context);
    }

    @Override
    public String getPtid() {
        return ptid;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getQdscAndQdec(String data) {
        return null;
    }

    @Override
    public String getOpenUDID() {
        return "";
    }

    @Override
    public String getUnionApp() {
        return unionApp;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getQdsc(Map<String, String> ss) {
        return EncoderUtils.sign(ss);
    }
}
