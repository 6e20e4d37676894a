/*
 * Collects the call identity from a client token, client extension settings and an optional server
 * config, and pushes it into a CallConfigBuilder. setup stores the client objects and
 * applySvrConfig stores the server config, so both must run before refreshToken for their data to
 * take effect. refreshToken starts from the client values, lets the server config override them,
 * cleans the display name and caller number, and fills the builder. The public volatile fields act
 * as shared state that refreshToken rewrites on each call for other readers.
 */
package com.obvovik.call;

import android.text.TextUtils;

import com.obvovik.jni.model.TokenInfo;
import com.obvovik.open.RtcExtend;
import com.obvovik.open.RtcGlobalConfig;
import com.obvovik.open.RtcInputLimit;
import com.obvovik.open.RtcSvrInfo;
import com.obvovik.open.RtcToken;
import com.obvovik.open.RtcUri;
import com.obvovik.open.video.RtcVideoInputExtend;

import java.util.regex.Matcher;

public class AudioEventListener {
    /**
     * Stays null until applySvrConfig runs; its presence is what switches refreshToken into
     * override mode and what isSvrConfigMissing reports.
     */
    private static TokenInfo svrConfig;

    /**
     * Rewritten on every refreshToken call and volatile so other threads see the latest values;
     * svrInfo below is filled by applySvrConfig instead.
     */
    public static volatile String appId;
    public static volatile RtcUri uri;
    public static volatile String appName;
    public static volatile String callerNumber;
    public static volatile String mediaCustomKey;

    private static RtcToken rtcToken;
    private static RtcExtend rtcExtend;
    public static volatile RtcSvrInfo svrInfo;


    /**
     * Must run before refreshToken, which dereferences both stored objects without a null check.
     */
    public static void setup(RtcToken rtcToken, RtcExtend extend) {
        AudioEventListener.rtcToken = rtcToken;
        AudioEventListener.rtcExtend = extend;
    }

    /**
     * Reuses an existing svrInfo instance, so anyone already holding it sees the new values.
     * svrConfig and svrConfig.uri must be non-null, and a fresh RtcUri is built from uid and appId
     * rather than sharing the server's uri object.
     */
    public static void applySvrConfig(TokenInfo svrConfig) {
        AudioEventListener.svrConfig = svrConfig;
        if (svrInfo == null) {
            svrInfo = new RtcSvrInfo();
        }
        svrInfo.appId = AudioEventListener.svrConfig.appId;
        svrInfo.appName = AudioEventListener.svrConfig.appName;
        svrInfo.token = AudioEventListener.svrConfig.token;
        svrInfo.displayName = AudioEventListener.svrConfig.displayName;
        svrInfo.callerNumber = AudioEventListener.svrConfig.callerNumber;
        svrInfo.mediaCustomKey = AudioEventListener.svrConfig.mediaCustomKey;
        svrInfo.thirdPartyId = AudioEventListener.svrConfig.thirdPartyId;
        svrInfo.uri = new RtcUri(AudioEventListener.svrConfig.uri.uid, AudioEventListener.svrConfig.uri.appId);
    }

    public static boolean isSvrConfigMissing() {
        return svrConfig == null;
    }

    /**
     * Local copies hold appToken, displayName and thirdPartyId for this call only, while the other
     * identity values land in the static fields before being sent on.
     */
    public static void refreshToken(CallConfigBuilder builder) {
        CallModule.log.info("refreshToken");

        // A null rotation leaves the camera orientation as it was.
        if (rtcExtend.rotation != null) {
            RtcVideoInputExtend.INSTANCE.setCameraOrientation(rtcExtend.rotation);
        }

        appId = rtcToken.appId;
        uri = rtcToken.uri;
        appName = rtcExtend.mModel;
        callerNumber = rtcExtend.callerNumber;
        mediaCustomKey = rtcExtend.mediaCustomKey;

        String appToken = rtcToken.value;
        String displayName = rtcExtend.displayName;
        String thirdPartyId = rtcExtend.thirdPartyId;


        // a server-issued config, when present, overrides the non-empty values
        if (svrConfig != null) {
            CallModule.log.info("refreshToken.applySvrToken");
            // appId and uri are replaced unconditionally, even when the server values are empty,
            // while the fields below change only when non-empty. Example: a server token of ""
            // keeps rtcToken.value, but a server appId of "" still overwrites appId.
            appId = svrConfig.appId;
            uri = new RtcUri(svrConfig.uri.uid, svrConfig.uri.appId);

            if (!TextUtils.isEmpty(svrConfig.token)) {
                appToken = svrConfig.token;
            }
            if (!TextUtils.isEmpty(svrConfig.appName)) {
                appName = svrConfig.appName;
            }
            if (!TextUtils.isEmpty(svrConfig.mediaCustomKey)) {
                mediaCustomKey = svrConfig.mediaCustomKey;
            }
            if (!TextUtils.isEmpty(svrConfig.callerNumber)) {
                callerNumber = svrConfig.callerNumber;
            }
            if (!TextUtils.isEmpty(svrConfig.displayName)) {
                displayName = svrConfig.displayName;
            }
            if (!TextUtils.isEmpty(svrConfig.thirdPartyId)) {
                thirdPartyId = svrConfig.thirdPartyId;
            }
        }

        // Runs after the override block, so uri and appId here are the server values whenever
        // svrConfig is set.
        builder.setUri(uri).setRtcToken(appToken).setAppId(appId).setDeviceSN(RtcGlobalConfig.getSerial()).setThirdPartyId(thirdPartyId);

        // step 1: 显示名检查
        displayName = RtcInputLimit.inputBaseProcess(displayName);
        // The emptiness test follows inputBaseProcess, so a name that processing reduces to empty
        // is never sent.
        if (!TextUtils.isEmpty(displayName)) {
            Matcher displayNameMatcher = RtcInputLimit.DISPLAY_NAME.matcher(displayName);
            // Only the first DISPLAY_NAME match, group 0, reaches the builder; with no match the
            // builder's display name is left unset.
            if (displayNameMatcher.find()) {
                builder.setDisplayName(displayNameMatcher.group(0));
            }
        }

        // step 2: callerNumber 检测
        callerNumber = RtcInputLimit.inputBaseProcess(callerNumber);
        // The cleaned caller number goes back into the static callerNumber field and is not passed
        // to the builder in this method.
        if (!TextUtils.isEmpty(callerNumber)) {
            Matcher cNumber = RtcInputLimit.CALLER_NUMBER.matcher(callerNumber);
            if (cNumber.find()) {
                // With no CALLER_NUMBER match the processed but unmatched value stays in the
                // field.
                callerNumber = cNumber.group(0);
            }
        }

    }

}
