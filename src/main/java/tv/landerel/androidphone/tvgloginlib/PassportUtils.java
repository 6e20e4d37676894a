/*
 * Wraps the passport SDK singletons behind one object. initPassport builds the SDK and UI configs,
 * sets module options (help hidden, SMS login, QQ and WeChat off, protocol pages) and installs a
 * login handler that only sends ping backs. setLoginCallback installs a handler through the same
 * SDK setter that also forwards the response's "code" field to the caller. Login responses arrive
 * as JSON strings, and sendLoginPingBack compares their "code" to LOGIN_SUCCESS_CODE before
 * reporting success. setModuleUserInfo parses user info responses into UserInfo with a VIP flag,
 * while setLogoutCallback starts a logout and reports its outcome.
 */
package tv.landerel.androidphone.tvgloginlib;

import android.content.Context;

import com.iqiyi.loginui.api.PassportModule;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.IModuleHelp;
import com.iqiyi.loginui.configs.IModuleLogin;
import com.iqiyi.loginui.configs.IModuleUrl;
import com.iqiyi.loginui.configs.ModuleConfig;
import com.iqiyi.loginui.configs.PProtocol;
import com.iqiyi.loginui.configs.UIConfig;
import com.iqiyi.passportsdk.api.PManagerLogout;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.api.PassportClient;
import com.iqiyi.passportsdk.config.IModuleUserInfo;
import com.iqiyi.passportsdk.config.PLoginType;
import com.iqiyi.passportsdk.config.PUserInfo;
import com.iqiyi.passportsdk.config.PassportConfig;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

import org.json.JSONException;
import org.json.JSONObject;

import tv.landerel.androidphone.tvgloginlib.pingback.PingBackManagerWrap;

public class PassportUtils {
    /**
     * Shared instance; the public constructor still lets callers make others, and no per-instance
     * state exists, so any instance behaves the same.
     */
    public static PassportUtils INSTANCE = new PassportUtils();
    /**
     * Only this exact "code" value in a login response counts as success for the login ping back.
     */
    private final static String LOGIN_SUCCESS_CODE = "A00000";
    private final static String CODE = "code";

    public PassportUtils() {

    }

    /**
     * Returns the current user's icon and nickname.
     */
    public UserInfo getUserInfo(){
        // Copies just icon and nickname from the SDK's user, so isVip stays null here; only the
        // setModuleUserInfo path fills it.
        PUserInfo tmp =  Passport.INSTANCE.getUserInfo();
        UserInfo userInfo = new UserInfo();
        userInfo
                .setIcon(tmp.icon)
                .setNickname(tmp.nickname);
        return userInfo;
    }

    /**
     * Returns the encrypted auth cookie.
     */
    public String getAuthCookie(Context context) {
        return Passport.INSTANCE.getEncryptAuthCookie();
    }

