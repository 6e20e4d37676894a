/*
 * Serializable set of call-engine settings whose public fields are read and written directly, then
 * turned into JSON by CallConfigBuilder.toJson. The constructor fills in defaults, so a builder
 * that sets nothing still yields these values.
 */
package com.obvovik.call;

import com.obvovik.utils.CpuUtil;
import com.obvovik.utils.JsonUtil;

import java.io.Serializable;

class CallConfig implements Serializable {
    
    public String deviceId;
    
    public String appId;
    
    public String userId;
    
    public String displayName;
    
    public int callRate;
    
    public String callMode;
    
    public int maxFrameRateRx;
    
    public int maxFrameRateTx;
    
    public String maxResolutionTx;
    
    public String maxResolutionRx;
    
    public int iceRto;
    
    public int iceRc;
    
    public int iceRm;
    
    public String location;
    
    public int maxRecvVideo;
    
    public String uri;
    
    public String initId;
    
    /**
     * Starts false; CallConfigBuilder.setModuleReady is the only shown path that sets it, and
     * nothing shown clears it.
     */
    public boolean moduleReady = false;
    
    public String cpuInfo;
    
    public boolean forceCodecCap;
    
    public boolean enableH265Enc;
    
    public boolean enableH265Dec;
    
    public boolean enableH264AVCEnc;
    
    public boolean enableH264AVCDec;
    
    public boolean enableH264SVCEnc;
    
    public boolean enableH264SVCDec;
    
    public boolean forceAudioCodecCap;
    
    public boolean enableOPUS;
    
    public boolean enableG722;
    
    public boolean flowSaving;
    
    public int screenOrientation;
    
    public int upPacketLoss;
    
    public int downPacketLoss;
    
    public boolean enableSTR;
    
    public boolean enableHd;
    
    public boolean forceHardcodeCfg;
    
    public long libCost;
    
    public long initCost;
    
    public String rtcToken;
    
    public String deviceSN;
    
    public String thirdPartyId;
    
    /**
     * Fields not assigned here keep Java defaults: strings such as deviceId, userId, appId and
     * rtcToken stay null, the codec enable flags false, and the packet-loss and cost fields 0.
     */
    public CallConfig() {
        this.callRate = 512;
        this.callMode = "AUDIO_VIDEO";
        this.maxFrameRateRx = 15;
        this.maxFrameRateTx = 15;
        this.maxResolutionTx = "";
        this.maxResolutionRx = "";
        this.iceRto = 500;
        this.iceRc = 5;
        this.iceRm = 16;
        this.location = "";
        this.maxRecvVideo = 3;
        this.forceCodecCap = false;
        this.forceAudioCodecCap = false;
        this.flowSaving = false;
        this.enableHd = false;
        this.forceHardcodeCfg = false;
        // Captured once per instance at construction; with the single CallConfigBuilder.DEFAULT
        // this happens once, when that builder is created.
        this.cpuInfo = JsonUtil.toString(CpuUtil.getCpuInfo());
        this.screenOrientation = 0;
    }
}
