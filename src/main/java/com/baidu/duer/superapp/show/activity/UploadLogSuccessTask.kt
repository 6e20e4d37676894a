/*
 * Singleton Runnable that shows the upload-log-success toast through the application context and
 * holds no Activity reference.
 */
package com.baidu.duer.superapp.show.activity

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.utils.ToastUtils

object UploadLogSuccessTask : Runnable {
    override fun run() {
        ToastUtils.showToast(BaseApplication.getAppContext(), R.string.show_settings_upload_log_success)
    }
}
