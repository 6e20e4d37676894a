/*
 * Requests the selected device's QQ login state, the QQ login configuration and the QQ music
 * resource from backend endpoints, and keeps the last parsed configuration and resource in public
 * fields. loginOnce lets only one user-info request through: it clears the shared ready flag,
 * which only enableLoginRequest or a transport failure in requestUserInfo or requestLoginConfig
 * sets back. A parsed user-info response goes through handleUserInfo, which stores a QQUserInfo in
 * QPlayManager and then either calls the callback or posts a LoginStatusEvent. All three requests
 * are enqueued on HttpClient, so results arrive later through the callbacks.
 */
package com.baidu.duer.superapp.qplay.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.bean.QQLoginConfigInfo;
import com.baidu.duer.superapp.qplay.bean.QQMusicResourceInfo;
import com.baidu.duer.superapp.qplay.bean.QQUserInfo;
import com.baidu.duer.superapp.qplay.bean.QQUserInfoBean;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;

import app.request.JsonRequest;

import app.util5.PrefsUtils;

import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import http.ResponseUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * QQ登录助手
 */
public class TencentLoginHelper {
    public static final String TAG = "TencentLoginHelper";
    /**
     * Codes matched against QQUserInfoBean.code in handleUserInfo; a response with any other code
     * changes nothing and calls no callback.
     */
    public static final String CODE_SUCCESS = "0";
    public static final String CODE_NOT_LOGGED_IN = "5003";
    public static final String CODE_LOGIN_BLOCKED = "5300";

    /**
     * Overwritten on each successful config response, even when the parsed object has no data, so
     * getLoginConfig can return a config whose data is null.
     */
    public QQLoginConfigInfo loginConfig;
    public QQMusicResourceInfo musicResource;
    /**
     * True at first and false after loginOnce; a successful user-info response does not set it
     * back, so enableLoginRequest is needed before the next loginOnce can proceed.
     */
    public boolean ready = true;

    /**
     * 查询腾讯登录的用户信息
     *
     * @param listener 接口回调
     */
    public void loginOnce(UserInfoCallback listener) {
        // A call made while the flag is cleared is dropped silently, and its listener is never
        // called.
        if (!ready) {
            return;
        }
        ready = false;
        requestUserInfo(listener);
    }

    //处理登录状态返回
    public final void handleUserInfo(QQUserInfoBean userInfoBean, UserInfoCallback listener) {
        if (userInfoBean == null) {
            return;
        }
        switch (userInfoBean.code) {
            case CODE_SUCCESS:
                AudioLog.d(TAG, "handleUserInfo isDefault=" + (userInfoBean.data != null && userInfoBean.data.userInfo != null
                        ? userInfoBean.data.userInfo.isDefault : null));
                // Success is stored as logged in (true) whatever isDefault says; only the callback
                // below gets the flag derived from isDefault.
                QPlayManager.getInstance().setQQUserInfo(new QQUserInfo(userInfoBean, true, userInfoBean.code));
                // Without a listener, or when data or userInfo is missing, a LOGINED
                // LoginStatusEvent is posted through EventBus.getDefault() instead of a callback.
                // The logged-in flag is the inverse of isDefault.
                if (listener != null && userInfoBean.data != null && userInfoBean.data.userInfo != null) {
                    listener.onUserInfo(userInfoBean, !userInfoBean.data.userInfo.isDefault, CODE_SUCCESS);
                } else {
                    EventBus.getDefault().post(new LoginStatusEvent(LoginStatusEvent.LoginStatusEnum.LOGINED));
                }
                break;
            case CODE_NOT_LOGGED_IN:
                // Not-logged-in and blocked both store a logged-out QQUserInfo that carries the
                // code; unlike success, nothing is posted when listener is null.
                QPlayManager.getInstance().setQQUserInfo(new QQUserInfo(userInfoBean, false, userInfoBean.code));
                if (listener != null) {
                    listener.onUserInfo(userInfoBean, false, CODE_NOT_LOGGED_IN);
                }
                break;
            case CODE_LOGIN_BLOCKED:
                QPlayManager.getInstance().setQQUserInfo(new QQUserInfo(userInfoBean, false, userInfoBean.code));
                if (listener != null) {
                    listener.onUserInfo(userInfoBean, false, CODE_LOGIN_BLOCKED);
                }
                break;
            // Unknown codes leave QPlayManager unchanged, so a listener waiting on this response
            // is never called.
            default:
                break;
        }
    }

