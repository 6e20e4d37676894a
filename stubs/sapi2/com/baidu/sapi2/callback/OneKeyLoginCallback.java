/* Stand-in for the Baidu passport (sapi2) sign-in SDK: one-key (carrier) login availability. */
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.OneKeyLoginResult;

public abstract class OneKeyLoginCallback {
    public void onGuideProcess(OneKeyLoginResult result) {
    }

    public void available(OneKeyLoginResult result) {
    }

    public void unAvailable(OneKeyLoginResult result) {
    }

    public void onSuccess(OneKeyLoginResult result) {
    }

    public void onFail(OneKeyLoginResult result) {
    }
}
