/*
 * Models a product configuration response: a status, a message and a nested data.resources list
 * whose first payload holds a DmaConfigInfo with sample strings and a ProductInfo.
 * getDmaConfigInfo digs that payload out once and caches it in dmaConfigInfo, and getProductInfo
 * and getSampleInfo both go through it. On that first lookup ProductInfo.parseExtendInfo runs,
 * copying OTA settings from the Ota bean into a ProductExtendInfo. setExtendInfo then attaches a
 * ProductUpdateInfo, parsed with fastjson from the extend info's dmaActivity JSON text or, when
 * that text is empty, built from the DmaActivity bean's isOpen flag.
 */
package com.baidu.duer.superapp.core.device.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductResult implements Serializable {

    public static final String SAMPLE_REMOVE_VAD = "REMOVE_FRONT_VAD";
    private static final String TAG = "ProductResult";
    /**
     * Cache filled by getDmaConfigInfo; if something sets it directly, the resources lookup is
     * skipped and parseExtendInfo is not triggered from here.
     */
    public DmaConfigInfo dmaConfigInfo;
    /**
     * Only the first element of resources is ever read.
     */
    public DataBean data;
    public String msg;
    public int status;

    public static final int HEARING_PROTECTION_NOT_SUPPORT = 0; //不支持耳朵保护
    public static final int HEARING_PROTECTION_LEVEL_1 = 1; //支持耳朵保护功能1档
    public static final int HEARING_PROTECTION_LEVEL_2 = 2; //支持耳朵保护功能2档


    public static final int ANC_MODE_NOT_SUPPORT = 0; //不支持ANC通透模式
    public static final int ANC_MODE_LEVEL_1 = 1; //支持ANC通透模式1档
    public static final int ANC_MODE__LEVEL_2 = 2; //支持ANC通透模式2档


    /**
     * Returns the cached value when present; otherwise reads only resources.get(0).payload, so
     * with two resources the second is ignored. A null or empty list, or a null payload, leaves
     * the cache null and the lookup is retried on every later call. Once a payload with product
     * info is found, parseExtendInfo runs before returning, so callers see extendInfo already
     * built from the Ota fields.
     */
    public DmaConfigInfo getDmaConfigInfo() {
        if (dmaConfigInfo == null && data != null && data.resources != null && data.resources.size() > 0) {
            dmaConfigInfo = data.resources.get(0).payload;
            if (dmaConfigInfo != null && dmaConfigInfo.dmaProductInfo != null) {
                dmaConfigInfo.dmaProductInfo.parseExtendInfo();
            }
        }
        return dmaConfigInfo;
    }

    public ProductInfo getProductInfo() {
        // Calling getDmaConfigInfo fills the cache; the result is null when there is no payload or
        // the payload has no product info.
        if (dmaConfigInfo == null) {
            dmaConfigInfo = getDmaConfigInfo();
        }
        return dmaConfigInfo != null ? dmaConfigInfo.dmaProductInfo : null;
    }

    public List<String> getSampleInfo() {
        // Same lazy fill as getProductInfo; returns null rather than an empty list when nothing
        // was found.
        if (dmaConfigInfo == null) {
            dmaConfigInfo = getDmaConfigInfo();
        }
        return dmaConfigInfo != null ? dmaConfigInfo.sampleInfo : null;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Per-product description with feature flags and nested setting beans; isValid gates on three
     * identity strings, while most other fields carry defaults.
     */
    public static class ProductInfo implements Serializable {
        private static final long serialVersionUID = 762508508425139227L;
        private String name;
        private String id;
        @JSONField(name = "device_info_detail")
        private String deviceInfoDetail;
        @JSONField(name = "support_recognition_mode")
        private ArrayList<RecognitionMode> supportRecognitionMode;
        private String otaFirmwareVersion;
        private String binUrl;
        //扩展字段集合
        private ProductExtendInfo extendInfo;
        /**
         * Nested beans start as empty instances, so reads like ota.otaMode return defaults instead
         * of throwing unless a null replaces them.
         */
        public QueryData queryData = new QueryData();
        public DmaActivity dmaActivity = new DmaActivity();
        public Ota ota = new Ota();

        /**
         * True only if all three strings are non-null and non-empty; for example name "" makes it
         * false even with id and detail present.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(deviceInfoDetail) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
        }

        public String getName() {
            return name;
        }

        public String getDeviceInfoDetail() {
            return deviceInfoDetail;
        }

        public String getId() {
            return id;
        }

        public ArrayList<RecognitionMode> getSupportRecognitionMode() {
            return supportRecognitionMode;
        }

        public boolean voiceCmdSupport;
        public boolean findEarphoneSupport;
        public boolean mapSettingSupport;
        public boolean newFeatureTtsSupport;
        public boolean wakeupBetaTipSupport;
        public boolean deviceInterconnectSupport;
        public String deviceInterconnectImageUrl;
        public boolean a2dpSwitchSupport;
        public boolean tapSettingLimitVoiceAssistant;
        public boolean autoPlay = false;

        public VoiceNoteData voiceNoteData = new VoiceNoteData();
        public FindDevice findDevice = new FindDevice();
        public boolean soundEffectsSupport;
        public String userGuideUrl = "";
        public String instructionUrl = "";
        public String qaUrl = "";


        public VoiceCmdSupportNew voiceCmdSupportNew = new VoiceCmdSupportNew();
        public boolean phoneWakeupSupport = false;//是否支持手机wakeup

        //听力健康是否支持 0 不支持， 1 支持一档， 2 支持二档
        public int hearingProtectionSupport = HEARING_PROTECTION_NOT_SUPPORT;
        //通透模式是否支持 0 不支持， 1 支持一档， 2 支持二档
        public int ancModeSupport = ANC_MODE_NOT_SUPPORT;
        /**
         * Unlike the other URL fields this has no empty-string default, so it stays null unless
         * set.
         */
        public String hearingHealthIntroductionUrl;
        public String hearingProtectionUrl = "";

        public static class RecognitionMode implements Serializable {
            public String mode;
        }

        /**
         * Never returns null: parseExtendInfo always leaves extendInfo non-null, and the check
         * after it covers the same case again.
         */
        public ProductExtendInfo getExtendInfo() {
            parseExtendInfo();
            if (extendInfo == null) {
                extendInfo = new ProductExtendInfo();
            }
            return extendInfo;
        }

        public void setDeviceInfoDetail(String deviceInfoDetail) {
            this.deviceInfoDetail = deviceInfoDetail;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSupportRecognitionMode(ArrayList<RecognitionMode> supportRecognitionMode) {
            this.supportRecognitionMode = supportRecognitionMode;
        }

        public String getOtaFirmwareVersion() {
            return otaFirmwareVersion;
        }

        public void setOtaFirmwareVersion(String otaFirmwareVersion) {
            this.otaFirmwareVersion = otaFirmwareVersion;
        }

        public String getBinUrl() {
            return binUrl;
        }

        public void setBinUrl(String binUrl) {
            this.binUrl = binUrl;
        }

        /**
         * extendInfo is printed with Object's default toString because ProductExtendInfo does not
         * override it.
         */
        @Override
        public String toString() {
            return "ProductInfo{"
                    + "name='" + name + '\''
                    + ", id='" + id + '\''
                    + ", deviceInfoDetail='" + deviceInfoDetail + '\''
                    + ", otaFirmwareVersion='" + otaFirmwareVersion + '\''
                    + ", extendInfo=" + extendInfo
                    + ", binUrl='" + binUrl + '\''
                    + ", queryData=" + queryData
                    + ", dmaActivity=" + dmaActivity
                    + ", ota=" + ota
                    + ", voiceCmdSupport=" + voiceCmdSupport
                    + ", findEarphoneSupport=" + findEarphoneSupport
                    + ", mapSettingSupport=" + mapSettingSupport
                    + ", newFeatureTtsSupport=" + newFeatureTtsSupport
                    + ", wakeupBetaTipSupport=" + wakeupBetaTipSupport
                    + ", deviceInterconnectSupport=" + deviceInterconnectSupport
                    + ", a2dpSwitchSupport=" + a2dpSwitchSupport
                    + ", tapSettingLimitVoiceAssistant=" + tapSettingLimitVoiceAssistant
                    + ", autoPlay=" + autoPlay
                    + ", voiceNoteData=" + voiceNoteData
                    + ", soundEffectsSupport=" + soundEffectsSupport
                    + ", phoneWakeupSupport=" + phoneWakeupSupport
                    + '}';
        }

        /**
         * The supportXbuOTA check comes first so extendInfo is known non-null before isUseXbuOta
         * is read; without it this would throw when extendInfo is unset.
         */
        public boolean useXbuOTA() {
            return supportXbuOTA() && extendInfo.isUseXbuOta();
        }

        /**
         * Needs both xbu id and secret non-empty. These methods do not call parseExtendInfo, so
         * before it has run they report false.
         */
        public boolean supportXbuOTA() {
            return extendInfo != null && !TextUtils.isEmpty(extendInfo.xbuProductId) && !TextUtils.isEmpty(extendInfo.xbuProductSecret);
        }

        /**
         * Silently does nothing if extendInfo has not been built yet, so the flag is lost rather
         * than stored.
         */
        public void setUseXbuOTA(boolean enable) {
            if (extendInfo != null) {
                extendInfo.setUseXbuOta(enable);
            }
        }

        /**
         * parseExtendInfo does not copy this flag, so on an extendInfo built there it stays false
         * unless setSupportSilentOtaAndroid was called.
         */
        public boolean supportSilentOTA() {
            if (extendInfo != null) {
                return extendInfo.isSupportSilentOtaAndroid();
            }
            return false;
        }

        /**
         * True only when update info exists and is open; that info comes from parsed dmaActivity
         * JSON or from the DmaActivity bean's isOpen.
         */
        public boolean isShowReward() {
            return extendInfo != null && extendInfo.productUpdateInfo != null && extendInfo.productUpdateInfo.isOpen();
        }

        /**
         * Returns "" when extendInfo or its update info is missing, but may still return null when
         * the update info exists with an unset text; the three getters below follow the same rule.
         */
        public String getViewLabel() {
            return extendInfo != null && extendInfo.productUpdateInfo != null ? extendInfo.productUpdateInfo.getContentText() : "";
        }

        public String getViewButton() {
            return extendInfo != null && extendInfo.productUpdateInfo != null ? extendInfo.productUpdateInfo.getContentButtonText()
                    : "";
        }

        public String getAlertLabel() {
            return extendInfo != null && extendInfo.productUpdateInfo != null ? extendInfo.productUpdateInfo.getSuccessText() : "";
        }

        public String getTipButton() {
            return extendInfo != null && extendInfo.productUpdateInfo != null ? extendInfo.productUpdateInfo.getButtonText() : "";
        }

        /**
         * Runs at most once per instance because of the early return. extendInfo is assigned
         * before the copies, and setExtendInfo then attaches update info to that same object.
         * Since exInfo.dmaActivity is never set here, setExtendInfo takes its empty-text branch,
         * so the update info carries only isOpen and its texts are null. Example: ota.otaMode
         * "BES" is copied, and getOtaModeEnum later returns OtaMode.BES.
         */
        public void parseExtendInfo() {
            if (extendInfo != null) {
                return;
            }
            ProductExtendInfo exInfo = new ProductExtendInfo();
            extendInfo = exInfo;
            exInfo.otaSupport = ota.otaSupport;
            exInfo.supportA2DPSwitch = a2dpSwitchSupport;
            exInfo.otaMode = ota.otaMode;
            exInfo.otaFromVersionAndroid = ota.otaFromVersionAndroid;
            exInfo.xbuProductId = ota.xbuProductId;
            exInfo.xbuProductSecret = ota.xbuProductSecret;

            setExtendInfo(exInfo);
        }

        /**
         * Passing null clears extendInfo, and the next parseExtendInfo call rebuilds it from ota.
         * A parse failure is caught and printed, leaving any earlier productUpdateInfo in place.
         */
        public void setExtendInfo(ProductExtendInfo extendInfo) {
            this.extendInfo = extendInfo;
            if (extendInfo != null) {
                try {
                    // This local shadows the dmaActivity field, which is why the fallback branch
                    // reaches the bean through this.dmaActivity.
                    String dmaActivity = extendInfo.getDmaActivity();
                    if (!TextUtils.isEmpty(dmaActivity)) {
                        ProductExtendInfo.ProductUpdateInfo updateInfo = JSON.parseObject(dmaActivity, ProductExtendInfo.ProductUpdateInfo.class);
                        this.extendInfo.setUpdateInfo(updateInfo);
                    } else {
                        ProductExtendInfo.ProductUpdateInfo me = new ProductExtendInfo.ProductUpdateInfo();
                        me.setIsOpen(this.dmaActivity.isOpen);
                        this.extendInfo.setUpdateInfo(me);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts with a fixed pid and key that stay unless overwritten.
     */
    public static class VoiceNoteData implements Serializable {
        public int pid = 1508;
        public String key = "com.baidu.dumi.note";

        @Override
        public String toString() {
            return "VoiceNoteData{" +
                    "pid=" + pid +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    /**
     * Every string defaults to "" and each nested DTO starts as an empty instance, so screens
     * reading them get blanks rather than nulls.
     */
    public static class VoiceCmdSupportNew implements Serializable {
        public String title = "";
        public boolean isSupported;
        public String subTitle = "";
        public GuideDialogDTO guideDialog = new GuideDialogDTO();
        public String homeTitleTips = "";
        public GuideDetailPageDTO guideDetailPage = new GuideDetailPageDTO();
        public BatteryWindowDTO batteryWindow = new BatteryWindowDTO();

        public static class GuideDialogDTO implements Serializable {
            public String guideDialogImage = "";
            public String guideDialogContent = "";
        }

        public static class GuideDetailPageDTO implements Serializable {
            public String switchTips = "";
            public String text1 = "";
            public String image1 = "";
            public String text2 = "";
            public String image2 = "";
            public String text3 = "";
            public String image3 = "";


        }

        public static class BatteryWindowDTO implements Serializable {
            public String leftImage = "";
            public String rightImage = "";
            public String boxImage = "";
            public String bottomTips = "";
        }
    }

    /**
     * Its isOpen becomes the update info's isOpen whenever the extend info's dmaActivity text is
     * empty.
     */
    public static class DmaActivity implements Serializable {
        public boolean isOpen;

        @Override
        public String toString() {
            return "DmaActivity{" +
                    "isOpen=" + isOpen +
                    '}';
        }
    }

    public static class QueryData implements Serializable {
        public int pid = 0;
        public String key = "";
        public String audioformat = "";

        @Override
        public String toString() {
            return "QueryData{" +
                    "pid=" + pid +
                    ", key='" + key + '\'' +
                    ", audioformat='" + audioformat + '\'' +
                    '}';
        }
    }

    public static class FindDevice implements Serializable {
        public String findEarphoneLeftConnectUrl = "";
        public String findEarphoneLeftDisConnectUrl = "";
        public String findEarphoneRightConnectUrl = "";
        public String findEarphoneRightDisConnectUrl = "";
        public String findBoxConnectUrl = "";
        public String findBoxDisConnectUrl = "";
    }

    /**
     * parseExtendInfo copies only otaSupport, otaMode, otaFromVersionAndroid, the xbu id and
     * secret, and supportA2DPSwitch into this class; silent OTA, release note, halfBin, md5, pid
     * and useXbuOta change only through setters.
     */
    public static class ProductExtendInfo implements Serializable {
        public String xbuProductId;

        public String xbuProductSecret;
        //是否支持静默升级
        public boolean supportSilentOtaAndroid;

        /**
         * JSON text that setExtendInfo parses into productUpdateInfo, not the DmaActivity bean.
         */
        public String dmaActivity;

        public ProductUpdateInfo productUpdateInfo;

        public String releaseNote;

        public boolean halfBin;

        public boolean supportA2DPSwitch = false;

        /**
         * Changed only through setUseXbuOta; useXbuOTA also requires a non-empty xbu id and
         * secret.
         */
        public boolean useXbuOta;

        //ota升级信息 可能为BES  Actions
        public String otaMode;
        //是否支持ota升级
        public boolean otaSupport;
        //在线文件校验
        public String md5;
        //最小固件版本
        public String otaFromVersionAndroid;
        //当前支持的pid
        public int pid;

        /**
         * Matches the string against the constant names exactly and case-sensitively through
         * Enum.valueOf. "ACTIONS" gives ACTIONS, while "actions" or "BES " throws
         * IllegalArgumentException, which is caught and mapped to UNKNOWN; null or empty returns
         * UNKNOWN without trying.
         */
        public OtaMode getOtaModeEnum() {
            if (TextUtils.isEmpty(this.otaMode)) {
                return OtaMode.UNKNOWN;
            }

            try {
                return OtaMode.valueOf(this.otaMode);
            } catch (Exception e) {
                e.printStackTrace();
                return OtaMode.UNKNOWN;
            }
        }

        public String getDmaActivity() {
            return dmaActivity;
        }

        public String getMd5() {
            return md5;
        }

        public String getOtaFromVersionAndroid() {
            return otaFromVersionAndroid;
        }

        public String getOtaMode() {
            return otaMode;
        }

        public int getPid() {
            return pid;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public ProductUpdateInfo getUpdateInfo() {
            return productUpdateInfo;
        }

        public String getXbuProductId() {
            return xbuProductId;
        }

        public String getXbuProductSecret() {
            return xbuProductSecret;
        }

        public boolean isHalfBin() {
            return halfBin;
        }

        public boolean isOtaSupport() {
            return otaSupport;
        }

        public boolean isSupportA2DPSwitch() {
            return supportA2DPSwitch;
        }

        public boolean isSupportSilentOtaAndroid() {
            return supportSilentOtaAndroid;
        }

        public boolean isUseXbuOta() {
            return useXbuOta;
        }

        public void setDmaActivity(String dmaActivity) {
            this.dmaActivity = dmaActivity;
        }

        public void setHalfBin(boolean halfBin) {
            this.halfBin = halfBin;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setOtaFromVersionAndroid(String otaFromVersionAndroid) {
            this.otaFromVersionAndroid = otaFromVersionAndroid;
        }

        public void setOtaMode(String otaMode) {
            this.otaMode = otaMode;
        }

        public void setOtaSupport(boolean otaSupport) {
            this.otaSupport = otaSupport;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public void setSupportA2DPSwitch(boolean supportA2DPSwitch) {
            this.supportA2DPSwitch = supportA2DPSwitch;
        }

        public void setSupportSilentOtaAndroid(boolean supportSilentOtaAndroid) {
            this.supportSilentOtaAndroid = supportSilentOtaAndroid;
        }

        public void setUpdateInfo(ProductUpdateInfo updateInfo) {
            this.productUpdateInfo = updateInfo;
        }

        public void setUseXbuOta(boolean useXbuOta) {
            this.useXbuOta = useXbuOta;
        }

        public void setXbuProductId(String xbuProductId) {
            this.xbuProductId = xbuProductId;
        }

        public void setXbuProductSecret(String xbuProductSecret) {
            this.xbuProductSecret = xbuProductSecret;
        }

        /**
         * Filled either by JSON.parseObject from the extend info's dmaActivity text or by hand
         * with only isOpen set, leaving its texts null.
         */
        public static class ProductUpdateInfo implements Serializable {
            public String contentText;
            public String contentButtonText;
            public String buttonText;
            public boolean isOpen;
            public String successText;

            public String getButtonText() {
                return buttonText;
            }

            public String getContentButtonText() {
                return contentButtonText;
            }

            public String getContentText() {
                return contentText;
            }

            public String getSuccessText() {
                return successText;
            }

            public boolean isOpen() {
                return isOpen;
            }

            public void setButtonText(String buttonText) {
                this.buttonText = buttonText;
            }

            public void setContentButtonText(String contentButtonText) {
                this.contentButtonText = contentButtonText;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public void setSuccessText(String successText) {
                this.successText = successText;
            }
        }
    }

    /**
     * Constant names must equal the otaMode strings exactly for getOtaModeEnum to find them;
     * UNKNOWN is its fallback for empty or unmatched values.
     */
    public enum OtaMode {
        BES,
        ACTIONS,
        ACTIONS283X,
        BESTWS,
        ACTIONSTWS,
        TWSCOMMON,
        UNKNOWN
    }

    /**
     * Payload type of a resource; its product info gets extendInfo built when fetched through
     * getDmaConfigInfo.
     */
    public static class DmaConfigInfo implements Serializable {
        public List<String> sampleInfo;
        public ProductInfo dmaProductInfo;

        @Override
        public String toString() {
            return "DmaConfigInfo{" +
                    "sampleInfo=" + sampleInfo +
                    ", dmaProductInfo=" + dmaProductInfo +
                    '}';
        }
    }

    /**
     * Wrapper in the data.resources list; only the first one's payload is read.
     */
    public static class ResourcesBean implements Serializable {
        public DmaConfigInfo payload;
    }

    public static class DataBean implements Serializable {
        public List<ResourcesBean> resources;
    }

    /**
     * Strings default to ""; parseExtendInfo copies otaSupport, otaMode, otaFromVersionAndroid and
     * the xbu id and secret, while the iOS version, image and hint fields are not copied.
     */
    public static class Ota implements Serializable {
        public boolean otaSupport;
        public String otaMode = "";
        public String otaFromVersionAndroid = "";
        public String otaFromVersionIOS = "";
        public String xbuProductId = "";
        public String xbuProductSecret = "";
        public String otaDeviceImage = "";
        public String otaTopHint = "";
        public String otaUpdateHint = "";
        public String otaAlertMessage = "";
        public String otaReconnectGuide = "";

        @Override
        public String toString() {
            return "Ota{" +
                    "otaSupport=" + otaSupport +
                    ", otaMode='" + otaMode + '\'' +
                    ", otaFromVersionAndroid='" + otaFromVersionAndroid + '\'' +
                    ", xbuProductId='" + xbuProductId + '\'' +
                    ", xbuProductSecret='" + xbuProductSecret + '\'' +
                    '}';
        }
    }
}
