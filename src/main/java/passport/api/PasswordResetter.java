/*
 * Password operations: changing with the old password, changing after SMS verification, and
 * recovering a forgotten password. Both change methods send their body through PHttpAccount as an
 * observable, switch to the Android main thread scheduler and hand the reply to a LoginObserver,
 * which passes it to an IDoubleCallback typed with that step's reply body. findPassword instead
 * wraps its request in PRequest with an IResponseCallback, like the account-closing calls.
 */
package passport.api;

import com.iqiyi.passportsdk.request.PRequest;
import com.iqiyi.passportsdk.request.api.PHttpAccount;
import com.iqiyi.passportsdk.request.requestbody.PPostFindPasswd;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswd;
import com.iqiyi.passportsdk.request.requestbody.PPostSetPasswdBySms;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.LoginObserver;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

/**
 * 密码修改、找回
 */
public class PasswordResetter {

    /**
     * 修改密码
     *
     * @param newPwd   新密码
     * @param oldPwd   旧密码
     * @param token    token
     * @param callback 回调
     */
    public static void setPassword(String newPwd, String oldPwd, String token, final IDoubleCallback<PPostSetPasswd.PRespBody> callback) {
        // The reply is read as PPostSetPasswd.PRespBody and delivered on the scheduler from
        // io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        PHttpAccount.setPassword(new PPostSetPasswd.PReqBody(newPwd, oldPwd, token)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoginObserver(callback, PPostSetPasswd.PRespBody.class));
    }

    /**
     * 找回密码
     */
    public static void findPassword(String word, String phone, String code, IResponseCallback<PResponse<PPostFindPasswd.PRespBody>> callback) {
        // Arguments are passed to the body in the order received: word, then phone, then code.
        PPostFindPasswd.PReqBody body = new PPostFindPasswd.PReqBody(word, phone, code);
        new PRequest<>(PHttpAccount.findPassword(body), callback).doRequest();
    }

    /**
     * 通过短信验证修改密码
     */
    public static void setPasswordBySms(String newpwd, String oldpwd, String token, final IDoubleCallback<PPostSetPasswdBySms.PRespBody> callback) {
        // Same path as setPassword, but with the SMS request body and reply class; the body again
        // takes the new password, then the old one, then the token.
        PHttpAccount.setPasswordBySms(new PPostSetPasswdBySms.PReqBody(newpwd, oldpwd, token)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoginObserver(callback, PPostSetPasswdBySms.PRespBody.class));
    }
}
