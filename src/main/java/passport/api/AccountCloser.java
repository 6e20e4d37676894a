/*
 * Static entry points for the account-closing flow: checking whether the account can be closed,
 * querying progress, applying, confirming and withdrawing the application. Each method takes the
 * matching request body from PHttpUnsubcribe, wraps it with the caller's callback in a PRequest
 * and starts it with doRequest(). The callback's PResponse type is tied to the reply body of the
 * same step, so each step's result arrives typed for that step. Nothing here enforces an order
 * between the steps.
 */
package passport.api;

import com.iqiyi.passportsdk.request.PRequest;
import com.iqiyi.passportsdk.request.api.PHttpUnsubcribe;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseApply;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseCancel;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseComfirm;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseDetect;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseProgress;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

/**
 * 账号注销
 */
public class AccountCloser {

    /**
     * 账号注销 - 检测是否可以注销
     *
     * @param body     请求体
     * @param callback 回调
     */
    public static void detectUnsubscribeStatus(PPostCloseDetect.PReqBody body, IResponseCallback<PResponse<PPostCloseDetect.PRespBody>> callback) {
        // The PRequest object is built and started in one expression; no reference is kept, so
        // this class offers no handle to cancel it.
        new PRequest<>(PHttpUnsubcribe.unsubscribeDetectStatus(body), callback).doRequest();
    }

    /**
     * 查询账号注销的当前进度
     *
     * @param body     请求体
     * @param callback 回调
     */
    public static void queryUnsubscribeProgress(PPostCloseProgress.PReqBody body, IResponseCallback<PResponse<PPostCloseProgress.PRespBody>> callback) {
        new PRequest<>(PHttpUnsubcribe.unsubscribeProgress(body), callback).doRequest();
    }

    /**
     * 提交注销申请
     *
     * @param body     请求体
     * @param callback 回调
     */
    public static void applyUnsubscribe(PPostCloseApply.PReqBody body, IResponseCallback<PResponse<PPostCloseApply.PRespBody>> callback) {
        new PRequest<>(PHttpUnsubcribe.unsubscribeApply(body), callback).doRequest();
    }

    /**
     * 确认注销账号
     *
     * @param body     请求体
     * @param callback 回调
     */
    public static void confirmClose(PPostCloseComfirm.PReqBody body, IResponseCallback<PResponse<PPostCloseComfirm.PRespBody>> callback) {
        // Same pattern as the other steps; only the PHttpUnsubcribe call and the reply type
        // differ.
        new PRequest<>(PHttpUnsubcribe.confirmCloseAccount(body), callback).doRequest();
    }

    /**
     * 撤销账号注销申请
     *
     * @param body     请求体
     * @param callback 回调
     */
    public static void cancelUnsubscribe(PPostCloseCancel.PReqBody body, IResponseCallback<PResponse<PPostCloseCancel.PRespBody>> callback) {
        new PRequest<>(PHttpUnsubcribe.unsubscribeCancel(body), callback).doRequest();
    }

}
