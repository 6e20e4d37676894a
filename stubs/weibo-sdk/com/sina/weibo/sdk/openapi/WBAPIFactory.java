/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): the SDK's own share page and protocol are not here;
 * a message goes to the Weibo app (when installed) as a plain send intent with its text, and a result intent is read
 * by the SDK's response code extra (0 done, 1 cancelled, other failed). */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String RESP_CODE = "_weibo_resp_errcode";
    private static final String RESP_MSG = "_weibo_resp_errstr";

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        final Context app = context == null ? null : context.getApplicationContext();
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                a_2.register(authInfo);
            }

            @Override
            public boolean isWBAppInstalled() {
                if (app == null) {
                    return false;
                }
                try {
                    app.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WEIBO_PACKAGE);
                intent.setType("text/plain");
                if (message.textObject != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
                }
                activity.startActivity(intent);
            }

            @Override
            public void doResultIntent(Intent intent, WbShareCallback callback) {
                if (intent == null || callback == null) {
                    return;
                }
                int code = intent.getIntExtra(RESP_CODE, -1);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, intent.getStringExtra(RESP_MSG), null));
                }
            }
        };
    }
}
