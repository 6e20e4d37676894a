package com.baidu.smartspeaker.xiaoduspeaker.helper;

import android.content.Context;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.share.AppConstants;

import share.ShareHelper;

/**
 * The speaker's login through the WeChat login mini program: launchMiniProgram opens the mini program
 * through the share service; what it hands back comes to SpeakerManager.onMiniProgramEvent.
 * appId is the login's oauth_consumer_key for the QQ Music and mini-program paths, wxAppId the
 * app's WeChat app id.
 */
public class MiniProgramUtils {

    public static final String appId = "YOUR_MINI_PROGRAM_APP_ID";

    public static final String wxAppId = AppConstants.APP_ID;

    /** The login mini program's original id; its home page is opened (no page path). */
    public static final String MINI_PROGRAM_ID = "YOUR_LOGIN_MINI_PROGRAM_ID";

    private final Context context;

    public MiniProgramUtils(Context context) {
        this.context = context;
    }

    public void launchMiniProgram() {
        ShareHelper shareHelper = Skeleton.getInstance().generateServiceInstance(ShareHelper.class);
        if (shareHelper != null) {
            shareHelper.sendToPlatform(context, MINI_PROGRAM_ID, "");
        }
    }
}
