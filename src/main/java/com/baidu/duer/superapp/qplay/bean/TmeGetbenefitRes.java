/*
 * Models the reply to a benefit claim: a status string and a toast text, with isSuccess reducing
 * the status to a boolean.
 */
package com.baidu.duer.superapp.qplay.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class TmeGetbenefitRes {

    @JSONField(name = "status")
    private String status;

    @JSONField(name = "toast_text")
    private String toastText;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    /**
     * Returns true only for the exact lowercase string "success". TextUtils.equals returns false
     * for a null status rather than throwing, so a reply without a status counts as failed.
     */
    public boolean isSuccess(){
        return TextUtils.equals(status,"success");
    }
}
