/*
 * A singleton UserManager wraps the passport SDK to start web login and logout, fetch per-tpl
 * stokens and user profiles, and tell other modules what happened through EventBus. User info is
 * cached in three layers: the userInfo field, DbManager storage and a network or SDK fetch. The
 * context given to setContext is shared by nearly every method, so it should be set first; without
 * it getBduss returns null. After a successful login, onLoginSuccess posts a sticky
 * LoginSuccessEvent, then loads the second profile and posts GetDumiInfoEvent. User-info callbacks
 * are delivered on the main thread through handler.
 */
package com.baidu.duer.superapp.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.privacy.PrivacyProtocolManager;
import com.baidu.duer.superapp.core.event.LoginEvent;
import com.baidu.duer.superapp.core.statistics.StatisticsEvents;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;
import com.baidu.duer.superapp.user.passport.ImageCropActivity;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.PassportViewManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.callback.TitleBtnCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.OneKeyLoginResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sofire.ac.FH;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.Captain;

import ip.DbManager;

import app.util5.SystemUtils;

import app.request.JsonRequest;
import app.request.NetworkConstants;

import http.HttpClient;
import http.ResponseCallback2;
import http.Response2;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginFailedEvent;
import account.LoginRequestEvent;
import account.LoginStatusEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.PreLogoutEvent;
import account.SaiyaUserInfoCallback;
import account.StokenCallback;
import account.UserInfoCallback;

