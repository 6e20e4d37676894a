package passport.api;

import com.iqiyi.passportsdk.request.api.PHttpAccount;
import com.iqiyi.passportsdk.request.requestbody.PPostDirectBindPhone;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.LoginObserver;

/**
 * 手机号绑定
 */
public class PhoneBinder {

    /**
     * 绑定手机号
     *
     * @param body     请求body
     * @param callback 回调
     */
    public static void bindPhone(PPostDirectBindPhone.PReqBody body, final IDoubleCallback<PPostDirectBindPhone.PRespBody> callback) {
        // Callbacks run on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread(). LoginObserver reads the reply as
        // PPostDirectBindPhone.PRespBody and hands it to callback.
        PHttpAccount.directBind(body).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoginObserver(callback, PPostDirectBindPhone.PRespBody.class));
    }
}
