package com.baidu.duer.superapp.show.puffer1cunicom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.obvovik.call.R;

import app.util5.SystemUtils;

import app.config8.UnicomDevice;

import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomDeviceHelper;

import app.action.WebViewDataHandler;

import account.AccountService;
import account.UserInfoCallback;

/**
 * Web page for binding or unbinding a phone number. clientId, deviceSn and telecomCode come from
 * the launching intent and are null when the extra is absent.
 */
@Route(path = "/unicom/BindPhoneWebActivity")
public class UnicomBindPhoneWebActivity extends CommonWebActivity implements WebViewDataHandler {

    public static final String WEBVIEW_TAG = "UnicomBindPhoneWebview";

    public final int DELAY_MS = 5_000;

    public String clientId;
    public String deviceSn;
    public String telecomCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clientId = getIntent().getStringExtra("clientId");
        deviceSn = getIntent().getStringExtra("deviceSn");
        telecomCode = getIntent().getStringExtra("telecomCode");

    }

    /**
     * Receives JSON from the page. Only phoneNumber is read from it.
     */
    @Override
    public void handleSendData(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String phoneNumber = jsonObject.getString("phoneNumber");

        final UnicomDevice device = new UnicomDevice(clientId, deviceSn, telecomCode, phoneNumber);

        //判断解绑还是绑定电话
        boolean action = device.hasTelephone();
        // Updating the phone number needs the account uid, so it waits for user info. On success
        // or failure the page closes DELAY_MS (5 s) later.
        Skeleton.getInstance().generateServiceInstance(AccountService.class)
                .requestUserInfo(false, new UserInfoCallback() {
                    @Override
                    public void onSuccess(BaiduUserInfo userInfo) {
                        UnicomDeviceHelper.getInstance().updateTelephone(userInfo.getUid(), device);
                        scheduleClose();
                    }

                    @Override
                    public void onFail(int errorCode, String errMsg) {
                        scheduleClose();
                    }
                });

        // Shown as soon as the request is sent. hasTelephone() true selects the bind text and
        // false selects the unbind text.
        SystemUtils.showShortToast(getApplicationContext(),
                action ? R.string.unicom_bind_success_toast : R.string.unicom_unbind_success_toast);


    }

    public final void scheduleClose() {
        // Posted to the main looper so finish() runs on the UI thread, whatever thread the
        // callback arrives on.
        new Handler(Looper.getMainLooper()).postDelayed(this::closeActivity, DELAY_MS);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