public class UserManager {
    public static final String TAG = "UserManager";
    public static final int REQUEST_CODE_IMAGE_CROP = 1003;
    /**
     * Filled lazily by getInstance on its first call and reused afterwards.
     */
    public static volatile UserManager instance;
    /**
     * Bound to the main looper, so postSuccess, postFailure and the delayed logout work all run on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by startLoginWithType before configTitleBar reads it; it decides whether the title
     * bar's right skip button is visible.
     */
    public boolean skipAllowed;
    /**
     * Must be set through setContext before login, logout or user-info calls; most methods use it
     * directly, and only getBduss checks it for null.
     */
    public Context context;
    /**
     * In-memory copy of the profile. getUserInfo2 fills it from DbManager, getBaiduUserInfoAsync
     * replaces it after a fetch, and logout sets it back to null.
     */
    public BaiduUserInfo userInfo;
    /**
     * Holds the SDK's crop receiver from onImageCrop until the crop activity returns. A second
     * crop request replaces the first.
     */
    public ImageCropCallback.ImageCropResult imageCropResult;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 获取 sofire 安全 token
     */
    public String getSecurityToken() {
        return FH.gz(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean hasContext() {
        return context != null;
    }

    /**
     * Tries local storage first and counts a stored record only when its userId is above zero. For
     * example, a stored record with userId 0 is treated as missing, so the request to
     * DUMI_INFO_URL is sent.
     */
    public void getSaiyaUserInfo(final SaiyaUserInfoCallback callback) {

        SaiyaUserInfo userInfo = DbManager.loadSaiyaUserInfo(context);

        if(userInfo!= null && userInfo.userId > 0L) {
            if(callback != null) {
                callback.onSuccess(userInfo);
            }
            return;
        }


        JsonRequest<DumiUserInfoEntity> request = new JsonRequest<>(DumiUserInfoEntity.class,
                NetworkConstants.DUMI_INFO_URL, new ResponseCallback2<DumiUserInfoEntity>() {
            @Override
            public void onFail(int errorCode, Throwable throwable) {
                if (callback != null) {
                    callback.onFail(errorCode, throwable);
                }
            }

            @Override
            public void onSuccess(@NonNull Response2<DumiUserInfoEntity> response) {
                Logger2.forTag(TAG).debug("getSaiyaUserInfo:" + response);
                // Success needs both the success flag and a non-null body. Otherwise the callback
                // gets onFail with the response code and a generic exception.
                if (response.isSuccess() && response.getBody() != null) {
                    // The fetched data is saved before the callback runs, so the next call can be
                    // served from storage.
                    DbManager.saveSaiyaUserInfo(context, response.getBody().data);
                    if (callback != null) {
                        callback.onSuccess(response.getBody().data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(response.getCode(),
                                new Exception("getDumiInfo response error"));
                    }
                }
            }
        });
        HttpClient.getInstance().execute(request);
    }


    /**
     * Asks the SDK for the stoken of a single tpl using the current bduss. onSuccess passes the
     * map entry for that tpl, which is null if the map lacks it.
     */
    public void getTplStoken2(final String tpl, final StokenCallback callback) {
        List<String> tpls = Collections.singletonList(tpl);
        SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {
            @Override
            public void onSuccess(GetTplStokenResult result) {
                if (callback != null) {
                    callback.onSuccess(result.tplStokenMap.get(tpl));
                }
            }

            @Override
            public void onFailure(GetTplStokenResult result) {
                if (callback != null) {
                    callback.onFail(result.getResultCode(), result.getResultMsg());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        }, getBduss(), tpls);
    }

    /**
     * 获取默认的 stoken
     */
    public void getDefaultTplStoken(final StokenCallback callback) {
        // Defaults to "superxiaodu" and switches to "pp" only when a device is selected and its
        // type is "general_show". With no selected device, "superxiaodu" is used.
        String tpl = "superxiaodu";
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null && "general_show".equals(device.getType())) {
            tpl = "pp";
        }
        List<String> tpls = Arrays.asList(tpl);
        // A separate copy is needed because tpl may be reassigned above, and only an effectively
        // final local can be captured by the anonymous callback.
        String finalTpl = tpl;
        SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {
            @Override
            public void onSuccess(GetTplStokenResult result) {
                if (callback != null) {
                    callback.onSuccess(result.tplStokenMap.get(finalTpl));
                }
            }

            @Override
            public void onFailure(GetTplStokenResult result) {
                if (callback != null) {
                    callback.onFail(result.getResultCode(), result.getResultMsg());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        }, getBduss(), tpls);
    }

    /**
     * 登录状态变化：已登录则刷新用户信息，未登录但仍有 bduss 则发出登录请求事件
     */
    public void handleLoginStatusChange() {
        Logger2.forTag(TAG).debug("handleLoginStatusChange:: " + SapiAccountManager.getInstance().isLogin());
        // When logged in, stored user info is cleared and a forced reload is started.
        // LoginStatusEvent is posted right away, before that asynchronous reload finishes.
        if (SapiAccountManager.getInstance().isLogin()) {
            DbManager.clearUserInfo(context);
            loadUserInfo(true, null);
            EventBus.getDefault().post(new LoginStatusEvent());
        } else if (!TextUtils.isEmpty(getBduss())) {
            EventBus.getDefault().post(new LoginRequestEvent(TAG));
        }
    }

    public boolean isGuestAccount() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        return session != null && session.isGuestAccount();
    }

    public boolean isLogin2() {
        // Any Throwable from the SDK call, such as one thrown before the SDK is initialised, is
        // reported as logged out rather than propagated.
        try {
            return SapiAccountManager.getInstance().isLogin();
        } catch (Throwable throwable) {
            Logger2.forTag(TAG).warn("SapiAccountManager not init");
            return false;
        }
    }

    public void startSmsLoginDefault() {
        startSmsLogin(false);
    }

    public void startSmsLogin(boolean skip) {
        startLoginWithType("extra_login_with_sms", skip);
    }

    /**
     * Order matters here: the start event is posted first, skipAllowed is stored, the login page
     * is launched, and configTitleBar then reads skipAllowed to style the page.
     */
    public void startLoginWithType(String extra,
                                   boolean skip) {
        //notify other module
        postLoginStartEvent();

        this.skipAllowed = skip;
        PassportSDK sdk = PassportSDK.getInstance();
        WebLoginDTO dto = new WebLoginDTO();

        dto.loginType = extra;

        dto.extraParams.add(SapiWebView.EXTRA_SUPPORT_OVERSEAS_PHONE_NUMBER);

        sdk.startLogin(context, new WebAuthListener() {
            @Override
            public void beforeSuccess(final SapiAccount session) {
                Logger2.info("login beforeSuccess()");
            }

            @Override
            public void onFailure(final WebAuthResult result) {
                Logger2.info("login onFailed(), resultCode: " + result.getResultCode() + ", resultMsg: " + result.getResultMsg());
                // Result code -204 suppresses the toast. The failure event and statistics are
                // still sent for every code.
                if (result.getResultCode() != -204) {
                    SystemUtils.showShortToast(context.getApplicationContext(),
                            String.format("%s，%s",
                                    context.getResources().getString(R.string.user_login_failed),
                                    result.getResultMsg()));
                }
                postLoginFailure(result);

                Map<String, String> statisticsContext = new HashMap<>();
                statisticsContext.put("errCode", String.valueOf(result.getResultCode()));
                statisticsContext.put("errMsg", String.valueOf(result.getResultMsg()));

                // Code -301 is reported as event 1005, the same event the left title button
                // reports; all other codes go to event 1004 with code and message.
                if (result.getResultCode() == -301) {
                    StatisticsEvents.reportEvent1005();
                } else {
                    StatisticsEvents.reportEvent1004(result.getResultCode(), result.getResultMsg());
                }
            }

            @Override
            public void onSuccess(final WebAuthResult result) {
                Logger2.info("login onSuccess()");
                SystemUtils.showShortToast(context, R.string.user_login_success);
                onLoginSuccess(result);
                StatisticsEvents.reportEvent1003();
            }
        }, dto);
        // The one-key login availability check only logs its results. Each override keeps the
        // SDK's default behaviour by calling super first.
        SapiAccountManager.getInstance().getOneKeyLoginIsAvailable(new OneKeyLoginCallback() {
            @Override
            public void onGuideProcess(OneKeyLoginResult result) {
                super.onGuideProcess(result);
                Logger2.forTag(TAG).debug("OneKeyLoginCallback onGuideProcess: " + result.getResultCode() + result.getResultMsg());
            }

            @Override
            public void available(OneKeyLoginResult result) {
                super.available(result);
                Logger2.forTag(TAG).debug("OneKeyLoginCallback available: " + result.getResultCode() + result.getResultMsg());
            }

            @Override
            public void unAvailable(OneKeyLoginResult result) {
                super.unAvailable(result);
                Logger2.forTag(TAG).debug("OneKeyLoginCallback unAvailable: " + result.getResultCode() + result.getResultMsg());
            }

            @Override
            public void onSuccess(OneKeyLoginResult result) {
                super.onSuccess(result);
                Logger2.forTag(TAG).debug("OneKeyLoginCallback onSuccess: " + result.getResultCode() + result.getResultMsg());
            }

            @Override
            public void onFail(OneKeyLoginResult result) {
                super.onFail(result);
                Logger2.forTag(TAG).debug("OneKeyLoginCallback onFail: " + result.getResultCode() + result.getResultMsg());
            }
        });

        configTitleBar();
    }

    public void logout(final boolean isBackground) {
        Logger2.forTag(TAG).debug("logout");
        // PreLogoutEvent goes out immediately. Clearing memory, storage and the SDK session
        // happens 1000 ms later on the main thread.
        postLogoutStartEvent();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                userInfo = null;

                DbManager.clearUserInfo(context);
                SapiAccountManager.getInstance().logout();
                // A background logout skips the toast. The flag is also passed on in LogoutEvent.
                if (!isBackground) {
                    SystemUtils.showShortToast(context, R.string.user_logout_success);
                }
                postLogoutEvent(isBackground);
            }
        }, 1000L);
    }

