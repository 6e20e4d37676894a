/*
 * Receives an upload's outcome; onFailure gets back the bean whose upload failed.
 */
package com.baidu.duer.dcs.ces.upload;

import com.baidu.duer.dcs.ces.bean.BaseSendBean;

public interface UploadCallback {
    void onSuccess();

    void onFailure(BaseSendBean sendDatas);
}
