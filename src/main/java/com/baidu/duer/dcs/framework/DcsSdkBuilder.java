/*
 * Collects the SDK's collaborators and settings through chained with* calls, then validates them
 * in build() and constructs DcsSdkImpl from this builder. Several with* methods write straight
 * into static or singleton state (HttpConfig, DeviceUtil, CommonUtil, logging and speed-log flags)
 * when they are called, so those settings apply even if build() is never reached. build() fills
 * defaults for the decoder, speaker player and from string. It also clears stored OAuth data when
 * the configured client id differs from the saved one, and the getters then expose the final
 * values.
 */
package com.baidu.duer.dcs.framework;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dcs.androidsystemimpl.player.AbstractPcmPlayer;
import com.baidu.duer.dcs.api.IDcsSdk;
import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.IWakeupProvider;
import com.baidu.duer.dcs.api.wakeup.WakeUpConfig;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.util.HttpProxy;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.decoder.JLayerDecoderImpl;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.AppServerStatistics;
import com.baidu.duer.dcs.util.util.AssetsUtil;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.DeviceUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;
import com.baidu.duer.dcs.util.util.SpeedLogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.dcs.util.util.WakeUpSensitivityUtil;

@KeepClassAll
public class DcsSdkBuilder {
    private static final String TAG = "DcsSdkBuilder";
    /**
     * Both flags default to true; withCrabEnable and withoutLongConnection are the only ways to
     * change them.
     */
    private boolean isCrabEnable = true;
    private boolean hasLongConnection = true;
    private String deviceId;
    private BaseAudioRecorder audioRecorder;
    private IWakeupProvider wakeupProvider;
    /**
     * Public and set by withWakeupProvider before that method runs its checks, so a call that
     * throws can still leave it assigned.
     */
    public WakeUpConfig wakeUpConfig;
    private IMediaPlayer mediaPlayer;
    private IMediaPlayer speakerMediaPlayer;
    private IDecoder decoder;
    private IOauth oauth;
    private SdkConfigProvider sdkConfigProvider;
    private String mSynchronizeStateSn;
    private String from;

    public String romType;
    public String romName;
    public String romVersion;

    /**
     * Reads the "client_id" saved in OAuth preferences, which defaults to "". On any mismatch,
     * including a first run with nothing saved, it wipes all OAuth preferences and empties the
     * access token, so credentials saved for another client id are dropped.
     */
    private void checkClientId() {
        Context appContext = SystemServiceManager.getAppContext();
        String clientId = (String) OauthSPUtil.get(appContext, "client_id", "");
        if (!sdkConfigProvider.clientId().equals(clientId)) {
            AppLogManager.getInstance().e(TAG, "checkClientId:: clientid is error");
            OauthSPUtil.clearAll(appContext);
            HttpConfig.setAccessToken("");
        }
    }

    public IDcsSdk build() {

        if (sdkConfigProvider == null) {
            throw new RuntimeException("SdkConfigProvider  is null !");
        }
        if (TextUtils.isEmpty(sdkConfigProvider.clientId())) {
            throw new RuntimeException("SdkConfigProvider clientId is return null !");
        }
        // Registered before the pid check, so the provider stays installed in HttpConfig even when
        // the next check throws.
        HttpConfig.setDcsConfigProvider(sdkConfigProvider);

        if (sdkConfigProvider.pid() == 0) {
            throw new RuntimeException("SdkConfigProvider pid is return 0 !");
        }
        HttpProxy httpProxy = sdkConfigProvider.httpProxy();
        // A proxy is optional, but when given it needs a non-empty IP and a port above zero.
        if (httpProxy != null) {
            if (TextUtils.isEmpty(httpProxy.proxyIp)) {
                throw new RuntimeException("HttpProxy member proxyIp is  null !");
            }
            if (httpProxy.proxyPort <= 0) {
                throw new RuntimeException("HttpProxy member proxyPort <=0 !");
            }
        }

        // withDeviceId already rejects empty ids; this catches the case where it was never called.
        if (TextUtils.isEmpty(deviceId)) {
            throw new RuntimeException("withDeviceId(String deviceId) must have value and unique.");
        }
        if (oauth == null) {
            throw new RuntimeException("withOauth(IOauth oauth) ,parameter oauth is  null !");
        }
        // No check for mediaPlayer: it may stay null, and getMediaPlayer then returns null.
        if (audioRecorder == null) {
            throw new RuntimeException("withAudioRecorder(BaseAudioRecorder audioRecorder) ,parameter audioRecorder is  null !");
        }
        if (decoder == null) {
            decoder = new JLayerDecoderImpl();
        }
        if (speakerMediaPlayer == null) {
            // 16kHz, mono
            speakerMediaPlayer = new AbstractPcmPlayer(16000, 1);
        }
        if (TextUtils.isEmpty(from)) {
            from = "android_sdk_v3";
        }
        // Runs only after every check has passed, so stored credentials are never cleared for a
        // configuration that fails validation.
        checkClientId();
        // DcsSdkImpl receives the builder itself rather than copies of its fields.
        return new DcsSdkImpl(this);
    }

