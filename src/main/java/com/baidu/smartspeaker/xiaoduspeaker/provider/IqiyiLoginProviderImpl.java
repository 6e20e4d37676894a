package com.baidu.smartspeaker.xiaoduspeaker.provider;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.speaker.bean.BindIqiyiResult;
import com.baidu.duer.superapp.core.speaker.bean.GetIqiyiDeviceListResult;
import com.baidu.duer.superapp.core.speaker.bean.IqiyiDeviceInfo;
import com.iqiyi.passportsdk.api.Passport;

import iqiyi.IqiyiBindService;
import tv.landerel.androidphone.tvgloginlib.TvgLoginApp;

/**
 * The speaker's video-service account service (IqiyiBindService), bound by SpeakerProviderRegistrar, through which the
 * web pages unbind the account, ask its login state and auth cookie, and bind speakers to it. The account is the
 * video service's passport (set up here as the speaker module sets it up): signed in while it holds an auth cookie,
 * unbound by the passport's logout. Binding a device, unbinding it and the bound-device list are the video service's
 * device server's answers, which nothing in the app requests: they answer as failed.
 */
@Service(declare = IqiyiBindService.class)
public class IqiyiLoginProviderImpl implements IqiyiBindService {
    /** A result's status: answered. */
    public static final int STATUS_OK = 0;
    /** A result's status: not answered. */
    public static final int STATUS_FAILED = 1;

    private static Context passport(Context context) {
        Context app = context != null ? context.getApplicationContext() : BaseApplication.Companion.getAppContext();
        TvgLoginApp.INSTANCE.init(app);
        return app;
    }

    private static boolean isSignedIn() {
        return !TextUtils.isEmpty(Passport.INSTANCE.loadAuthCookie());
    }

    private static BindIqiyiResult deviceServerFailure(BindIqiyiResult result) {
        result.status = STATUS_FAILED;
        result.msg = "视频服务的设备绑定暂不可用";
        result.isLogined = isSignedIn();
        return result;
    }

    @Override
    public void unbindAccount() {
        passport(null);
        TvgLoginApp.INSTANCE.logout(null);
    }

    @Override
    public void bindDevice(IqiyiDeviceInfo deviceInfo, ResultCallback callback) {
        passport(null);
        callback.onResult(deviceServerFailure(new BindIqiyiResult()));
    }

    @Override
    public void bindDeviceAndGetToken(IqiyiDeviceInfo deviceInfo, ResultCallback callback) {
        passport(null);
        callback.onResult(deviceServerFailure(new BindIqiyiResult()));
    }

    @Override
    public void unbindDevice(String authorizationId, ResultCallback callback) {
        passport(null);
        callback.onResult(deviceServerFailure(new BindIqiyiResult()));
    }

    @Override
    public void unbindDeviceAndGetToken(String authorizationId, ResultCallback callback) {
        passport(null);
        callback.onResult(deviceServerFailure(new BindIqiyiResult()));
    }

    @Override
    public void isLogined(Context context, ResultCallback callback) {
        passport(context);
        BindIqiyiResult result = new BindIqiyiResult();
        result.status = STATUS_OK;
        result.isLogined = isSignedIn();
        callback.onResult(result);
    }

    /** The passport's auth cookie in the form it hands its host (empty when signed out). */
    @Override
    public void getCompatibleToken(ResultCallback callback) {
        Context app = passport(null);
        BindIqiyiResult result = new BindIqiyiResult();
        result.isLogined = isSignedIn();
        result.status = result.isLogined ? STATUS_OK : STATUS_FAILED;
        result.msg = result.isLogined ? null : "未登录视频账号";
        result.data = new BindIqiyiResult.Data();
        result.data.authCookie = TvgLoginApp.INSTANCE.getAuthCookie(app);
        callback.onResult(result);
    }

    @Override
    public void fetchBindedDevices(Context context, DeviceListCallback callback) {
        passport(context);
        callback.onResult((GetIqiyiDeviceListResult) deviceServerFailure(new GetIqiyiDeviceListResult()));
    }
}
