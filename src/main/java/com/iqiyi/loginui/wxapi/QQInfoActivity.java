/*
 * Starts a QQ SDK flow tagged "qq_info", creating the Tencent instance when the SDK asks for it
 * and forwarding activity results to it. The JSON result is ignored, and nothing here finishes the
 * activity.
 */
package com.iqiyi.loginui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.api.PManagerThirds;
import com.iqiyi.passportsdk.api.Passport;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QQInfoActivity extends Activity {
    public static final String TAG = "QQInfoActivity: ";
    /**
     * Set inside getTencent; onActivityResult assumes it has already been set.
     */
    private Tencent mTencent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Passport.INSTANCE.thirdsQQLogin("qq_info", this, new PManagerThirds.IQQCallback() {
            @Override
            public Tencent getTencent() {
                String qq_appid = Passport.INSTANCE.configs().getQQAppId();
                mTencent = Tencent.createInstance(qq_appid, QQInfoActivity.this);
                return mTencent;
            }

            @Override
            public void callback(JSONObject obj) {
            }
        });
    }
}