    /**
     * 是否支持腾讯登录功能
     */
    public boolean isDeviceSupported() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            return false;
        }
        // general_speak and general_clock are always supported, general_show only for its owner;
        // any other type, or no selected device, gives false.
        if (TextUtils.equals(device.getType(), "general_speak")
                || TextUtils.equals(device.getType(), "general_clock")) {
            return true;
        }
        if (TextUtils.equals(device.getType(), "general_show")) {
            // Relies on every general_show device being a GeneralDevice instance; any other class
            // would make this cast throw ClassCastException.
            return ((GeneralDevice) device).isOwner();
        }
        return false;
    }

    /**
     * 查询当前腾讯的音乐信息
     *
     * @param listener 接口回调
     */
    public void requestMusicResource(final TencentLoginHelper.MusicResourceCallback listener) {
        String url = "/music/qq/v2/loginsuccess";
        JsonRequest<String> jsonRequest = new JsonRequest<>(String.class, url, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                AudioLog.d(TAG, "requestMusicResource=" + response.getData() + " url=" + url);
                if (ResponseUtils.isSuccess(response)) {
                    try {
                        // If parsing throws, musicResource keeps its previous value, and the
                        // finally block still hands that value to the listener; a non-success
                        // response instead reports null and leaves the field untouched.
                        musicResource = JSON.parseObject(response.getData(), QQMusicResourceInfo.class);
                    } catch (Exception e) {
                        AudioLog.d(TAG, " Exception " + e.toString());
                    } finally {
                        if (listener != null) {
                            listener.onMusicResource(musicResource);
                        }
                    }
                } else if (listener != null) {
                    listener.onMusicResource(null);
                }
            }

            @Override
            public void onFail(int code, Throwable throwable) {
                AudioLog.d(TAG, " onFail code=" + code);
                if (listener != null) {
                    listener.onMusicResource(null);
                }
            }
        });
        HttpClient.getInstance().enqueue(jsonRequest);
    }

    //查询当前腾讯的登录配置
    public void requestLoginConfig(final TencentLoginHelper.LoginResultCallback callback) {
        String url = "/music/qq/v2/appconf";
        JsonRequest<String> jsonRequest = new JsonRequest<>(String.class, url, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                AudioLog.d(TAG, "requestQQLoginConfig=" + response.getData() + " url=" + url);
                if (ResponseUtils.isSuccess(response)) {
                    try {
                        // The callback gets true before loginShowTimes is saved under
                        // key_qq_login_switch in default preferences, so the saved value is not
                        // yet written while onResult runs.
                        loginConfig = JSON.parseObject(response.getData(), QQLoginConfigInfo.class);
                        if (loginConfig != null && loginConfig.data != null) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            PrefsUtils.putDefaultPref(BaseApplication.Companion.getContext(), "key_qq_login_switch",
                                    loginConfig.data.loginShowTimes);
                        } else if (callback != null) {
                            callback.onResult(false);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        AudioLog.d(TAG, " Exception " + e.toString());
                    }
                } else if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onFail(int code, Throwable throwable) {
                AudioLog.d(TAG, " onFail code=" + code);
                // ready is shared with loginOnce, so a transport failure here also lets the next
                // loginOnce run; a non-success response leaves ready unchanged.
                ready = true;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        HttpClient.getInstance().enqueue(jsonRequest);
    }

    //查询腾讯已绑定的用户信息
    public void requestUserInfo(final UserInfoCallback listener) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // With no selected device, cuid is null, and string concatenation puts the text "null"
        // into the query.
        String cuid = device != null ? device.getSn() : null;
        // For a device whose serial is ABC, the path becomes
        // /v20161223/qqmusic/userinfo?version=2&cuid=ABC&relogin_new=1.
        String url = "/v20161223/qqmusic/userinfo?version=2&cuid=" + cuid + "&relogin_new=1";
        JsonRequest<String> jsonRequest = new JsonRequest<>(String.class, url, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                AudioLog.d(TAG, "fetchTencentUserInfo" + response.getData());
                // A non-success response, a null parse result or a parse exception calls nothing
                // and leaves ready false until enableLoginRequest is called.
                if (ResponseUtils.isSuccess(response)) {
                    try {
                        QQUserInfoBean userInfoBean = JSON.parseObject(response.getData(), QQUserInfoBean.class);
                        if (userInfoBean != null) {
                            handleUserInfo(userInfoBean, listener);
                        }
                    } catch (Exception e) {
                        AudioLog.d(TAG, " Exception " + e.toString());
                    }
                }
            }

            @Override
            public void onFail(int code, Throwable throwable) {
                AudioLog.d(TAG, "requestUserInfo onFail code=" + code);
                // Only a transport failure sets ready back here; the listener is not told about
                // the failure.
                ready = true;
            }
        });
        HttpClient.getInstance().enqueue(jsonRequest);
    }

    public QQLoginConfigInfo getLoginConfig() {
        return loginConfig;
    }

    public QQMusicResourceInfo getMusicResource() {
        return musicResource;
    }

    /**
     * Needed after a successful or non-success user-info response, since those paths never set
     * ready back.
     */
    public void enableLoginRequest() {
        ready = true;
    }

    public void clearMusicResource() {
        musicResource = null;
    }

    /**
     * Receives the parsed resource, the previous value after a parse failure, or null when the
     * request or response fails.
     */
    public interface MusicResourceCallback {
        void onMusicResource(QQMusicResourceInfo musicResource);
    }

    /**
     * result is true only when the config parsed and has non-null data.
     */
    public interface LoginResultCallback {
        void onResult(boolean result);
    }
}