    public DcsSdkBuilder withAppLogger(AppLogManager.IAppLogger appLogger) {
        AppLogManager.getInstance().setAppLogger(appLogger);
        return this;
    }

    public DcsSdkBuilder withAppServerStatistics(AppServerStatistics.IAppServerStatistics appServerStatisticslistener) {
        AppServerStatistics.getInstance().setAppStatistics(appServerStatisticslistener);
        return this;
    }

    /**
     * @param appVersionName appName_appVersion
     */
    public DcsSdkBuilder withAppVersionName(String appVersionName) {
        // Writes a static field at once; the documented format is appName_appVersion.
        DeviceUtil.versionName = appVersionName;
        return this;
    }

    @Deprecated
    public DcsSdkBuilder withStandbyId(String standbyId) {
        CommonUtil.setStandbyId(standbyId);
        return this;
    }

    /**
     * Empty or null ids throw here. A valid id is stored and also pushed into CommonUtil global
     * state at once.
     */
    public DcsSdkBuilder withDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("deviceId must have value and unique.");
        }
        this.deviceId = deviceId;
        CommonUtil.setDeviceId(deviceId);
        return this;
    }

    public DcsSdkBuilder withProductVersion(String productVersion) {
        HttpConfig.PRODUCT_VERSION = productVersion;
        return this;
    }

    public DcsSdkBuilder withOauth(IOauth oauth) {
        this.oauth = oauth;
        return this;
    }

    public DcsSdkBuilder withAudioRecorder(BaseAudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
        return this;
    }

    public DcsSdkBuilder withSdkConfig(SdkConfigProvider sdkConfigProvider) {
        this.sdkConfigProvider = sdkConfigProvider;
        return this;
    }

    public DcsSdkBuilder withMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        return this;
    }

    public DcsSdkBuilder withSpeakerDecoder(IDecoder decoder) {
        this.decoder = decoder;
        return this;
    }

    public DcsSdkBuilder withSpeakerPlayer(IMediaPlayer mediaPlayer) {
        this.speakerMediaPlayer = mediaPlayer;
        return this;
    }

    /**
     * Sets the global user-agent "from" value in HttpConfig. The builder's own from field, set by
     * withFrom and defaulted in build(), is separate.
     */
    public DcsSdkBuilder withUserAgentFrom(String from) {
        HttpConfig.USER_AGENT_FROM = from;
        return this;
    }

    public DcsSdkBuilder withUserAgentAppend(String appendUserAgent) {
        HttpConfig.appendUserAgent = appendUserAgent;
        return this;
    }

    /**
     * No-op kept for compatibility; it returns the builder unchanged.
     */
    @Deprecated
    public DcsSdkBuilder withOpenDebug(boolean switchOn) {
        return this;
    }

    /**
     * @param deviceSerialNumber 同步状态SN
     */
    public DcsSdkBuilder withDeviceSerialNumber(String deviceSerialNumber) {
        this.mSynchronizeStateSn = deviceSerialNumber;
        return this;
    }

    /**
     * 查看各模块流程耗时日志
     */
    public DcsSdkBuilder withOpenDebugForSpeed(boolean switchOn) {
        // One switch drives both the speed log and speed info flags, which are static and shared
        // process-wide.
        SpeedLogUtil.open_log = switchOn;
        SpeedInfoUtil.OPEN = switchOn;
        return this;
    }

    public DcsSdkBuilder withFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * @param isEnable true:SDK默认开启蟹丸协议 false:SDK关闭蟹丸协议
     */
    public DcsSdkBuilder withCrabEnable(boolean isEnable) {
        this.isCrabEnable = isEnable;
        return this;
    }

    public DcsSdkBuilder withoutLongConnection() {
        hasLongConnection = false;
        return this;
    }

    public DcsSdkBuilder withDeviceRomInformation(String romType, String romName, String romVersion) {
        this.romType = romType;
        this.romName = romName;
        this.romVersion = romVersion;
        return this;
    }

    public boolean isCrabEnable() {
        return isCrabEnable;
    }

    public boolean hasLongConnection() {
        return hasLongConnection;
    }

    /**
     * Validates the provider fully before storing it, so getWakeupProvider never returns a
     * provider that failed a check.
     */
    public DcsSdkBuilder withWakeupProvider(IWakeupProvider wakeupProvider) {
        if (wakeupProvider == null) {
            throw new RuntimeException("wakeupProider is  null !");
        }
        this.wakeUpConfig = wakeupProvider.wakeUpConfig();
        if (wakeUpConfig == null) {
            throw new RuntimeException("wakeupProvider wakeupConfig is null !");
        }
        // A high sensitivity may be set only together with a valid normal sensitivity; the same
        // rule holds for the on-playing pair below.
        if (!TextUtils.isEmpty(wakeUpConfig.getHighSensitivity())) {//已设置普通唤醒词高灵敏度
            if (!WakeUpSensitivityUtil.isValidSensitivity(wakeUpConfig.getSensitivity())) {
                throw new RuntimeException("cannot set wakeup highSensitivity while normal sensitivity is invalid");
            }
        }
        if (!TextUtils.isEmpty(wakeUpConfig.getOnPlayingHighSensitivity())) {//已设置播放唤醒词高灵敏度
            if (!WakeUpSensitivityUtil.isValidSensitivity(wakeUpConfig.getOnPlayingSensitivity())) {
                throw new RuntimeException("cannot set onPlaying wakeup highSensitivity while normal highSensitivity is invalid");
            }
        }

        if (wakeupProvider.enableWarning()) {
            String warningSource = wakeupProvider.warningSource();
            if (TextUtils.isEmpty(warningSource)) {
                throw new RuntimeException("wakeupProvider warningSource is null !");
            } else if (warningSource.startsWith("assets://") && warningSource.length() > "assets://".length()) {
                if (!AssetsUtil.isAssetsFileExists(warningSource)) {
                    throw new RuntimeException(warningSource + " warningSource is not exit in [assets] !");
                }
            }
        }

        // Bounds are inclusive: volume 0.0 and 1.0 pass, 1.01 throws. audioType 1 through 5
        // passes.
        if (wakeupProvider.volume() < 0 || wakeupProvider.volume() > 1) {
            throw new RuntimeException("wakeupProvider volume  must be [0.0f-1.0f] !");
        }
        if (wakeupProvider.audioType() < 1 || wakeupProvider.audioType() > 5) {
            throw new RuntimeException("wakeupProvider audioType  must be [1-5] !");
        }
        this.wakeupProvider = wakeupProvider;
        return this;
    }

    /**
     * Before build() runs, the decoder, speaker player and from string may still be null. build()
     * fills them.
     */
    public BaseAudioRecorder getAudioRecorder() {
        return audioRecorder;
    }

    public IDecoder getDecoder() {
        return decoder;
    }

    public String getFrom() {
        return from;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public IOauth getOauth() {
        return oauth;
    }

    public SdkConfigProvider getSdkConfigProvider() {
        return sdkConfigProvider;
    }

    public IMediaPlayer getSpeakerMediaPlayer() {
        return speakerMediaPlayer;
    }

    public String getSynchronizeStateSn() {
        return mSynchronizeStateSn;
    }

    public IWakeupProvider getWakeupProvider() {
        return wakeupProvider;
    }
}
