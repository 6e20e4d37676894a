/*
 * Fluent mutator for one CallConfig: each setter writes one or more fields and returns the same
 * builder, and toJson serializes whatever state has built up. The constructor is private, so the
 * static DEFAULT is the only instance and every caller mutates one shared config. Settings
 * therefore persist across calls until overwritten. DebugServiceImpl.setForceHardcodeCfg shows the
 * pattern of changing DEFAULT and then sending toJson() to the native engine.
 */
package com.obvovik.call;

import com.obvovik.open.RtcUri;
import com.obvovik.utils.JsonUtil;

final class CallConfigBuilder {
    
    private final CallConfig config;
    
    /**
     * The single shared builder; a change made through it shows up in every later toJson call from
     * any caller.
     */
    public static final CallConfigBuilder DEFAULT = new CallConfigBuilder();
    
    private CallConfigBuilder() {
        this.config = new CallConfig();
    }
    
    /**
     * Serializes the live config, so the result reflects every setter called so far on DEFAULT,
     * not just the latest ones.
     */
    public String toJson() {
        return JsonUtil.toString(config);
    }
    
    /**
     * One-way switch: this class has no setter that puts moduleReady back to false.
     */
    public CallConfigBuilder setModuleReady() {
        config.moduleReady = true;
        return this;
    }
    
    public CallConfigBuilder setDeviceId(String deviceId) {
        config.deviceId = deviceId;
        return this;
    }
    
    public CallConfigBuilder setDisplayName(String displayName) {
        config.displayName = displayName;
        return this;
    }
    
    public CallConfigBuilder setMaxFrameRateRx(int maxFrameRateRx) {
        config.maxFrameRateRx = maxFrameRateRx;
        return this;
    }
    
    public CallConfigBuilder setMaxFrameRateTx(int maxFrameRateTx) {
        config.maxFrameRateTx = maxFrameRateTx;
        return this;
    }
    
    public CallConfigBuilder setMaxResolutionRx(String maxResolutionRx) {
        config.maxResolutionRx = maxResolutionRx;
        return this;
    }
    
    public CallConfigBuilder setMaxResolutionTx(String maxResolutionTx) {
        config.maxResolutionTx = maxResolutionTx;
        return this;
    }
    
    /**
     * Takes uri and userId from the RtcUri and then overwrites deviceId with that userId. Call
     * setDeviceId after setUri if a distinct device id is needed. A null argument throws
     * NullPointerException at uri.getUri().
     */
    public CallConfigBuilder setUri(RtcUri uri) {
        config.uri = config.uri;
        config.uri = uri.getUri();
        config.userId = uri.getUid();
        config.deviceId = config.userId;
        return this;
    }
    
    public CallConfigBuilder setIceRc(int iceRc) {
        config.iceRc = iceRc;
        return this;
    }
    
    public CallConfigBuilder setIceRm(int iceRm) {
        config.iceRm = iceRm;
        return this;
    }
    
    public CallConfigBuilder setIceRto(int iceRto) {
        config.iceRto = iceRto;
        return this;
    }
    
    public CallConfigBuilder setInitId(String initId) {
        config.initId = initId;
        return this;
    }

    public CallConfigBuilder setLocation(String location) {
        config.location = location;
        return this;
    }
    
    public CallConfigBuilder setMaxRecvVideo(int maxRecvVideo) {
        config.maxRecvVideo = maxRecvVideo;
        return this;
    }
    
    public CallConfigBuilder setScreenOrientation(int screenOrientation) {
        config.screenOrientation = screenOrientation;
        return this;
    }
    
    public CallConfigBuilder setCallMode(String callMode) {
        config.callMode = callMode;
        return this;
    }
    
    public CallConfigBuilder setFlowSaving(boolean flowSaving) {
        config.flowSaving = flowSaving;
        return this;
    }
    
    public CallConfigBuilder setForceHardcodeCfg(boolean forceHardcodeCfg) {
        config.forceHardcodeCfg = forceHardcodeCfg;
        return this;
    }
    
    public CallConfigBuilder setEnableSTR(boolean enableSTR) {
        config.enableSTR = enableSTR;
        return this;
    }
    
    public CallConfigBuilder setLibCost(long libCost) {
        config.libCost = libCost;
        return this;
    }
    
    public CallConfigBuilder setCallRate(int callRate) {
        config.callRate = callRate;
        return this;
    }
    
    public CallConfigBuilder setAppId(String appId) {
        config.appId = appId;
        return this;
    }
    
    /**
     * Every call sets forceCodecCap, even for a codec value that matches no case, and then no
     * enable flag changes. Each case writes only its own encode/decode pair, so calls for
     * different codecs accumulate; for example, 109 then 105 leaves both the AVC and H.265 pairs
     * set.
     */
    public CallConfigBuilder setCodecCap(int codec, boolean enableEnc, boolean enableDec) {
        config.forceCodecCap = true;
        switch (codec) {
            case 109: // H.264 AVC
                config.enableH264AVCEnc = enableEnc;
                config.enableH264AVCDec = enableDec;
                break;
            case 106: // H.264 SVC
                config.enableH264SVCEnc = enableEnc;
                config.enableH264SVCDec = enableDec;
                break;
            case 105: // H.265
                config.enableH265Enc = enableEnc;
                config.enableH265Dec = enableDec;
                break;
        }
        return this;
    }
    
    /**
     * Sets forceAudioCodecCap on every call; an unmatched codec leaves enableOPUS and enableG722
     * as they were.
     */
    public CallConfigBuilder setAudioCodecCap(int codec, boolean enable) {
        config.forceAudioCodecCap = true;
        switch (codec) {
            case 99: // Opus
                config.enableOPUS = enable;
                break;
            case 21: // G.722
                config.enableG722 = enable;
                break;
        }
        return this;
    }
    
    /**
     * Both directions are stored as given, with no range check.
     */
    public CallConfigBuilder setPacketLossRate(int upPacketLoss, int downPacketLoss) {
        config.upPacketLoss = upPacketLoss;
        config.downPacketLoss = downPacketLoss;
        return this;
    }
    
    public CallConfigBuilder setEnableHd(boolean enableHd) {
        config.enableHd = enableHd;
        return this;
    }
    
    public CallConfigBuilder setInitCost(long l) {
        config.initCost = l;
        return this;
    }
    
    public CallConfigBuilder setRtcToken(String token) {
        config.rtcToken = token;
        return this;
    }
    
    public CallConfigBuilder setDeviceSN(String deviceSN) {
        config.deviceSN = deviceSN;
        return this;
    }
    
    public CallConfigBuilder setThirdPartyId(String thirdPartyId) {
        // Null becomes an empty string, so thirdPartyId is never null after this setter runs; the
        // other string setters store null as passed.
        config.thirdPartyId = thirdPartyId == null ? "" : thirdPartyId;
        return this;
    }
}
