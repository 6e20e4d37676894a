package app.evnonex;

import android.content.Context;

import com.baidu.duer.dcs.api.IDcsSdk;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.util.DcsErrorCode;

import logging.Logger2;

/**
 * The speech SDK manager's listener of the errors the SDK reports while it runs: each error is
 * logged (a lost login, 10000/10002, is handled by the manager's own listener, which runs the SDK
 * again).
 */
public class CallSessionHub implements IErrorListener {
    private static final String TAG = "DuerSdkError";
    private final Context context;
    private final IDcsSdk dcsSdk;

    public CallSessionHub(Context context, IDcsSdk dcsSdk) {
        this.context = context;
        this.dcsSdk = dcsSdk;
    }

    @Override
    public void onErrorCode(DcsErrorCode errorCode) {
        if (errorCode == null) {
            return;
        }
        Logger2.tag(TAG).error("onErrorCode:: " + errorCode + ", sdk=" + dcsSdk);
    }

    public Context getContext() {
        return context;
    }
}
