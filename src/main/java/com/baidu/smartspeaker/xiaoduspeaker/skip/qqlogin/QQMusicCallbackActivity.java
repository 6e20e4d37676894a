/*
 * Receives the URI that QQ Music opens on return, turns it into a result code and relays it as a
 * local broadcast that QQMusicLoginHelper's receiver handles. The activity then finishes at once.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Qq音乐需要一个Activity 接收返回
 */
public class QQMusicCallbackActivity extends Activity {

    public static final String TAG = "QQMusicCallbackActivity";

    /**
     * 发送一个本地广播通知是否验证成功
     *
     * @param ret 验证结果
     */
    public final void sendVerifyResult(String ret) {
        // The action and the "ret" extra must match the IntentFilter and the bundle lookup in
        // QQMusicLoginHelper.
        Intent intent = new Intent();
        intent.setAction("callback_verify_notify");
        intent.putExtra("ret", ret);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void handleSchemeIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        new StringBuilder().append("getSchemeInfos uri:").append(uri);
        if (uri == null) {
            return;
        }
        String cmd = uri.getQueryParameter("cmd");
        // An "open" reply is only logged and sends no broadcast, so the helper gets nothing for
        // it.
        if ("open".equals(cmd)) {
            //qqMusic自己返回的消息
            String ret = uri.getQueryParameter("ret");
            new StringBuilder().append("getSchemeInfos ret:").append(ret);

        } else if ("verify".equals(cmd)) {
            //qqMusic去执行验证时返回的消息
            String ret = uri.getQueryParameter("ret");
            sendVerifyResult(ret);

        } else {
            // With any other cmd, qmlogin=1 maps to "100", which makes the helper call
            // requestAuth(). Anything else maps to "101", which the helper reports as
            // STATUS_CANCEL.
            if ("1".equals(uri.getQueryParameter("qmlogin"))) {
                sendVerifyResult("100");
            } else {
                sendVerifyResult("101");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //处理完回调后直接finish
        handleSchemeIntent();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        //从QQ音乐返回时也直接关闭
        finish();
    }

}
