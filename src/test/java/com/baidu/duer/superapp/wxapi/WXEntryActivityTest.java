package com.baidu.duer.superapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qplay.TmeHandler;
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig;
import com.baidu.duer.superapp.qplay.bean.AlraViaResult;
import com.baidu.duer.superapp.qplay.helper.AuthorizeListener;
import com.baidu.duer.superapp.qplay.helper.TmeAuthorizer;
import com.baidu.duer.superapp.qplay.helper.TmeAuthorizerFactory;
import com.baidu.duer.superapp.qplay.helper.TmePlatformType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat comes back to the app through this entry screen: the answer of a music platform's mini program that the
 * app opened for an authorisation reaches the waiting authorisation (an answer without an auth code fails it with
 * 2003), and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void miniProgramsAnswerReachesTheWaitingAuthorisation() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        List<Integer> failures = new ArrayList<>();
        AuthorizeListener listener = new AuthorizeListener() {
            @Override
            public void onAuthorizeStart() {
            }

            @Override
            public void onAuthorizeSuccess(TmePlatformType type, String loginType, TmeHandler.TmeConfig config,
                                           AlraViaResult result, String extra) {
            }

            @Override
            public void onTmeAuthorizeFail(TmePlatformType type, String loginType, TmeHandler.TmeConfig config,
                                           int error, String subErrorCode, String message) {
                failures.add(error);
            }

            @Override
            public void onStatus(String type) {
            }
        };
        // a music-account page's WeChat mini-program login button, as TmeHandler makes its authoriser
        TmeAuthorizer waiting = TmeAuthorizerFactory.Companion.createAuthorizer(
                JSON.parseObject("{\"type\":\"APP_WXMINI\"}", AlraViaConfig.LoginButtonInfo.class), TmePlatformType.QM,
                new TmeHandler.TmeConfig("client-1", "cuid-1", "pid-1", "speaker", true), false, listener, "test");
        try {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                    new Intent(app, WXEntryActivity.class)).create().get();
            WXLaunchMiniProgram.Resp answer = new WXLaunchMiniProgram.Resp();
            answer.errCode = BaseResp.ErrCode.ERR_OK;
            answer.extMsg = "";
            entry.onResp(answer);   // as the WeChat SDK's handleIntent hands the screen WeChat's answer
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of(2003), failures);
            assertTrue(entry.isFinishing());
        } finally {
            waiting.release();
        }
    }
}
