/*
 * Holds caller-supplied extension details that are sent with authentication. The constructor
 * validates the app name and extracts mModel from it, while the other fields are public and are
 * not checked here.
 */
package com.obvovik.open;

import android.text.TextUtils;

import java.util.regex.Matcher;

/**
 * @category 扩展信息，区分来自哪个App
 */
public class RtcExtend {

    /**
     * App 名称，需满足 {@link RtcInputLimit#APP_NAME}
     * 用来区分来自哪个app的参数
     * */
    public final String mModel;
    /**
     * app的自定义信息
     * */
    public String mediaCustomKey;
    /**
     * app用户名称
     * */
    public String displayName;
    /**
     * app 用户账号
     * */
    public String callerNumber;
    /**
     * app的某个用户id
     * */
    public String thirdPartyId;
    /**
     * 单次录制文件的大小, 默认为0
     */
    public int    singleRecordingFileSize = 0;

    /**
     * 视频旋转角度, 已废弃
     * */
    @Deprecated
    public Integer rotation;

    /**
     * 构造函数，该内容来自哪个 APP
     * @param appName 名称，需满足 {@link RtcInputLimit#APP_NAME}
     * */
    public RtcExtend(final String appName) {
        if (TextUtils.isEmpty(appName)) {
            throw new IllegalArgumentException("appName is null");
        }
        final String app = RtcInputLimit.inputBaseProcess(appName);
        final Matcher m = RtcInputLimit.APP_NAME.matcher(app);
        // find accepts the first run of 1 to 32 allowed characters, so "ab#cd" stores "ab" and a
        // 40-character name keeps only its first 32. A name made only of forbidden characters,
        // such as "#;=", throws.
        if (!m.find()) {
            throw new IllegalArgumentException(
                    "appName does not meet the rules,see RtcInputLimit.APP_NAME description.");
        }
        this.mModel = m.group(0);
    }

}
