/*
 * Shows a short toast with the response message only when the code's value starts with "PP_ERR";
 * any other code shows nothing.
 */
package com.iqiyi.loginui.utils;

import android.content.Context;

import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.passportsdk.request.PCode;

public class PCodeHandler {

    public static void showErrCode(Context context, PCode responserCode) {
        if(responserCode.getValue().startsWith("PP_ERR")) {
            ToastHelper.showShortToast(context, responserCode.getMsg());
        }
    }
}
