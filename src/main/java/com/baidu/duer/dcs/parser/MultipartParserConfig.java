/*
 * Keeps the process-wide whitelist and blacklist of directive names used by the multipart parser.
 * Both lists start from fixed common arrays. init adds a set chosen by link type to the whitelist,
 * addDirectiveWhiteList adds single names, and release resets both lists to the common arrays. The
 * single instance comes from get(). The lists are synchronized wrappers, so each single list call
 * holds the list's lock.
 */
package com.baidu.duer.dcs.parser;

import android.text.TextUtils;

import com.baidu.duer.dcs.util.util.DcsGlobalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 缓存在线识别配置,指令的黑白名单.
 */
public class MultipartParserConfig {
    /**
     * 公共白名单.
     */
    private static final String[] COMMON_WHITELIST_ARRAY = {
            "SetCesEndpoint",
            "StartCrabLog",
            "StopCrabLog",
            "IrrigateVoice",
            "SetLocalElectionModel",
            "SetLocalElectionMode",
            "FinishHandleDirectives",
            "LocalParseEnd",
            "DoHttpRequest",
            "RequirePushAck",
            "ResetUserInactivity",
            "SetEndpoint",
            "ThrowException",
            "Closed",
            "Nop",
            "Exited",
            "NoResult",
            "SetSynchronizeKeyState",
            "SetDeviceTag",
            "DeleteDeviceTag",
            "SetVoice",
            "SetDeviceDefaultConfig",
            "ExecuteTextInput",
            "Listen",
            "StopListen",
            "SetActiveDialog",
            "StopDuplexListen",
            "SetDuplexListenTimeout",
            "ResetListenReport",
            "Speak",
            "MarkSpeechProgress",
            "ClickLink",
            "HandleUnknownUtterance",
            "WaitRenderFinished",
            "SetMicInfo"
    };
    /**
     * ACLH2 白名单.
     */
    private static final String[] ACL_H2_WHITELIST_ARRAY = {
            "SetAlert",
            "DeleteAlert",
            "Play",
            "Stop",
            "ClearQueue",
            "AdjustVolume",
            "SetVolume",
            "SetMute"
    };
    /**
     * Puffer 白名单.
     */
    private static final String[] PUFFER_WHITELIST_ARRAY = {};
    /**
     * 公共黑名单.
     */
    private static final String[] BLACKLIST_ARRAY = {
            "SetCesEndpoint",
            "StartCrabLog",
            "StopCrabLog",
            "IrrigateVoice",
            "SetLocalElectionModel",
            "SetLocalElectionMode",
            "LocalParseEnd",
            "DoHttpRequest",
            "RequirePushAck",
            "ResetUserInactivity",
            "SetEndpoint",
            "ThrowException",
            "Closed",
            "Nop",
            "NoResult",
            "SetDeviceTag",
            "DeleteDeviceTag",
            "ExecuteTextInput",
            "SetDuplexListenTimeout",
            "ResetListenReport",
            "Speak",
            "MarkSpeechProgress",
            "WaitRenderFinished",
            "SetMicInfo"
    };
    /**
     * The Directive white list.
     */
    public List<String> directiveWhiteList = Collections.synchronizedList(
            new ArrayList<>(Arrays.asList(COMMON_WHITELIST_ARRAY)));
    /**
     * The Directive black list.
     */
    public List<String> directiveBlackList = Collections.synchronizedList(
            new ArrayList<>(Arrays.asList(BLACKLIST_ARRAY)));

    /**
     * Add directive white list.
     *
     * @param name the name
     */
    public void addDirectiveWhiteList(String name) {
        // Null or empty names are ignored and a name already present is skipped. This differs from
        // init, which appends with addAll and checks nothing.
        if (!TextUtils.isEmpty(name) && !directiveWhiteList.contains(name)) {
            directiveWhiteList.add(name);
        }
    }

    /**
     * Init.
     */
    public void init() {
        // The comparison is made on the literal, so a null sLinkType is not an error and selects
        // the ACL H2 set. The puffer array is empty, so that branch leaves the whitelist
        // unchanged. Calling init twice without release appends the ACL H2 names twice, for
        // example "Play" would appear two times.
        if ("android_sdk_v3_puffer".equals(DcsGlobalConfig.sLinkType)) {
            directiveWhiteList.addAll(new ArrayList<>(Arrays.asList(PUFFER_WHITELIST_ARRAY)));
        } else {
            directiveWhiteList.addAll(new ArrayList<>(Arrays.asList(ACL_H2_WHITELIST_ARRAY)));
        }
    }

    /**
     * Release.
     */
    public void release() {
        // After release both lists hold only their common entries again, and init() restores the
        // link-type entries.
        directiveWhiteList.clear();
        // This also drops names added through addDirectiveWhiteList. The blacklist is public, so
        // resetting it also undoes any outside changes to it.
        directiveWhiteList.addAll(Arrays.asList(COMMON_WHITELIST_ARRAY));
        directiveBlackList.clear();
        directiveBlackList.addAll(Arrays.asList(BLACKLIST_ARRAY));
    }

    /**
     * The private constructor leaves get() as the only way to reach an instance.
     */
    private MultipartParserConfig() {
    }

    /**
     * The holder is initialised by the JVM on the first get() call, and class initialisation runs
     * once, so INSTANCE is created lazily and only once.
     */
    public static final class SingletonHolder {
        /**
         * The constant INSTANCE.
         */
        private static final MultipartParserConfig INSTANCE = new MultipartParserConfig();

        private SingletonHolder() {
        }
    }

    /**
     * Get.
     *
     * @return the multipart parser config
     */
    public static MultipartParserConfig get() {
        return SingletonHolder.INSTANCE;
    }

}