    /**
     * Registers a callback that receives the parsed user info, including VIP state.
     */
    public void setModuleUserInfo(final IUserInfoCallback userInfoCallback) {

        // The SDK gets a response handler from userInfoCallback() and a field list from fields();
        // the handler turns each raw response into a UserInfo for the caller.
        PassportClient.INSTANCE.setModuleUserInfo(new IModuleUserInfo() {
            @Override
            public IResponseCallback<String> userInfoCallback() {

                return new IResponseCallback<String>() {
                    @Override
                    public void onResult(String userinfo) {
                        // With no caller callback, the response is dropped without logging.
                        if (userInfoCallback != null) {
                            try {
                                JSONObject root = new JSONObject(userinfo);
                                // optJSONObject returns null when the VIP info is missing, so
                                // such a response gives a non-VIP result.
                                JSONObject vip = root.getJSONObject("data").optJSONObject("qiyi_vip_info");
                                // getJSONObject and getString throw when "data", "userinfo",
                                // "icon" or "nickname" is missing, which the catch below turns
                                // into onFailed("parse JSON error.").
                                JSONObject user = root.getJSONObject("data").getJSONObject("userinfo");
                                UserInfo userInfo = new UserInfo();
                                userInfo
                                        .setIcon(user.getString("icon"))
                                        .setNickname(user.getString("nickname"));
                                // VIP means vipType > 0 and, when a deadline is given, the current
                                // time in milliseconds is still below deadline.t; e.g. vipType 2
                                // with deadline.t already passed gives false, and vipType 0 gives
                                // false whatever the deadline.
                                boolean isVip = false;
                                if (vip != null && vip.has("vipType")) {
                                    isVip = vip.getInt("vipType") > 0;
                                    if (vip.has("deadline")) {
                                        isVip = isVip && System.currentTimeMillis() < vip.getJSONObject("deadline").getLong("t");
                                    }
                                }
                                userInfo.setIsVip(isVip);
                                userInfoCallback.onSucess(userInfo);
                            } catch (Exception e) {
                                userInfoCallback.onFailed("parse JSON error.");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (userInfoCallback != null) {
                            userInfoCallback.onFailed(throwable.toString());
                        }
                    }
                };
            }

            @Override
            public String fields() {
                return "userinfo,qiyi_vip";
            }
        });
    }

    /**
     * Logs out and reports the result code.
     */
    public void setLogoutCallback( final ILogInOutCallback iLogoutListener) {

        // Calling this starts the logout at once; the listener only receives its outcome.
        Passport.INSTANCE.logout(new PManagerLogout.ILogout() {
            @Override
            public void onLogout(final PResponse<String> pResponse) {
                // A null response is only logged, so the listener hears nothing in that case.
                if (iLogoutListener != null && pResponse != null) {
                    iLogoutListener.onResult(pResponse.code);
                } else {
                    LogUtil.e("logout msg wrong.");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iLogoutListener != null) {
                    iLogoutListener.onFailed(e);
                } else {
                    LogUtil.e("iLogoutListener is null.");
                }
            }
        });
    }

    /**
     * Sets the callback for login results.
     */
    public void setLoginCallback(final ILogInOutCallback iLoginListener) {
        // Uses the same SDK setter as initPassport's default handler; both send the login ping
        // back, but this one also hands the code to the caller.
        PassportClient.INSTANCE.setLoginCallback(new IResponseCallback<String>() {

            @Override
            public void onResult(String response) {
                if (iLoginListener != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // If the response is not JSON or lacks "code", the exception is printed
                        // and the listener is not called, yet the ping back below still runs.
                        iLoginListener.onResult(obj.getString(CODE));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("iLoginListener is null.");
                }

                // Sent whether or not a listener exists, so success is reported even without a
                // caller callback.
                sendLoginPingBack(response);
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (iLoginListener != null) {
                    iLoginListener.onFailed(throwable);
                } else {
                    LogUtil.e("iLoginListener is null.");
                }
            }
        });

    }

    /**
     * Initializes the passport SDK and the login UI module.
     */
    public void initPassport(Context context, String appId, String appKey) {
        PassportConfig config = new PassportConfig
                .Builder(context, appId, appKey)
                .build();
        PassportUI.INSTANCE.setUIConfig(new UIConfig.Builder(context).build());


        Passport.INSTANCE.init(config);
        // Module options come from the three factory methods below.
        PassportModule.INSTANCE.setModuleConfig(new ModuleConfig.Builder()
                .setHelp(help())
                .setLogin(defaultLogin())
                .setUrls(defaultUrls())
                .build());

        PingBackManagerWrap.sendInitPingBack();
        // Default handler so a successful login still sends its ping back before any caller sets
        // one; failures are ignored here.
        PassportClient.INSTANCE.setLoginCallback(new IResponseCallback<String>() {
            @Override
            public void onResult(String response) {
                LogUtil.d("user login call back not set.");
                sendLoginPingBack(response);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }


    /**
     * Sends the success ping back only when the JSON has "code" equal to LOGIN_SUCCESS_CODE; e.g.
     * {"code":"A00000"} sends it, any other code is logged and skipped, and a missing code or
     * non-JSON text leaves isSuccess false.
     */
    private void sendLoginPingBack(String response) {
        boolean isSuccess = false;
        try {
            JSONObject root = new JSONObject(response);
            if (root.has(CODE)) {
                isSuccess = LOGIN_SUCCESS_CODE.equals(root.getString(CODE));
                if (isSuccess) {
                    isSuccess = true;
                } else {
                    LogUtil.e(" error code: " + root.getString(CODE));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("before login ping back: " + isSuccess);
        if (isSuccess) {
            PingBackManagerWrap.sendLoginSuccessPingBack();
        }
    }

    /**
     * Help entry hidden: showHelp is false and goHelp does nothing.
     */
    private IModuleHelp help() {
        return new IModuleHelp() {
            @Override
            public void goHelp() {
            }

            @Override
            public boolean showHelp() {
                return false;
            }
        };
    }

    /**
     * SMS is the default login type, with QQ and WeChat login switched off.
     */
    private IModuleLogin defaultLogin() {
        return new IModuleLogin() {

            @Override
            public PLoginType defaultLogin() {
                return PLoginType.SMS;
            }

            @Override
            public boolean qq() {
                return false;
            }

            @Override
            public boolean wechat() {
                return false;
            }
        };
    }

    /**
     * Each protocol reads its strings through PassportUI's context when requested, not when this
     * object is built.
     */
    private IModuleUrl defaultUrls() {
        return new IModuleUrl() {
            @Override
            public PProtocol registerProtocol() {
                String title = PassportUI.INSTANCE.getContext().getString(R.string.p_protocol_agreement);
                String link= PassportUI.INSTANCE.getContext().getString(R.string.p_register_agreement);
                return new PProtocol(title, link, null, "https://www.iqiyi.com/common/popupprivacyh5.html");
            }

            @Override
            public PProtocol unsubscribeProtocol() {
                String title = PassportUI.INSTANCE.getContext().getString(R.string.p_protocol_agreement);
                String link= PassportUI.INSTANCE.getContext().getString(R.string.p_unsubscribe_agreement);
                return new PProtocol(title, link, null, "https://www.iqiyi.com/common/popupcancellationh5.html");
            }

            @Override
            public PProtocol userProtocol() {
                String title = PassportUI.INSTANCE.getContext().getString(R.string.p_agreement_login);
                String link1 = PassportUI.INSTANCE.getContext().getString(R.string.p_agreement_protocol_1);
                String link2 = PassportUI.INSTANCE.getContext().getString(R.string.p_agreement_protocol_2);
                // Only the user protocol passes a second link; the other two pass null in that
                // slot.
                return new PProtocol(title, link1, link2, "https://www.iqiyi.com/common/loginProtocol.html");
            }
        };
    }
}
