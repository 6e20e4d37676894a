package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * A response listener that does nothing by default; override what you need.
 */
@KeepClassAll
public class SimpleResponseListener implements IResponseListener {
    @Override
    public void onSucceed(int statusCode) {
    }

    @Override
    public void onFailed(DcsErrorCode errorCode) {
    }

    @Override
    public void onCancel(String cause) {
    }
}
