package com.valvirex.vulture.manager;

import com.valvirex.shared.DeviceType;

/**
 * Call setup parameters. Each field keeps the default below until its setter is called.
 */
public class Provision {

    // Bounds for the DBA up/down link limits.
    public static final long MIN_KEY_DBA_UP_AND_DOWN = 512000;	//512k
    /**
     * The setters below do not check these bounds, so callers must clamp the DBA link limits into
     * this range themselves.
     */
    public static final long MAX_KEY_DBA_UP_AND_DOWN = 10240000;	//10M

    private String uri;
    private String displayName;
    private String swVersion;
    private int callRate = 512;
    private String callMode = "AUDIO_VIDEO";
    private int maxFrameRateTx = 15;
    private int maxFrameRateRx = 15;
    /**
     * Resolutions are width and height joined by an underscore, e.g. "320_180".
     */
    private String maxResolutionTx = "320_180";
    private String maxResolutionRx = "640_360";
    private boolean enableDba = true;
    private DeviceType deviceType = DeviceType.SOFT;
    /**
     * Starts false, and setEnableIce keeps it false.
     */
    private boolean enableIce = false;
    /**
     * Defaults to an empty string rather than null; the same holds for location.
     */
    private String stunServer = "";
    private int iceRto = 500;
    private int iceRc = 5;
    private int iceRm = 16;
    /**
     * Stays 0 until setDeviceId is called.
     */
    private long deviceId = 0;
    /**
     * Both link limits start at 10240000, the same value as MAX_KEY_DBA_UP_AND_DOWN.
     */
    private long KEY_DBA_DOWN_LINK_LIMIT = 10240000; // 最小512000,最大10240000
    private long KEY_DBA_UP_LINK_LIMIT = 10240000;

    private String location ="";
    private boolean enableOpus = true;
    

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSoftwareVersion() {
        return swVersion;
    }

    public void setSoftwareVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getStunServer() {
        return stunServer;
    }

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    /**
     * get ice rto.
     */
    public int getIceRto() {
        return iceRto;
    }

    /**
     * set ice rto.
     */
    public void setIceRto(int iceRto) {
        this.iceRto = iceRto;
    }

    /**
     * get ice rc.
     */
    public int getIceRc() {
        return iceRc;
    }

    /**
     * set ice rc.
     */
    public void setIceRc(int iceRc) {
        this.iceRc = iceRc;
    }

    public int getIceRm() {
        return iceRm;
    }

    public void setIceRm(int iceRm) {
        this.iceRm = iceRm;
    }

    /**
     * get call rate.
     */
    public int getCallRate() {
        return callRate;
    }

    /**
     * set call rate.
     */
    public void setCallRate(int callRate) {
        this.callRate = callRate;
    }

    /**
     * get call mode, AUDIO_VIDEO by default.
     * 
     * @return
     */
    public String getCallMode() {
        return callMode;
    }

    /**
     * set call mode.
     */
    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    /**
     * get max frame rate tx, api maxFrameRateTx.
     * 
     * @return 15
     */
    public int getMaxFrameRateTx() {
        return maxFrameRateTx;
    }

    /**
     * set max frame rate tx, api maxFrameRateTx.
     * 
     * @param maxFrameRateTx
     *            15
     */
    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    /**
     * get max FrameR Rate Rx.
     */
    public int getMaxFrameRateRx() {
        return maxFrameRateRx;
    }

    /**
     * set max FrameR Rate Rx.
     */
    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    /**
     * get max resolution tx, api maxResolutionTx.
     * 
     * @return 320_180
     */
    public String getMaxResolutionTx() {
        return maxResolutionTx;
    }

    /**
     * set max resolution tx, 320_180.
     */
    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public void setEnableIce(boolean enableIce) {
        // ICE stays disabled regardless of the argument.
    	this.enableIce = false;
    }

    /**
     * Always returns false, because no code here ever assigns true.
     */
    public boolean isEnableIce() {
        return enableIce;
    }

    /**
     * get dba, api dba.
     * 
     * @return ture
     */
    public boolean isEnableDba() {
        return enableDba;
    }

    /**
     * set dba, api dba, 不设置也是true.
     */
    public void setEnableDba(boolean enableDba) {
        this.enableDba = enableDba;
    }

    /**
     * get max resolution , api maxResolutionTx.
     * 
     * @return 320_180
     */
    public String getMaxResolution() {
        // Returns the transmit resolution and is identical to getMaxResolutionTx; the receive
        // value comes from getMaxResolutionRx.
        return maxResolutionTx;
    }

    /**
     * get max resolution rx.
     */
    public String getMaxResolutionRx() {
        return maxResolutionRx;
    }

    /**
     * set max resolution rx.
     */
    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    /**
     * get device type.
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * set device type.
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getKEY_DBA_DOWN_LINK_LIMIT() {
        return KEY_DBA_DOWN_LINK_LIMIT;
    }

    public void setKEY_DBA_DOWN_LINK_LIMIT(long KEY_DBA_DOWN_LINK_LIMIT) {
        this.KEY_DBA_DOWN_LINK_LIMIT = KEY_DBA_DOWN_LINK_LIMIT;
    }

    public long getKEY_DBA_UP_LINK_LIMIT() {
        return KEY_DBA_UP_LINK_LIMIT;
    }

    public void setKEY_DBA_UP_LINK_LIMIT(long KEY_DBA_UP_LINK_LIMIT) {
        this.KEY_DBA_UP_LINK_LIMIT = KEY_DBA_UP_LINK_LIMIT;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }
}
