/*
 * Starts QQ login by clearing the static token and launching QQAuthActivity for a result under
 * request code 101. goRealVerify passes a non-empty token to a real-name validation command that
 * is created on first use. This class assigns token only by clearing it, so goRealVerify does
 * nothing until token holds a value.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iqiyi.loginui.wxapi.QQAuthActivity;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class LoginQQCommand extends BaseCommand {
    public static String token;
    private RealNameValidationCommand realNameValidationCommand;
    public static final int QQ_REQUEST = 101;

    public LoginQQCommand(Activity activity, View layoutContainer) {
        super(activity,layoutContainer);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void execute() {
        goQQ();
    }

    /**
     * 跳转QQ登录
     */
    public void goQQ() {
        token = null;
        Intent i = new Intent(activity.get(), QQAuthActivity.class);
        activity.get().startActivityForResult(i, QQ_REQUEST);
    }

    /**
     * 携带QQ token进行实名验证
     */
    public void goRealName(String token) {
        // The validation command is built once and reused; each call only replaces its third-party
        // info and then executes it.
        if (realNameValidationCommand == null) {
            realNameValidationCommand = new RealNameValidationCommand(activity.get(), null);
            realNameValidationCommand.create();
        }
        realNameValidationCommand.setThirdPartyInfo(token);
        realNameValidationCommand.execute();
    }

    /**
     * 拿到QQ token后进行实名验证
     */
    public void goRealVerify() {
        if (!PsdkUtils.isEmpty(token)) {
            goRealName(token);
        }
    }

}