    /**
     * 从缓存中拿
     */
    public BaiduUserInfo getUserInfo2() {
        // Falls back to storage only while the memory copy is null. It still returns null if
        // storage has no record.
        if (userInfo == null) {
            userInfo = DbManager.loadBaiduUserInfo(context);
        }
        return userInfo;
    }

    /**
     * load user data
     */
    public void loadUserInfo(final boolean force, final UserInfoCallback callback) {
        // If there is no bduss or no login, nothing runs and the callback is never called.
        if (!TextUtils.isEmpty(getBduss()) && isLogin2()) {
            if (getUserInfo2() != null && !force) {
                // A cached copy is used unless force is true. getUserInfo2 has just filled the
                // field, so userInfo is non-null here.
                postSuccess(userInfo, callback);
            } else {
                // A forced or uncached fetch runs on a Captain background task. The result comes
                // back to the main thread through postSuccess or postFailure.
                Captain.getInstance().submitRunnable(new Runnable() {
                    @Override
                    public void run() {
                        getBaiduUserInfoAsync(callback);
                    }
                }).start();
            }
        }
    }

    public void registerPassportCallbacks() {
        PassportSDK passportSdk = PassportSDK.getInstance();

        // Sends the SDK's crop requests to ImageCropActivity. The result returns through the
        // activity-result callback registered below, so both must be registered together.
        passportSdk.setImageCropCallback(new ImageCropCallback() {
            @Override
            public void onImageCrop(Context context, Uri imgUri, int width, int height, ImageCropResult result) {
                imageCropResult = result;
                startImageCrop(context, imgUri);
            }
        });

        passportSdk.setActivityResultCallback(new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only REQUEST_CODE_IMAGE_CROP is handled, matching the code used by
                // startImageCrop; other request codes are ignored.
                if (requestCode == REQUEST_CODE_IMAGE_CROP) {
                    if (resultCode == Activity.RESULT_OK) {
                        byte[] extraByte = data.getByteArrayExtra("extra_image");
                        if (extraByte != null && imageCropResult != null) {
                            // Cropped bytes go back to the SDK as Base64 with DEFAULT flags, which
                            // wraps lines. A non-OK result sends null instead.
                            String base64str = Base64.encodeToString(extraByte, Base64.DEFAULT);
                            imageCropResult.onImageResult(base64str);
                        }
                    } else {
                        if (imageCropResult != null) {
                            imageCropResult.onImageResult(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 配置登录页标题栏
     */
    public final void configTitleBar() {
        // Builds a white title bar with a black title and a visible left image. The right button
        // text ends up blue, because its colour is assigned twice and the later value wins.
        PassportViewManager passportViewManager = PassportViewManager.getInstance();
        PassportViewManager.TitleViewModule titleGroup = new PassportViewManager.TitleViewModule();
        titleGroup.bgColor = Color.WHITE;
        titleGroup.titleTextColor = Color.BLACK;
        titleGroup.titleText = context.getResources().getString(R.string.user_login_title);

        titleGroup.leftBtnImgVisible = View.VISIBLE;


        titleGroup.rightBtnTextColor = Color.BLACK;
        titleGroup.rightBtnText = context.getResources().getString(com.baidu.duer.superapp.core.R.string.skip);
        titleGroup.rightBtnTextColor = Color.BLUE;
        titleGroup.rightBtnTextSize = context.getResources()
                .getDimension(R.dimen.user_login_titlebar_skip_text_size);
        // INVISIBLE hides the skip button but keeps its space in the layout.
        if (skipAllowed) {
            titleGroup.rightBtnVisible = View.VISIBLE;
        } else {
            titleGroup.rightBtnVisible = View.INVISIBLE;
        }
        passportViewManager.configTitle(titleGroup);
        // The left button reports event 1005 and returns false. The right button returns true
        // without other action.
        passportViewManager.setTitleBtnCallback(new TitleBtnCallback() {
            @Override
            public boolean onLeftBtnClick() {
                StatisticsEvents.reportEvent1005();
                return false;
            }

            @Override
            public boolean onRightClick() {
                return true;
            }
        });
    }

    /**
     * The context must be an Activity because it is cast for startActivityForResult. The request
     * code ties the result back to the callback in registerPassportCallbacks.
     */
    public final void startImageCrop(Context context, Uri imgUri) {
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra("extra_business_from", 1);
        intent.setData(imgUri);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_IMAGE_CROP);
    }


    public void syncBdussToCookie() {
        Logger2.forTag(TAG).debug("syncBdussToCookie:: isLogin=" + isLogin2());
        // The SDK's webLogin is called only while logged in; otherwise this method just logs.
        if (isLogin2()) {
            SapiAccountManager.getInstance().getAccountService().webLogin(context);
        }
    }

    public String getBduss() {
        // Returns null when there is no context or no session, which callers treat as "no bduss"
        // through TextUtils.isEmpty.
        if (!hasContext()) {
            return null;
        }
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        return sapiAccount != null ? sapiAccount.bduss : null;
    }

    /**
     * Moves the failure onto the main thread; a null callback is ignored.
     */
    public final void postFailure(final int errorCode, final String message, final UserInfoCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }
        });
    }

    /**
     * Moves the result onto the main thread; a null callback is ignored.
     */
    public final void postSuccess(final BaiduUserInfo user, final UserInfoCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    public final void onLoginSuccess(WebAuthResult result) {
        // Privacy is marked agreed on every successful login. The fuller agreePrivacyProtocol call
        // runs only if the profile fetch succeeds.
        PrivacyProtocolManager.Companion.getInstance().setPrivacyAgreed(true);
        // The event is posted sticky, so subscribers that register later still receive the latest
        // login success.
        EventBus.getDefault().postSticky(new LoginSuccessEvent(result.getResultCode(), result.getResultMsg()));
        getSaiyaUserInfo(new SaiyaUserInfoCallback() {
            @Override
            public void onSuccess(SaiyaUserInfo userInfo) {
                PrivacyProtocolManager.Companion.getInstance().agreePrivacyProtocol();
                EventBus.getDefault().post(new GetDumiInfoEvent());
            }

            @Override
            public void onFail(int errorCode, Throwable throwable) {
                // GetDumiInfoEvent is posted whether the profile fetch succeeds or fails, so
                // listeners are always told the attempt finished.
                EventBus.getDefault().post(new GetDumiInfoEvent());
            }
        });
    }

    public final void postLoginStartEvent() {
        EventBus.getDefault().post(new LoginEvent());
    }

    public final void postLoginFailure(WebAuthResult result) {
        EventBus.getDefault().post(new LoginFailedEvent(result.getResultCode(), result.getResultMsg()));
    }

    public final void postLogoutStartEvent() {
        EventBus.getDefault().post(new PreLogoutEvent());
    }

    public final void postLogoutEvent(boolean isBackground) {
        EventBus.getDefault().post(new LogoutEvent(isBackground));
    }

    /**
     * Any exception thrown while starting the SDK request is turned into failure code -204 with a
     * fixed message, so the callback is still answered.
     */
    public final void getBaiduUserInfoAsync(final UserInfoCallback callback) {
        Logger2.forTag(TAG).debug("doGetBaiduUserInfoAsync");
        try {
            SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onBdussExpired(final GetUserInfoResult result) {
                    // An expired bduss is reported through the same failure path as any other
                    // error.
                    postFailure(result.getResultCode(), result.getResultMsg(), callback);
                }

                @Override
                public void onFailure(final GetUserInfoResult result) {
                    Logger2.forTag(TAG).debug("doGetBaiduUserInfoAsync:: onFailure, code=" + result.getResultCode());
                    postFailure(result.getResultCode(), result.getResultMsg(), callback);
                }

                @Override
                public void onSuccess(final GetUserInfoResult result) {
                    Logger2.forTag(TAG).debug("doGetBaiduUserInfoAsync:: onSuccess, result=" + result);
                    BaiduUserInfo userInfo = new BaiduUserInfo();
                    userInfo.setUid(result.uid);
                    userInfo.setPortrait(result.portraitHttps);
                    userInfo.setUname(result.displayname);
                    userInfo.setPhone(result.secureMobile);
                    // The bduss is read from the session by key, and the ptoken from the session
                    // object itself.
                    userInfo.setBduss(SapiAccountManager.getInstance().getSession("bduss"));
                    userInfo.setPtoken(SapiAccountManager.getInstance().getSession().getPtoken());
                    UserManager.this.userInfo = userInfo;
                    // Memory and storage are both updated before the callback, so a later
                    // getUserInfo2 returns this same profile.
                    DbManager.saveBaiduUserInfo(context, UserManager.this.userInfo);
                    postSuccess(UserManager.this.userInfo, callback);
                }
            }, getBduss());
        } catch (Exception e) {
            postFailure(-204, "参数错误，请稍后再试", callback);
        }
    }
}
