/*
 * Starts WeChat OAuth login. It launches WXEntryActivity for a result, registers the configured
 * app id with the WeChat SDK, and sends an auth request with userinfo scope if WeChat is
 * installed. The static token is cleared at each start, and goRealVerify runs real-name validation
 * with it only when it is non-empty.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.wxapi.WXEntryActivity;
import com.iqiyi.passportsdk.api.Passport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *  微信登录命令
 */

public class LoginWechatCommand extends BaseCommand {

    private RealNameValidationCommand realNameValidationCommand;
    /**
     * Request code used when launching WXEntryActivity for a result.
     */
    public static final int WECHAT_REQUEST = 100;
    /**
     * Static and shared by all instances. doWeixinLogin resets it to null.
     */
    public static String token = null;


    public LoginWechatCommand(Activity obj, View viewContainer) {
        super(obj, viewContainer);
    }



    @Override
    public void create() {

    }

    @Override
    public void execute() {
        doWeixinLogin(activity.get());
    }

    @Override
    public void destroy() {

    }

    public static void doWeixinLogin(Activity activity) {
        token = null;
        // The entry activity is launched even when WeChat is not installed, in which case only the
        // install toast follows.
        activity.startActivityForResult(new Intent(activity, WXEntryActivity.class), WECHAT_REQUEST);
        String APP_ID = Passport.INSTANCE.configs().getWechatAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastHelper.showShortToast(activity, R.string.p_install_wechat);
        } else {
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "iqiyi";
            api.sendReq(req);
        }
    }

    /**
     * The validation command is created once and reused. Each call sets the third-party token
     * before executing it.
     */
    public void goRealName(String tk) {
        if(realNameValidationCommand == null) {
            realNameValidationCommand = new RealNameValidationCommand(activity.get(),null);
            realNameValidationCommand.create();
        }
        realNameValidationCommand.setThirdPartyInfo(tk);
        realNameValidationCommand.execute();
    }

    public void goRealVerify(){
        if(!TextUtils.isEmpty(token)){
           goRealName(token);
        }
    }


}
