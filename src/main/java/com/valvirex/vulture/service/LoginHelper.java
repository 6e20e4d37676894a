/*
 * Keeps login state against a bound remote service and passes each outcome on to listeners.
 * bindService stores the service, registers a Messenger whose handler callback receives replies,
 * and wakes any thread waiting for the service. login() and logout() run on a cached executor that
 * blocks until that has happened. Replies reach callback, which maps them onto _loginListener;
 * that delegate records lastErrorCode (read by needReLogin), hands the result to the single
 * pending one-time listener and then to every registered listener. login(listener) refuses a
 * second pending listener until a result arrives or restLoginListener clears it.
 */
package com.valvirex.vulture.service;

import android.content.Context;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import api.IServiceAIDL;

import com.valvirex.android.preferences.AppVersionPreference;
import com.valvirex.android.preferences.MyPreference;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.utils.ExecutorsHelper;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.service.user.UserService;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 云端登录
 */
public class LoginHelper {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("LoginHelper");
    /**
     * Set by bindService; login and logout wait on lock for as long as it is null.
     */
    private static IServiceAIDL service;
    private static Messenger messenger;
    /**
     * Starts at FAIL_CODE_UNKNOWNS, so needReLogin is true until the first success stores
     * FAIL_CODE_UNDEFINED (0). It is volatile so a value written by the result delegate is seen by
     * any thread calling needReLogin.
     */
    private static volatile int lastErrorCode = LoginListener.FAIL_CODE_UNKNOWNS;
    /**
     * loginTime and phoneKey are set by each login() run and read by callback to tag statistics
     * events, so a later login() overwrites them.
     */
    private static long loginTime;
    private static String phoneKey;
    /**
     * lock guards the wait for service and lockListener guards loginListeners, while
     * oneTimeListener is guarded by the class monitor through the synchronized methods.
     */
    private static final Object lock = new Object();
    private static final Object lockListener = new Object();

    /**
     * At most one pending caller. login(listener) is ignored while this is set. It is cleared
     * when the first result arrives, or by restLoginListener.
     */
    private static LoginListener oneTimeListener;
    /**
     * Registered listeners get every outcome, not just one, until they are removed.
     */
    private static List<LoginListener> loginListeners = new ArrayList<>();

    /**
     * 登录的返回的结果的监听，登录结果会转发给该监听
     */
    public static abstract class LoginListener {
        /**
         * These FAIL codes have the same values as the server codes matched in callback, so a
         * matched code passes through unchanged. The KICK_OUT codes are whatever the service sends
         * in arg2.
         */
        public static final int FAIL_CODE_ACCOUNT_PWD_ERROR = 4104;//此账号长时间未登录手机端，导致账号风险系数较高，请重置密码后登录。
        public static final int FAIL_CODE_ACCOUNT_PWD_MISMATCH = 2001;//密码错误
        public static final int FAIL_CODE_ACCOUNT_UNREGISTERED = 2002;//账户未注册
        public static final int FAIL_CODE_RETRY_TOO_OFTEN = 4103;//账号出现风险，您已多次登录失败，请30分钟后再试，登录失败后请使用手机密码登录再使用账号登录
        public static final int FAIL_CODE_UNDEFINED = 0;// 未定义错误
        public static final int FAIL_CODE_UNKNOWNS = -1;// 未定义错误
        public static final int KICK_OUT_CODE_UNAUTHORIZED = 401;//业务登录
        public static final int KICK_OUT_CODE_LOGIN_AT_OTHER = 4001;//同账户被踢下线
        public static final int KICK_OUT_CODE_TOKEN_EXPIRED = 4003;//token 过期

        /**
         * 登录成功
         */
        public void onLoginSuccess(LoginResponse loginResponse) {
        }

        /**
         * 登录失败
         *
         * @param errorCode 错误代码 {@link LoginListener#FAIL_CODE_ACCOUNT_UNREGISTERED}
         *                  {@link LoginListener#FAIL_CODE_RETRY_TOO_OFTEN}
         *                  {@link LoginListener#FAIL_CODE_ACCOUNT_PWD_MISMATCH}
         *                  {@link LoginListener#FAIL_CODE_ACCOUNT_PWD_ERROR}
         * @param msg       错误消息
         */
        public void onLoginFail(int errorCode, String msg) {
        }

