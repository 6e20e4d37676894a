/*
 * Invisible go-between that starts CancelDefaultSettingsActivity for a result and turns the
 * message it returns into a call on the static pendingCallback. Whatever the result, the callback
 * is cleared and the activity finishes. The settings screen is launched only when
 * savedInstanceState is null, so a recreated proxy does not launch a second one.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopupCallback;

public class GuidCancelDefaultProxyActivity extends Activity {

    public static final int REQUEST_CODE = 1;
    /**
     * Static so that a popup can hand over the callback before this activity exists. It holds one
     * slot, so a later setCallback replaces an earlier pending one.
     */
    public static GuidPopupCallback pendingCallback; // 存储弹窗回调

    // 静态方法：添加回调到静态成员
    public static void setCallback(GuidPopupCallback callback) {
        pendingCallback = callback;
    }

    public final void launchCancelDefaultSettings() {
        try {
            Intent intent = new Intent(this, CancelDefaultSettingsActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            launchCancelDefaultSettings();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String set = extras.getString(GuidPopup.ResultExtras.resultMsgKey);
                    if (!TextUtils.isEmpty(set)) {
                        if (GuidPopup.ResultMessages.successMsg.equals(set)) {
                            if (pendingCallback != null) {
                                pendingCallback.onSuccess(); // 执行成功回调
                            }
                        } else if (GuidPopup.ResultMessages.failedMsg.equals(set)) {
                            if (pendingCallback != null) {
                                pendingCallback.onFailed(); // 执行失败回调
                            }
                        } else {
                            if (pendingCallback != null) {
                                pendingCallback.onFailed(); // 异常结果走失败
                            }
                        }
                    }
                }
            }
        }
        // 清理回调
        pendingCallback = null;
        finish();
    }
}
