/*
 * Receives callbacks from the WeChat Open SDK: each intent goes to IWXAPI.handleIntent, which
 * calls back onReq or onResp here. A request to show a message sends its messageExt string to
 * UrlRouter. A mini-program launch response posts its extMsg on EventBus as a TextValue, and every
 * response is also reported to ShareHelper.callback. The activity finishes after handling each
 * request or response.
 */
package com.baidu.duer.superapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.duer.share.ShareConfig;
import com.baidu.duer.share.ShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.models.TextValue;

import router.UrlRouter;

import com.baidu.duer.share.ShareCallback;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.INSTANCE.getAppId(), true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to a running instance goes through the same wxApi that onCreate
        // created.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 4: 微信启动本应用并展示消息
        if (baseReq.getType() == 4 && baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showMessageFromWX = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage message = showMessageFromWX.message;
            String from = message.messageExt;
            UrlRouter.getInstance().handleUrl(from);
        }
        // Finishes even when the request type is not handled.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 19: 拉起小程序的返回
        if (baseResp.getType() == 19 && baseResp instanceof WXLaunchMiniProgram.Resp) {
            String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            TextValue textValue = new TextValue(extMsg);
            EventBus.getDefault().post(textValue);
        }

        // The share callback sees every response type, including the mini-program one. Any errCode
        // other than cancel or OK becomes a failure carrying errStr. When no callback is set, only
        // finish runs.
        ShareCallback callback = ShareHelper.callback;
        if (callback != null) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.shareCancel();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    callback.shareSuccess();
                    break;
                default:
                    callback.shareFailure(new Exception(baseResp.errStr));
                    break;
            }
        }
        finish();
    }
}