        /**
         * 登录异常
         *
         * @param e 异常对象
         */
        public void onLoginError(Exception e) {
        }

        /**
         * 登录的生命周期完成
         */
        public void onComplete() {
        }

        /**
         * 账户踢下线
         *
         * @param errorCode <br>
         *                  {@link LoginListener#KICK_OUT_CODE_UNAUTHORIZED} 401 未授权(业务登录)<br>
         *                  {@link LoginListener#KICK_OUT_CODE_LOGIN_AT_OTHER} 4001 被其它手机踢下线<br>
         *                  {@link LoginListener#KICK_OUT_CODE_TOKEN_EXPIRED} 4003 登录过期<br>
         * @param msg       错误消息
         */
        public void onKickOut(int errorCode, String msg) {
        }

    }

    static void bindService(IServiceAIDL service) {
        LOGGER.info("bindService");
        // A null service is ignored, and any threads waiting for the service stay blocked.
        if (service != null) {
            if (messenger == null) {
                // The messenger is built once and reused when the service is bound again, so the
                // same callback receives all replies.
                messenger = new Messenger(new SafeHandlerAdapter(callback));
            }
            try {
                // service is assigned before notifyAll, so the woken waiters' loop condition sees
                // it as non-null and they proceed.
                LoginHelper.service = service;
                LoginHelper.service.registerCallback(messenger);
                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean needReLogin() {
        // True for any code other than 0. For example, after a kick-out with 4003 or a failure
        // with 2001 it is true, and after onLoginSuccess it is false.
        boolean result = lastErrorCode != LoginListener.FAIL_CODE_UNDEFINED;
        return result;
    }


    /**
     * 添加登录的监听
     */
    public static void addLoginListener(LoginListener listener) {
        if (listener != null) {
            synchronized (lockListener) {
                loginListeners.add(listener);
            }
        }
    }

    /**
     * 移除登录监听
     */
    public static synchronized void removeLoginListener(LoginListener listener) {
        if (listener != null) {
            synchronized (lockListener) {
                loginListeners.remove(listener);
            }
        }
    }

    /**
     * Drops the pending listener without notifying it, so it will never get a result and the next
     * login(listener) is accepted.
     */
    public static synchronized void restLoginListener() {
        oneTimeListener = null;
    }

    /**
     * The read and the clear happen under the class monitor, so a listener is handed to at most
     * one result.
     */
    private static synchronized LoginListener takeOneTimeListener() {
        LoginListener listener = oneTimeListener;
        oneTimeListener = null;
        return listener;
    }

    /**
     * 登录到 NEMO 的云端
     *
     * @param loginListener 登录结果的监听<br>
     *                      如果 {@link #oneTimeListener}不为空，不允许登录，避免重复
     */
    public static synchronized void login(LoginListener loginListener) {
        // While a listener is pending, for example a login dialog awaiting its result, a second
        // call returns without logging in and its listener is never called.
        if (oneTimeListener != null) return;
        oneTimeListener = loginListener;
        login();
    }

    private static Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Context context = CallApplication.INSTANCE.getContext();

            // msg.obj decides the outcome: a LoginResponse means success, a RestMessage a
            // server-side failure and an Exception an error. Any other obj notifies nobody.
            if (4080 == msg.what) {// 登录的回调
                Object obj = msg.obj;
                int errorCode = msg.arg1;
                // An arg1 of 410 returns before any listener is called, so a pending one-time
                // listener stays set and login(listener) stays blocked until restLoginListener
                // runs or a later result arrives.
                if (410 == errorCode) {
                    return false;
                }
                if (obj instanceof LoginResponse) {// 用户登录成功
                    EventBus.getDefault().post(new StatEvent("10242", new String[]{phoneKey, "1"}));
                    // This stat carries the milliseconds elapsed since login() stamped loginTime;
                    // for example, stamped at 1000 and answered at 1850 gives "850".
                    EventBus.getDefault().post(new StatEvent("10245", new String[]{phoneKey, (System.currentTimeMillis() - loginTime) + ""}));
                    _loginListener.onLoginSuccess((LoginResponse) obj);
                } else if (obj instanceof RestMessage) {// 登录失败
                    EventBus.getDefault().post(new StatEvent("10244", new String[]{phoneKey, "1"}));
                    RestMessage msgBean = (RestMessage) obj;
                    // The defaults cover any unmatched server code. For example, code 500 gives
                    // FAIL_CODE_UNKNOWNS (-1) with the generic connection-failure text, while 2001
                    // gives FAIL_CODE_ACCOUNT_PWD_MISMATCH with the password-mismatch text.
                    // errorStringId holds an error code, not a string id.
                    int stringId = R.string.http_connect_failure_exception;
                    int errorStringId = LoginListener.FAIL_CODE_UNKNOWNS;
                    if (msgBean.getErrorCode() == 2002) {
                        stringId = R.string.phone_number_unregist;
                        errorStringId = LoginListener.FAIL_CODE_ACCOUNT_UNREGISTERED;
                    } else if (msgBean.getErrorCode() == 2001) {
                        stringId = R.string.login_failure_accound_pwd_no_match;
                        errorStringId = LoginListener.FAIL_CODE_ACCOUNT_PWD_MISMATCH;
                    } else if (msgBean.getErrorCode() == 4104) {
                        stringId = R.string.login_failure_4104;
                        errorStringId = LoginListener.FAIL_CODE_ACCOUNT_PWD_ERROR;
                    } else if (msgBean.getErrorCode() == 4103) {
                        stringId = R.string.login_failure_4103;
                        errorStringId = LoginListener.FAIL_CODE_RETRY_TOO_OFTEN;
                    }
                    _loginListener.onLoginFail(errorStringId, context.getString(stringId));
                } else if (obj instanceof Exception) {// 登录发生异常，如网络
                    EventBus.getDefault().post(new StatEvent("10243", new String[]{phoneKey, "1"}));
                    _loginListener.onLoginError((Exception) obj);
                }
            } else if (1006 == msg.what) {// 踢下线
                EventBus.getDefault().post(new BusinessEvent("BS_SHOW_UNBIND_POPUP_DIALOG"));
                // arg1 is used as a string resource id for the message and arg2 as the kick-out
                // code, which then becomes lastErrorCode.
                _loginListener.onKickOut(msg.arg2, context.getString(msg.arg1));
            } else if (2001 == msg.what) {// 网络不可用
                AlertUtil.alertNoNetwork();
            }
            return false;
        }
    };

    /**
     * Single path for all outcomes. Each method updates lastErrorCode, then notifies the one-time
     * listener, then every registered listener, calling onComplete after each one.
     */
    private static LoginListener _loginListener = new LoginListener() {
        @Override
        public void onLoginSuccess(LoginResponse loginResponse) {
            LOGGER.info("onLoginSuccess: " + loginResponse);
            lastErrorCode = LoginListener.FAIL_CODE_UNDEFINED;
            // Cleared before delivery so that a new login(listener) is accepted.
            LoginListener once = takeOneTimeListener();
            if(once != null){
                once.onLoginSuccess(loginResponse);
                once.onComplete();
            }
            // Listeners are called while lockListener is held, so add and remove calls from other
            // threads wait until delivery ends. Null entries are pruned as they are found.
            synchronized (lockListener) {
                Iterator<LoginListener> iterator = loginListeners.iterator();
                while (iterator.hasNext()) {
                    LoginListener l = iterator.next();
                    if (l != null) {
                        l.onLoginSuccess(loginResponse);
                        l.onComplete();
                    } else {
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public void onKickOut(int errorCode, String msg) {
            LOGGER.info("onKickOut: code=" + errorCode + ", msg=" + msg);
            // The kick-out code is kept, so a later needReLogin check returns true for any
            // non-zero code.
            lastErrorCode = errorCode;
            LoginListener once = takeOneTimeListener();
            if(once != null){
                once.onKickOut(errorCode, msg);
                once.onComplete();
            }
            synchronized (lockListener) {
                Iterator<LoginListener> iterator = loginListeners.iterator();
                while (iterator.hasNext()) {
                    LoginListener l = iterator.next();
                    if (l != null) {
                        l.onKickOut(errorCode, msg);
                        l.onComplete();
                    } else {
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public void onLoginFail(int errorCode, String msg) {
            LOGGER.info("onLoginFail: code=" + errorCode + ", msg=" + msg);
            // Stores the mapped code, for example 2002 for an unregistered account.
            lastErrorCode = errorCode;
            LoginListener once = takeOneTimeListener();
            if(once != null){
                once.onLoginFail(errorCode, msg);
                once.onComplete();
            }
            synchronized (lockListener) {
                Iterator<LoginListener> iterator = loginListeners.iterator();
                while (iterator.hasNext()) {
                    LoginListener l = iterator.next();
                    if (l != null) {
                        l.onLoginFail(errorCode, msg);
                        l.onComplete();
                    } else {
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public void onLoginError(Exception exception) {
            LOGGER.log(Level.SEVERE, "onLoginError ", exception);
            // An error stores -1, so the next needReLogin check asks for a login.
            lastErrorCode = LoginListener.FAIL_CODE_UNKNOWNS;
            LoginListener once = takeOneTimeListener();
            if(once != null){
                once.onLoginError(exception);
                once.onComplete();
            }
            synchronized (lockListener) {
                Iterator<LoginListener> iterator = loginListeners.iterator();
                while (iterator.hasNext()) {
                    LoginListener l = iterator.next();
                    if (l != null) {
                        l.onLoginError(exception);
                        l.onComplete();
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
    };


    /**
     * 登录方法
     */
    public static void login() {
        LOGGER.info("login");
        // Runs off the calling thread because it may block until bindService supplies the service.
        ExecutorsHelper.runAsCache(() -> {
            try {
                synchronized (lock) {
                    // The loop guards against spurious wakeups, and wait releases lock so that
                    // bindService can enter and notify.
                    while (service == null) {
                        lock.wait();
                    }
                }
                // 同步 bduss 到本地
                Skeleton.getInstance().generateServiceInstance(UserService.class).handleLoginStatusChange();
                String bduss = Skeleton.getInstance().generateServiceInstance(UserService.class).getBduss();
                CallApplication callApplication = CallApplication.INSTANCE;
                Context context = callApplication.getContext();
                MyPreference preference = new MyPreference(context);
                AppVersionPreference versionPreference = new AppVersionPreference(context);
                // Recorded for callback's statistics events just before the request is sent.
                phoneKey = bduss;
                loginTime = System.currentTimeMillis();
                // The result does not return here; it comes back as a message to callback.
                service.login(new LoginParams(
                        bduss,
                        preference.getCpuFreq(),
                        preference.getCpuCoreCount(),
                        preference.getCpuName(),
                        CommonUtils.getSerialNumber(context),
                        1,
                        versionPreference.getVersionCode()
                ));
            } catch (InterruptedException | RemoteException e) {
                e.printStackTrace();
                // An interruption or a remote failure goes through the same delegate, so a pending
                // one-time listener still gets onLoginError and onComplete.
                _loginListener.onLoginError(e);
            }
        });
    }

    /**
     * 将登录 NEMO 账号退出
     */
    public static void logout() {
        LOGGER.info("logout");
        // Clears the shown device right away on the calling thread, before the service call, which
        // may still wait for binding.
        DeviceHelper.setCurrentShowDevice(null, true);
        ExecutorsHelper.runAsCache(() -> {
            try {
                synchronized (lock) {
                    while (service == null) {
                        lock.wait();
                    }
                }
                // No listener hears the outcome, and failures are only printed.
                service.logout();
            } catch (InterruptedException | RemoteException e) {
                e.printStackTrace();
            }
        });
    }


}
