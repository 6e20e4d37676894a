/*
 * GuidPopup with no UI of its own: show() places the callback in GuidCancelDefaultProxyActivity's
 * static slot and starts that proxy. FLAG_ACTIVITY_NEW_TASK lets the start work from a context
 * that is not an activity. A null callback is not passed on, so an earlier pending callback stays
 * in place. Any failure to start is swallowed, and dismiss does nothing.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.content.Context;
import android.content.Intent;

import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopupCallback;

/**
 * 清除默认设置引导，通过 GuidCancelDefaultProxyActivity 中转并回传结果
 */
public class VoiceAssisCancelDefaultGuidPopup implements GuidPopup {

    public Context context;
    public GuidPopupCallback callback;

    public VoiceAssisCancelDefaultGuidPopup(Context context) {
        this.context = context;
    }

    public VoiceAssisCancelDefaultGuidPopup(Context context, GuidPopupCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void setCallback(GuidPopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {

        // 添加回调
        if (this.callback != null) {
            GuidCancelDefaultProxyActivity.setCallback(callback);
        }

        // 启动代理activity
        try {
            Intent intent = new Intent(context, GuidCancelDefaultProxyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // nop
    }

}
